/*
 * Applies a like on the product detail screen. When data.state is "ok" it raises the product's
 * like count by one, marks the product as favorite and shows the red heart.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import org.json.JSONObject;

final class TicketDescResponseListener implements com.android.volley.Response.Listener<String> {
	final TicketDescActivity activity;

	TicketDescResponseListener(final TicketDescActivity activity) {
		this.activity=activity;
	}

	@Override
    public void onResponse(String response) {
        Log.i("tourist", response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getJSONObject("data").getString("state").equals("ok")) {
                activity.product.setLikeCount(activity.product.getLikeCount() + 1);
                activity.product.setFavorite(true);
                activity.likeHeart.setImageResource(R.drawable.icon_heart_red);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crouton.makeText(activity,R.string.error_unknow, Style.ALERT).show();
        }
	}
}
