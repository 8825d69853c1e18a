/*
 * Handles a failed order submission by dismissing the progress dialog and then showing a
 * connection-error crouton.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderResultErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;

  SubmitOrderResultErrorListener(SubmitOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    // Dismissed here so the dialog does not stay up after the request has ended.
    this.activity.progressDialog.dismiss();
    Crouton.makeText(this.activity, R.string.error_network_connect, Style.ALERT).show();
  }
}
