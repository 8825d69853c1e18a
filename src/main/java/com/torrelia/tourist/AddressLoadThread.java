/*
 * Loads the province and city data off the main thread into the activity's provinces field. It
 * then sends message 1 to the activity's handler so the result can be picked up there.
 */
package com.torrelia.tourist;

final class AddressLoadThread extends Thread {
	final EditReceiverActivity activity;

	AddressLoadThread (EditReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.provinces = this.activity.userStore
				.loadProvinceCities();
		this.activity.handler.sendEmptyMessage(1);
	}
}
