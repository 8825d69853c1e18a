/*
 * Shows a network-error alert crouton on the comment screen when posting a comment fails. The
 * comment list, page and commentBody are left as they were.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CommentSendErrorListener implements Response.ErrorListener {
  final CommentActivity activity;
  
  CommentSendErrorListener(CommentActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
  }

}
