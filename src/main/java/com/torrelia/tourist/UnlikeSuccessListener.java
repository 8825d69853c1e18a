/*
 * Handles the unlike reply for SpotDescActivity. When data.state is ok it lowers the like count by
 * one, for example 5 to 4, clears the favorite flag and shows the gray heart.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

final class UnlikeSuccessListener
  implements Response.Listener
{
  final SpotDescActivity activity;

  UnlikeSuccessListener(SpotDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object response)
  {
    String json = (String)response;
    Log.i("tourist", json);
    try
    {
      // Any other state changes nothing. A body that is not JSON or lacks data or state throws
      // into the catch, which shows an unknown error alert.
      if (new JSONObject(json).getJSONObject("data").getString("state").equals("ok"))
      {
        this.activity.spotBean.setLikeCount(this.activity.spotBean.getLikeCount() - 1);
        this.activity.spotBean.setFavorite(false);
        this.activity.ivLike.setImageResource(R.drawable.icon_heart_gray);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Crouton.makeText(this.activity, R.string.error_unknow, Style.ALERT).show();
    }
  }
}
