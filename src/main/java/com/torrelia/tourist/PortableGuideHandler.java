/*
 * Turns the load threads' result codes into screen updates: 1 shows the yuelu guides, 2 the
 * juzizhou guides, and 3 an unknown-error alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Handler;
import android.os.Message;

final class PortableGuideHandler extends Handler {
	final PortableGuideActivity activity;

	PortableGuideHandler(PortableGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The dialog is dismissed before the switch, so it closes even for a code that has no
		// case.
		this.activity.loadingDialog.dismiss();

		switch (msg.what) {
		case 1:
			this.activity.showYueluGuides();
			break;
		case 2:
			this.activity.showJuzizhouGuides();
			break;
		case 3:
			Crouton.makeText(
					this.activity,
					R.string.error_unknown,
					Style.ALERT).show();
			break;
		}
	}
}
