/*
 * Handles a failed page load on the spots list by hiding the loading footer and showing an alert
 * crouton with the network-error text.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SpotsErrorListener
  implements Response.ErrorListener
{
  final SpotsActivity activity;

  SpotsErrorListener(SpotsActivity spotsActivity)
  {
    this.activity = spotsActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    // The footer is hidden on failure as on success, so the list never stays in its loading state.
    SpotsActivity.hideFooter(this.activity);
    Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
  }
}
