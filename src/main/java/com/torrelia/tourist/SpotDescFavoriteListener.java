package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class SpotDescFavoriteListener
  implements Response.Listener
{
  final SpotDescActivity activity;

  SpotDescFavoriteListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    String str = (String)paramObject;
    Log.i("tourist", str);
    try
    {
      if (new JSONObject(str).getJSONObject("data").getString("state").equals("ok"))
      {
        this.activity.spotBean.setLevel(1 + this.activity.spotBean.getLevel());
        this.activity.spotBean.setFavorite(true);
        this.activity.ivLike.setImageResource(R.drawable.icon_heart_red);
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      c.a(this.activity, R.string.error_unknow, h.a_3).b();
    }
  }
}
