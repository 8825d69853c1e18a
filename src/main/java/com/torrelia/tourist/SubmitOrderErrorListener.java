/*
 * Shows a connection-error alert crouton when a submit-order Volley request fails. The VolleyError
 * is not inspected and no activity state changes.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderErrorListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    Crouton.makeText(this.activity, this.activity.getResources().getString(R.string.error_network_connect), Style.ALERT).show();
  }
}
