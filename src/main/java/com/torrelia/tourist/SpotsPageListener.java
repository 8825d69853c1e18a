package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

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
      c.a(this.activity);
      c.a(this.activity, R.string.no_more_data, h.c).b();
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
