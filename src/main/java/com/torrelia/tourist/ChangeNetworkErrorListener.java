/*
 * Shows a generic network-error alert crouton on the change-info screen when a request fails. The
 * VolleyError is not inspected and no state changes.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ChangeNetworkErrorListener implements Response.ErrorListener {
  final ChangeUserInfoActivity activity;
  
  ChangeNetworkErrorListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    // This uses the error_network string, unlike ChangeInfoErrorListener, which uses
    // error_network_connect.
    Crouton.makeText(activity, activity.getResources().getString(R.string.error_network),
      Style.ALERT).show();
  }

}
