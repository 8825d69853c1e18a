/*
 * Finishes a like tap after a token refresh. On success it repeats the same canLike-guarded like
 * or unlike for the parent listener's activity and position, now with the refreshed access token.
 * On failure it asks the user to log in and opens LoginActivity.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class TicketActionLoginCallback implements ResultCallback {
	final TicketActionClickListener parent;

	TicketActionLoginCallback(final TicketActionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public void onSuccess(final String result) {
		// canLike is checked again here because the flag may have changed while the refresh ran.
		if (parent.activity.canLike) {
			parent.activity.canLike = false;
			if (parent.activity.type == 200) {
				if (parent.activity.eventList.get(parent.position).isLiked())
					parent.activity.unlikeItem(parent.activity.accountManager.getAccessToken(),
							parent.activity.eventList.get(parent.position).getId(),
							"locations", parent.position);
				else
					parent.activity.likeItem(parent.activity.accountManager.getAccessToken(),
							parent.activity.eventList.get(parent.position).getId(),
							"locations", parent.position);
			} else if (parent.activity.type == 100) {
				if (parent.activity.discountList.get(parent.position).isFavorite()) {
                    parent.activity.unlikeItem(parent.activity.accountManager.getAccessToken(), parent.activity.discountList.get(parent.position).getId(), "locations", parent.position);
                } else {
                    parent.activity.likeItem(parent.activity.accountManager.getAccessToken(), parent.activity.discountList.get(parent.position).getId(), "locations", parent.position);
                }
			}
		}
	}

	@Override
	public void onFailure(final String result) {
		Toast.makeText(parent.activity,R.string.please_login, Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent(parent.activity, LoginActivity.class);
		// Request code 100 is the same one that TicketActionClickListener uses when the login
		// state sends it straight to LoginActivity.
		parent.activity.startActivityForResult(intent, 100);
	}
}
