/*
 * Closes whichever dialog fired the button press. The held activity is never read, and which
 * button was pressed makes no difference.
 */
package com.torrelia.tourist;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MyOrderDescActivity activity;

    DismissDialogClickListener(final MyOrderDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
