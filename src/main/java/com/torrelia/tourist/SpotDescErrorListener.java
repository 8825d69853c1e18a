/*
 * Shows a short network-error toast when a Volley request for the spot description fails. The
 * error itself is not examined and no activity state changes.
 */
package com.torrelia.tourist;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SpotDescErrorListener
  implements Response.ErrorListener
{
  final SpotDescActivity activity;

  SpotDescErrorListener(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
  }
}
