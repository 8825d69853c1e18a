/*
 * Runs after a token refresh that ShareAdapter or EventAdapter started for a like. The constructor
 * used decides the mode. With an EventAdapter, the click is replayed. With a ShareAdapter, the
 * refreshed token is saved and the like or unlike request for the stored share and position is
 * sent. Failure in either mode shows the error and opens the login screen.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelia.tourist.LoginActivity;
import com.torrelia.tourist.bean.Plan;
import com.torrelia.tourist.callback.ResultCallback;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeCallback implements ResultCallback {
	/**
	 * position indexes ShareAdapter.items; shareIndex is the share id placed in the request URL.
	 */
	private final int position, shareIndex;
	private final AuthManager loginManager;
	private final String type;
	final ShareAdapter shareAdapter;
	private final TextView likeCountView;
	final EventAdapter adapter;

	LikeCallback(ShareAdapter shareAdapter, int position, AuthManager loginManager,
			int shareIndex, String type, TextView likeCountView) {
		this.shareAdapter = shareAdapter;
		this.position = position;
		this.loginManager = loginManager;
		this.shareIndex = shareIndex;
		this.type = type;
		this.likeCountView = likeCountView;
		this.adapter = null;
	}

	// EventAdapter's callback after a token refresh: the clicked like is sent again with the new token.
	LikeCallback(EventAdapter adapter) {
		this.adapter = adapter;
		this.shareAdapter = null;
		this.position = 0;
		this.loginManager = null;
		this.shareIndex = 0;
		this.type = null;
		this.likeCountView = null;
	}

	public final void onSuccess(String response) {
		if (adapter != null) {
			adapter.onClick(adapter.likeView);
			return;
		}
		LocalDataManager dataManager;
		try {
			JSONObject rootData = new JSONObject(response);
			dataManager = LocalDataManager.getInstance(shareAdapter.context);
			// The request goes out only when saveToken accepts the response; otherwise the tap is
			// dropped without a message.
			if (dataManager.saveToken(rootData)) {
				// The share's current liked flag picks the request: liked shares are unliked and
				// the others liked, so the tap toggles.
				if (((Plan) shareAdapter.items.get(position)).isEnabled()) {
					shareAdapter.unlike(loginManager.getAccessToken(), shareIndex, type,
							likeCountView, position);
				} else {
					shareAdapter.like(loginManager.getAccessToken(), shareIndex, type,
							likeCountView, position);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void onFailure(String error) {
		// Exactly one of adapter and shareAdapter is set, so the context comes from whichever
		// constructor ran.
		Context context = adapter != null ? adapter.context : shareAdapter.context;
		Log.i("tourist", error);
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
