package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import android.os.Handler;
import android.os.Message;

final class PortableGuideHandler extends Handler {
	final PortableGuideActivity activity;

	PortableGuideHandler(PortableGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The loading dialog closes for every message, including what values this switch ignores.
		this.activity.loadingDialog.dismiss();

		switch (msg.what) {
		case 1:
			this.activity.showYueluGuides();
			break;
		case 2:
			this.activity.showJuzizhouGuides();
			break;
		case 3:
			c.a(
					this.activity,
					R.string.error_unknown,
					h.a_3).b();
			break;
		}
	}
}
