/*
 * Volley success listener for the spot request: it logs the body, parses it into spotBean, then
 * builds SpotDescActivity's views.
 */
package com.torrelia.tourist;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

final class SpotLoadListener
  implements Response.Listener
{
  final SpotDescActivity activity;

  SpotLoadListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onResponse(Object response)
  {
    String str = (String)response;
    Log.i("tourist", str);
    this.activity.spotBean = JsonParser.parseScenicSpot(str);
    // A null parse result shows a network error toast and returns, so initViews never runs with a
    // null spotBean.
    if (this.activity.spotBean == null)
    {
      Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.initViews();
  }
}
