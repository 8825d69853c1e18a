package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class SpotsPageListener
  implements Response.Listener
{
  final SpotsActivity activity;

  SpotsPageListener(SpotsActivity spotsActivity)
  {
    this.activity = spotsActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    String str = (String)paramObject;
    Log.i("tourist", str);
    ArrayList localArrayList = JsonParser.parseScenicSpots(str);
    if ((localArrayList == null) || (localArrayList.isEmpty()))
    {
      Crouton.clearCroutonsForActivity(this.activity);
      Crouton.makeText(this.activity, R.string.no_more_data, Style.INFO).show();
    }
    else
    {
      this.activity.page = this.activity.page + 1;
      this.activity.spots.addAll(localArrayList);
      this.activity.spotAdapter.notifyDataSetChanged();
    }
    this.activity.footerView.setVisibility(8);
    SpotsActivity.hideFooter(this.activity);
  }
}
