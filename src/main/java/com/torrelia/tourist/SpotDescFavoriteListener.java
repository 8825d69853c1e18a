/*
 * Handles the server reply to a like request for a scenic spot. When data.state is "ok", it raises
 * the cached like count, marks the spot as favorite and turns the heart red.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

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
  public final void onResponse(Object response)
  {
    String str = (String)response;
    Log.i("tourist", str);
    try
    {
      // Any other state leaves the spot unchanged. A reply that is not JSON or lacks data.state
      // throws and lands in the catch, which shows an alert crouton.
      if (new JSONObject(str).getJSONObject("data").getString("state").equals("ok"))
      {
        // The count is updated locally without refetching, e.g. 4 becomes 5.
        this.activity.spotBean.setLikeCount(1 + this.activity.spotBean.getLikeCount());
        this.activity.spotBean.setFavorite(true);
        this.activity.ivLike.setImageResource(R.drawable.icon_heart_red);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Crouton.makeText(this.activity, R.string.error_unknow, Style.ALERT).show();
    }
  }
}
