/*
 * Handles a failed receiver-address request. An alert is shown only when the listener was built
 * with showErrorOnFailure; otherwise the failure is silent.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitOrderReceiverErrorListener
  implements Response.ErrorListener
{
  final SubmitOrderActivity activity;
  private final boolean showErrorOnFailure;

  SubmitOrderReceiverErrorListener(SubmitOrderActivity activity, boolean showErrorOnFailure)
  {
    this.activity = activity;
    this.showErrorOnFailure = showErrorOnFailure;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
	  if(showErrorOnFailure){
		  // All croutons are cancelled first so this alert shows at once instead of waiting behind
		  // others.
		  Crouton.cancelAllCroutons();
		  Crouton.makeText(this.activity, R.string.error_network_connect, Style.ALERT).show();
	  }
  }
}
