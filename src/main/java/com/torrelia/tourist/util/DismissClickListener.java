/*
 * Dialog button handler whose only effect is to close the dialog it belongs to.
 */
package com.torrelia.tourist.util;

import android.content.DialogInterface;

//关闭对话框的监听器
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
