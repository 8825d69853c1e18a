/*
 * Applies one page of shared statuses to the share screen. The body is parsed into a list. A null
 * or empty list changes nothing and shows a notice picked by loadType: no-more-data for load-more,
 * latest-data for refresh. A non-empty list is appended, the adapter is notified, and the page
 * counter goes up by one.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

/**
 * Handles one page of shared statuses. loadType tells whether the request was a refresh or a
 * load-more.
 */
final class ShareLoadListener implements Response.Listener {
  final UserShareActivity activity;
  private final int loadType;
  
  ShareLoadListener(UserShareActivity activity, int loadType) {
    this.activity = activity;
    this.loadType = loadType;
  }

  @Override
  public final void onResponse(Object response) {
    String resStr = (String) response;
    Log.d("tourist", resStr);
    ArrayList statuses = JsonParser.parseStatuses(resStr);
    if(statuses == null || statuses.isEmpty()) {
      // Earlier croutons are cancelled so the notice appears at once.
      Crouton.cancelAllCroutons();
      if(loadType == activity.loadMoreType) {
        Crouton.makeText(activity, R.string.no_more_data, Style.INFO).show();
      }
      else if(loadType == activity.refreshType) {
        Crouton.makeText(activity, R.string.latest_data, Style.INFO).show();
      }
    }
    else {
      activity.page++;
      activity.statuses.addAll(statuses);
      activity.adapter.notifyDataSetChanged();
      
      if(loadType == activity.refreshType) {
        Crouton.makeText(activity, R.string.latest_data, Style.INFO).show();
      }
    }
    
    // These steps run on every reply, so loading ends whether or not data arrived.
    activity.footerView.setVisibility(View.GONE);
    UserShareActivity.finishLoading(activity);
    if(activity.refreshLayout.isShown()) {
      activity.refreshLayout.setRefreshComplete();
    }
    
  }

}
