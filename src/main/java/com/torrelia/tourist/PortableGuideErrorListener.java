package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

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
		Crouton.makeText(
				this.activity,
				this.activity.getString(R.string.error_network),
				Style.ALERT).show();
	}

	final PortableGuideActivity activity;
}
