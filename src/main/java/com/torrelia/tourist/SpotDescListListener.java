/*
 * Refreshes a spot's comments from a Volley response. The JSON is parsed into a Restaurant, and
 * its comment list is copied into the activity's spotBean before showComments redraws them.
 */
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
  public final void onResponse(Object response)
  {
    String str = (String)response;
    Log.i("tourist", str);
    Restaurant spot = JsonParser.parseScenicSpot(str);
    // A null result or null comments shows a network-error toast and keeps the existing comments.
    if ((spot == null) || (spot.getComments() == null))
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
      return;
    }
    // Clears and refills the same list object instead of replacing it, so anything holding that
    // list sees the new comments.
    this.activity.spotBean.getComments().clear();
    this.activity.spotBean.getComments().addAll(spot.getComments());
    this.activity.showComments();
  }
}
