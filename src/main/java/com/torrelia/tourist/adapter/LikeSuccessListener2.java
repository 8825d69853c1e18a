/*
 * Handles the response to a like request for one EventAdapter row. It parses the JSON body, and
 * when data.state is "ok" it marks the spot liked, raises its like count by one, and switches the
 * tapped view to the red heart with the liked text.
 */
package com.torrelia.tourist.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.torrelia.tourist.EventActivity;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.ScenicSpot;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import org.json.JSONObject;

final class LikeSuccessListener2 implements Response.Listener {
	final EventAdapter adapter;
	/**
	 * These are fixed at tap time rather than read from the adapter's fields, which the next tap
	 * overwrites.
	 */
	private final int position;
	private final TextView likeView;

	LikeSuccessListener2(EventAdapter adapter, int position, TextView likeView) {
		this.adapter = adapter;
		this.position = position;
		this.likeView = likeView;
	}
	@Override
	public final void onResponse(Object response) {
		// The response is cast to String and logged raw before parsing.
		String like = (String) response;
    	Log.i("tourist", like);
		try {
			JSONObject data = new JSONObject(like).getJSONObject("data");
			// Any state other than "ok" leaves the spot and the view unchanged, and a missing data
			// or state key throws a JSONException that is handled below.
			if (data.getString("state").equals("ok")) {
				ScenicSpot spot = (ScenicSpot) adapter.items.get(position);
				spot.setLikeCount(spot.getLikeCount() + 1);
				spot.setLiked(true);
				// The tapped view is redrawn directly, without notifying the adapter, using the
				// same drawable steps as getView's liked branch.
				Drawable[] drawables = likeView.getCompoundDrawables();
				drawables[1] = adapter.context.getResources().getDrawable(
						R.drawable.icon_heart_red);
				drawables[1].setBounds(0, 0, drawables[1]
						.getIntrinsicWidth(), drawables[1].getIntrinsicHeight());
				likeView.setCompoundDrawables(drawables[0], drawables[1],
						drawables[2], drawables[3]);
				likeView.setText(R.string.liked);
			}
		} catch (Exception e) {
			// Any failure here, whether a parse error or a bad cast, ends in the generic error
			// alert.
			e.printStackTrace();
			Crouton.makeText((EventActivity)adapter.context, R.string.error_unknow, Style.ALERT).show();
		}
	}
}
