package com.torrelia.tourist;

import a.a.a.a.a.c;
import a.a.a.a.a.h;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PortableGuideErrorListener implements Response.ErrorListener {
	PortableGuideErrorListener(PortableGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Every failure of the guide list request closes the loading dialog and shows the same
		// network error message.
		this.activity.loadingDialog.dismiss();
		c.a(
				this.activity,
				this.activity.getString(R.string.error_network),
				h.a_3).b();
	}

	final PortableGuideActivity activity;
}
