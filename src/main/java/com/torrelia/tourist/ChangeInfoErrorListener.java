/*
 * Reports a failed user-info change request by showing an alert crouton with the network-connect
 * error text on the change screen. It reads only the screen's resources and changes no state.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ChangeInfoErrorListener implements Response.ErrorListener {
  final ChangeUserInfoActivity activity;
  
  ChangeInfoErrorListener(ChangeUserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    // The VolleyError is not inspected, so every failure shows this same message.
    Crouton.makeText(activity, activity.getResources().getString(R.string.error_network_connect),
        Style.ALERT).show();
  }

}
