/*
 * Applies a successful like to one ShareAdapter row. When the response's data.state is "ok", the
 * shown count goes up by one and the Plan at the stored position is marked liked with that count.
 */
package com.torrelia.tourist.adapter;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;

import com.torrelia.tourist.bean.Plan;

import org.json.JSONObject;

final class LikeSuccessListener implements Response.Listener {
	private final TextView countView;
	private final int position;
	final ShareAdapter shareAdapter;

	LikeSuccessListener(ShareAdapter shareAdapter, TextView countView, int position) {
		this.shareAdapter = shareAdapter;
		this.countView = countView;
		this.position = position;
	}

	public final void onResponse(Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		String state;
		int count;
		Plan plan;

		try {
			state = (new JSONObject(json)).getJSONObject("data").getString("state");
			if (state.equals("ok")) {
				// The new count comes from the view's text, not from the Plan: "4" becomes 5. Any
				// exception, such as a missing key or text that is not a number, skips the update.
				count = Integer.parseInt(countView.getText().toString()) + 1;
				countView.setText(String.valueOf(count));
				plan = (Plan) shareAdapter.items.get(position);
				plan.setCount(count);
				plan.setEnabled(true);
			}
		} catch (Exception e) { }
		// The popup closes whatever the response held, including after an exception above.
		if (shareAdapter.popupWindow != null && shareAdapter.popupWindow.isShowing()) {
			shareAdapter.popupWindow.dismiss();
		}
	}
}
