/*
 * Applies a successful unlike to one ShareAdapter row. When the response's data.state is "ok", the
 * shown count drops by one and the Plan at the stored position is marked not liked with that
 * count.
 */
package com.torrelia.tourist.adapter;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;

import com.torrelia.tourist.bean.Plan;

import org.json.JSONObject;

final class UnlikeSuccessListener implements Response.Listener {
	private final TextView countView;
	private final int position;
	final ShareAdapter shareAdapter;

	UnlikeSuccessListener(ShareAdapter shareAdapter, TextView countView, int position) {
		this.shareAdapter = shareAdapter;
		this.countView = countView;
		this.position = position;
	}

	public final void onResponse(Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		String state;
		int likedCount;
		Plan plan;
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			state = data.getString("state");
			if (state.equals("ok")) {
				// The new count comes from the view's text, not from the Plan: "4" becomes 3. Any
				// exception, such as a missing key or text that is not a number, skips the update.
				likedCount = Integer.parseInt(countView.getText().toString()) - 1;
				countView.setText(String.valueOf(likedCount));
				plan = (Plan) shareAdapter.items.get(position);
				plan.setCount(likedCount);
				plan.setEnabled(false);
			}
		} catch (Exception e) { }
		// The popup closes whatever the response held, including after an exception above.
		if (shareAdapter.popupWindow != null && shareAdapter.popupWindow.isShowing()) {
			shareAdapter.popupWindow.dismiss();
		}
	}
}
