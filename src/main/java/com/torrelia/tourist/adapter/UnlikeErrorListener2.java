/*
 * Shows a network-error alert when an unlike request fails, casting the adapter's context to
 * EventActivity for Crouton. The spot stays marked as liked and its icon does not change.
 */
package com.torrelia.tourist.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrelia.tourist.EventActivity;
import com.torrelia.tourist.R;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

final class UnlikeErrorListener2 implements Response.ErrorListener {
    final EventAdapter adapter;

    UnlikeErrorListener2(EventAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Crouton.makeText((EventActivity) adapter.context, R.string.error_network, Style.ALERT).show();
    }
}
