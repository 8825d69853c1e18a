/*
 * Copies the loaded order's id to the system clipboard when a dialog button is pressed, then
 * confirms with a short toast. The activity's order must already be set before this runs.
 */
package com.torrelia.tourist;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.widget.Toast;

final class CopyOrderIdClickListener implements DialogInterface.OnClickListener {
    final MyOrderDescActivity activity;

    CopyOrderIdClickListener(final MyOrderDescActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so any button wired to this listener copies the id.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ((ClipboardManager) activity.getSystemService("clipboard"))
            .setText(activity.order.getOrderInfo().getOrderId());
        Toast.makeText(this.activity, R.string.copyed_order_id,
            Toast.LENGTH_SHORT).show();
    }
}
