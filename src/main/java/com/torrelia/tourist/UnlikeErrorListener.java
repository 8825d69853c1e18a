/*
 * Volley error listener for SpotDescActivity's unlike request. Any failure shows a network alert
 * and leaves the like count, favorite flag and heart icon unchanged.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UnlikeErrorListener
  implements Response.ErrorListener
{
  final SpotDescActivity activity;

  UnlikeErrorListener(SpotDescActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    Crouton.makeText(this.activity, R.string.error_network, Style.ALERT).show();
  }
}
