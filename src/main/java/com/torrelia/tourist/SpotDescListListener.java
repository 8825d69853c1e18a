package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.JsonParser;

final class SpotDescListListener
  implements Response.Listener
{
  final SpotDescActivity activity;

  SpotDescListListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    String str = (String)paramObject;
    Log.i("tourist", str);
    Restaurant localRestaurant = JsonParser.parseScenicSpot(str);
    if ((localRestaurant == null) || (localRestaurant.getPhotos() == null))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.error_network), 0).show();
      return;
    }
    this.activity.spotBean.getPhotos().clear();
    this.activity.spotBean.getPhotos().addAll(localRestaurant.getPhotos());
    this.activity.showComments();
  }
}
