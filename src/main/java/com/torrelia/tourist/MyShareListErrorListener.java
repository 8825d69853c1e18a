/*
 * After a failed share list request, ends the refresh indicator if it is shown and re-enables
 * loading through enableLoading. It then hides the footer and shows a short network-error toast.
 * page is left unchanged.
 */
package com.torrelia.tourist;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class MyShareListErrorListener implements ErrorListener
{
	final MyShareActivity activity;
	 
	MyShareListErrorListener(MyShareActivity activity) {
		this.activity= activity;
	}
	
	@Override
	public final void onErrorResponse(final VolleyError error)
	{
	    if (activity.refreshLayout.isShown()) {
	        activity.refreshLayout.setRefreshComplete();
	    }
		MyShareActivity.enableLoading(activity);
		activity.footerView.setVisibility(View.GONE);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.error_network), Toast.LENGTH_SHORT)
				.show();
	}
}
