/*
 * Shows a progress dialog unless silent, fetches the latest version record, parses it with
 * JsonParser and compares its number with the installed versionCode. A newer version opens a
 * dialog whose download button hands the record to DownloadConfirmListener; request errors go to
 * NetworkErrorListener with the same mode.
 */
package com.torrelia.tourist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Location;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Asks the server for the latest app version and offers the download when it is newer than the
 * installed one. mode -1 checks silently (at start); any other mode shows progress and the result.
 */
public final class UpdateChecker {
	public static ProgressDialog progressDialog;
	public static ApkDownloadTask downloadTask;

	public static void checkUpdate(Context context, final int mode) {
		// The context must be an Activity; anything else fails this cast.
		final Activity activity = (Activity) context;
		// A new dialog replaces the static one on every call, and it is dismissed on a response
		// even when it was never shown.
		progressDialog = new ProgressDialog(activity);
		if (mode != -1) {
			progressDialog.setMessage(activity.getString(R.string.loading));
			progressDialog.show();
		}
		RequestManager.getInstance(activity).sendRequest(
				"http://203.0.113.10:8888/api/v1/app_versions/latest?platform=Android", Request.Method.GET,
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						progressDialog.dismiss();
						Location version = JsonParser.parseAppVersion((String) response);
						// If the package lookup fails, versionCode stays 0 and any server version
						// above 0 counts as newer.
						int versionCode = 0;
						try {
							versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Installed 12 and server 13 offers the download; server 12 or a null
						// record only reports up to date, and only outside silent mode.
						if (version != null && version.getVersion() > versionCode) {
							new AlertDialog.Builder(activity).setTitle(R.string.hint)
									.setMessage(version.getReleaseLog())
									.setPositiveButton(R.string.download,
											new DownloadConfirmListener(version, activity, new ProgressDialog(activity)))
									.setNegativeButton(R.string.cancel, new DismissClickListener()).show();
						} else if (mode != -1) {
							Crouton.makeText(activity, activity.getString(R.string.latest_version), Style.INFO).show();
						}
					}
				}, new NetworkErrorListener(mode, activity), null, null);
	}
}
