/*
 * Handles the download dialog's cancel button by cancelling the task and closing its dialog.
 */
package com.torrelia.tourist.util;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final ApkDownloadTask task;

	CancelDownloadListener(ApkDownloadTask task) {
		this.task = task;
	}

	//点击取消下载按钮的操作
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Passing true interrupts the background thread, and the copy loop also checks isCancelled
		// between chunks.
		task.cancel(true);
		task.progressDialog.dismiss();
	}
}
