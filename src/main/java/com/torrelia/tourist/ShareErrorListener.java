/*
 * Cleans up the shared-status list after a failed page request. It ends a shown refresh, calls
 * finishLoading, hides the footer and shows a network-error alert. The list and page counter stay
 * unchanged.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ShareErrorListener implements Response.ErrorListener {
  final UserShareActivity activity;
  
  ShareErrorListener(UserShareActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onErrorResponse (VolleyError error) {
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.setRefreshComplete();
    }
    UserShareActivity.finishLoading(activity);
    activity.footerView.setVisibility(View.GONE);
    
    Crouton.makeText(activity, R.string.error_network, Style.ALERT).show();
  }

}
