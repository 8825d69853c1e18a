/*
 * Handles the like button of the TicketsActivity item at the position it was built with. By the
 * account's login state it sends a like or unlike at once, refreshes the token and retries through
 * TicketActionLoginCallback, or opens LoginActivity. The activity's canLike flag lets only one
 * request run at a time, and the like, unlike and error listeners set it back to true.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.view.View;

final class TicketActionClickListener implements View.OnClickListener {
	final TicketsActivity activity;
	int position;

	public TicketActionClickListener(final TicketsActivity activity, final int i) {
		this.activity=activity;
		position=i;
	}

	@Override
    public void onClick(View v) {
        // pendingPosition is set first, on every path, including the ones that lead to login.
        activity.pendingPosition = position;
        switch (activity.accountManager.getLoginState()) {
            case 0:
                if (activity.canLike) {
                    activity.canLike = false;
                    // Type 200 uses eventList and its liked flag, and type 100 uses discountList
                    // and its favorite flag; the current flag decides between unlike and like.
                    if (activity.type == 200) {
                        if (activity.eventList.get(position).isLiked())
                            activity.unlikeItem(activity.accountManager.getAccessToken(), activity.eventList.get(position).getId(), "locations", position);
                        else
                            activity.likeItem(activity.accountManager.getAccessToken(), activity.eventList.get(position).getId(), "locations", position);
                    } else if (activity.type == 100) {
                        if (activity.discountList.get(position).isFavorite()) {
                            activity.unlikeItem(activity.accountManager.getAccessToken(), activity.discountList.get(position).getId(), "locations", position);
                        } else {
                            activity.likeItem(activity.accountManager.getAccessToken(), activity.discountList.get(position).getId(), "locations", position);
                        }
                    }
                }
                break;
            case 1:
                // The listener itself is handed over, so the callback repeats this same item's
                // action with the refreshed token.
                activity.accountManager.refreshToken(activity.accountManager.getRefreshToken(), new TicketActionLoginCallback(TicketActionClickListener.this));
                break;
            case 2:
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
	}
}
