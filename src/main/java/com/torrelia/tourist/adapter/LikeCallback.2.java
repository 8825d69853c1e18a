package com.torrelia.tourist.adapter;

import com.torrelia.tourist.callback.ResultCallback;

final class LikeCallback implements ResultCallback{
	final EventAdapter adapter;
	LikeCallback(EventAdapter adapter) {
		this.adapter = adapter;
	};

	@Override
	public final void onSuccess(String result) {
	}

	@Override
	public final void onFailure(String result) {
	}
}
