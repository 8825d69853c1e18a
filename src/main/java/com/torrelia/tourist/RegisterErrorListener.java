/*
 * Ends a failed registration request. The progress dialog is dismissed first, then a network-error
 * alert appears on the registration screen, which stays open.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RegisterErrorListener implements Response.ErrorListener {
  final UserRegActivity activity;
  
  RegisterErrorListener(UserRegActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    activity.progressDialog.dismiss();
    Crouton.makeText(activity, activity.getResources().getString(R.string.error_network), Style.ALERT).show();
  }

}
