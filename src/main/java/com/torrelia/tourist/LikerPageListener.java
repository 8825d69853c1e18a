/*
 * Merges one page of likers into the activity's list. A non-empty page is appended, page is
 * advanced and the adapter notified. An empty or unparsable page leaves page unchanged, so the
 * same page is asked for again next time. Either way the footer, loading flag and refresh
 * indicator are reset at the end.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.view.View;

import com.android.volley.Response.Listener;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class LikerPageListener implements Listener<Object> {
	/**
	 * Compared with the activity's loadMoreType and refreshType to choose the message. On an empty
	 * page, a value matching neither shows no message.
	 */
	private final int loadType;
	final LikerActivity activity;

	LikerPageListener(final LikerActivity activity, final int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public final void onResponse(final Object response) {
		String json = (String) response;
		Log.i("tourist", json);
		ArrayList likers = JsonParser.parseFans(json);
		if ((likers == null) || likers.isEmpty()) {
			// Earlier Croutons are cancelled so repeated empty pages do not queue up messages.
			Crouton.cancelAllCroutons();
			if (loadType == activity.loadMoreType) {
				Crouton.makeText(activity, R.string.no_more_data, Style.INFO)
						.show();
			} else if (loadType == activity.refreshType) {
				Crouton.makeText(activity, R.string.latest_data, Style.INFO)
						.show();
			}
		} else {
			activity.page++;
			activity.likerList.addAll(likers);
			activity.likerAdapter.notifyDataSetChanged();
			if (loadType == activity.refreshType) {
				Crouton.makeText(activity, R.string.latest_data, Style.INFO)
						.show();
			}
		}
		activity.footerView.setVisibility(View.GONE);
		this.activity.onLoadFinished();
		if (activity.refreshLayout.isShown()) {
			activity.refreshLayout.setRefreshComplete();
		}
	}
}
