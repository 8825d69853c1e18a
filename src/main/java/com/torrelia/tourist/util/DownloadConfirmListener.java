/*
 * Handles the confirm button of an update dialog: it builds the package URL from the given
 * Location and starts an ApkDownloadTask that reports its progress into the supplied progress
 * dialog.
 */
package com.torrelia.tourist.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.torrelia.tourist.bean.Location;

import java.net.MalformedURLException;
import java.net.URL;

final class DownloadConfirmListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;
	private final Location version;
	private final ProgressDialog progressDialog;

	DownloadConfirmListener(final Location version, final Activity activity,
			ProgressDialog progressDialog) {
		this.version = version;
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// A malformed URL is only logged, so no task starts and the dialog is left as it is.
			URL url = new URL(version.getUrl());

			// Stored in UpdateChecker's static field so the running task can be reached outside
			// this listener; doInBackground ignores the argument passed to execute.
			UpdateChecker.downloadTask = new ApkDownloadTask(
					this.activity, url, this.progressDialog);
			UpdateChecker.downloadTask.execute("");

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
