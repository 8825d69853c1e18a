package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.util.Log;

import org.json.JSONObject;

final class TicketDescResponseListener implements com.android.volley.Response.Listener<String> {
	final TicketDescActivity activity;

	TicketDescResponseListener(final TicketDescActivity TicketDescActivity) {
		activity=TicketDescActivity;
	}

	@Override
    public void onResponse(String s) {
        Log.i("tourist", s);
        try {
            JSONObject jb = new JSONObject(s);
            if (jb.getJSONObject("data").getString("state").equals("ok")) {
                activity.product.setLevel(activity.product.getLevel() + 1);
                activity.product.setFavorite(true);
                activity.likeHeart.setImageResource(R.drawable.icon_heart_red);
            }
        } catch (Exception e) {
            e.printStackTrace();
            c.a(activity,R.string.error_unknow, h.a).b();
        }
	}
}
