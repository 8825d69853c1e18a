/*
 * Starts a phone call to the ticket's number on click with ACTION_CALL and a tel: URI. This dials
 * at once instead of opening the dialer, and it needs the CALL_PHONE permission.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrelia.tourist.bean.ScenicSpot;

final class TicketCallListener implements View.OnClickListener {
	final TicketsActivity activity;
	private final ScenicSpot ticket;

	TicketCallListener(final TicketsActivity activity, final ScenicSpot ticket) {
		this.activity=activity;
		this.ticket=ticket;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + ticket.getPhone()));
		activity.startActivity(intent);
	}
}
