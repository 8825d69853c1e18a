/*
 * Drives the payment flow under Robolectric. pay() opens PayActivity with the order extras.
 * payAndResult() taps the payment row, idles the main looper and opens whatever activity was
 * started next, and each test then checks the result screen and what it starts or finishes. The
 * static resultStatus field read by the payment call is shared global state: a test that sets
 * "9000" gets the success screens, and the @After method restores "6001" so every test starts on
 * the failure path.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

/** Payment: PayActivity, the payment stand-in, PayResultActivity, paying from an order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CommerceBase {

    /**
     * Runs after every test because resultStatus is static and outlives a test; without the reset,
     * a test that set "9000" would put the next test on the success path.
     */
    @After
    public void unpaid() {
        com.alipay.android.a.a_2.resultStatus = "6001";
    }

    /** PayActivity with the extras SubmitOrderResultListener sends after an order is made. */
    private static PayActivity pay() {
        // total_price 50f is what the header shows as 50.0 followed by the yuan string, and
        // order_id is the same id the order-screen test below reads back from its pay intent.
        Intent i = intent(PayActivity.class)
                .putExtra("product_name", "2 kg box").putExtra("product_desc", "2 kg box")
                .putExtra("total_price", 50f).putExtra("number", 2).putExtra("order_id", "202311150005");
        return start(PayActivity.class, i);
    }

    private static PayResultActivity payAndResult(PayActivity pay) {
        click(pay, R.id.rela_alipay);
        // The result screen is started from work posted to the main looper, so next(pay) would
        // return null without this idle.
        ShadowLooper.idleMainLooper();
        Intent i = next(pay);
        assertEquals(PayResultActivity.class.getName(), target(i));
        return start(PayResultActivity.class, i);
    }

    @Test
    public void unpaidShowsFailureWhoseButtonPaysAgain() throws Exception {
        PayActivity pay = pay();
        assertEquals(pay.getString(R.string.order_status) + ":" + pay.getString(R.string.pending_payment), text(pay, R.id.tv_order_state));
        assertEquals(pay.getString(R.string.order_amount) + ":50.0" + pay.getString(R.string.yuan), text(pay, R.id.tv_order_price));
        PayResultActivity result = payAndResult(pay);
        // On the failure path PayActivity stays open so the user can pay again from it.
        assertFalse(pay.isFinishing());
        assertEquals(R.drawable.icon_pay_result_fail,
                shadowOf(((ImageView) result.findViewById(R.id.iv_flag)).getDrawable()).getCreatedFromResId());
        assertEquals(result.getString(R.string.pay_fail), text(result, R.id.tv_info));
        assertEquals(result.getString(R.string.repay), text(result, R.id.btn_view));
        click(result, R.id.btn_view);
        // Repay only returns RESULT_OK and finishes; it starts nothing, which leaves the open
        // PayActivity to retry.
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
        assertNull(next(result));
    }

    @Test
    public void paidShowsSuccessOpensMyOrdersAndFinishBroadcastClosesPayScreens() throws Exception {
        // Opened while the status still fails, so it stays up as an older pay screen that only the
        // finish broadcast later closes.
        PayActivity earlier = pay();
        com.alipay.android.a.a_2.resultStatus = "9000";
        PayActivity pay = pay();
        PayResultActivity result = payAndResult(pay);
        // On success PayActivity finishes itself as soon as it starts the result screen.
        assertTrue(pay.isFinishing());
        assertEquals(result.getString(R.string.label_pay_success), text(result, R.id.tv_info));
        click(result, R.id.btn_view);
        assertEquals(MyOrderActivity.class.getName(), target(next(result)));
        // Idling delivers the broadcast sent when My orders opens; the earlier PayActivity then
        // finishes with RESULT_OK.
        ShadowLooper.idleMainLooper();
        assertTrue(earlier.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(earlier).getResultCode());
    }

    @Test
    public void pendingOrderPaysFromItsScreenAndShowsPaid() throws Exception {
        // A pending order's detail screen; its button starts PayActivity for a result with request
        // code 1 and the order's id and price.
        MyOrderDescActivity order = OrderTest.orderDesc(5);
        assertEquals("Pending payment", order.stateView.getText().toString());
        assertEquals("Pay", order.stateButton.getText().toString());
        order.stateButton.performClick();
        ShadowActivity.IntentForResult r = forResult(order);
        assertEquals(PayActivity.class.getName(), target(r.intent));
        assertEquals(1, r.requestCode);
        next(order);
        assertEquals("202311150005", r.intent.getStringExtra("order_id"));
        assertEquals(50f, r.intent.getFloatExtra("total_price", 0), 0.001);

        PayActivity unpaid = start(PayActivity.class, r.intent);
        click(unpaid, R.id.rela_alipay);
        // Opened from an order, a failed payment only shows pay_fail in place: no result screen is
        // started and the pay screen stays open.
        assertTrue(shown(unpaid, R.string.pay_fail));
        assertFalse(unpaid.isFinishing());
        assertNull(next(unpaid));

        com.alipay.android.a.a_2.resultStatus = "9000";
        PayActivity pay = start(PayActivity.class, r.intent);
        click(pay, R.id.rela_alipay);
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
        // Opened from an order, success finishes PayActivity with a result instead of opening the
        // result screen.
        assertNull(next(pay));
        // Delivers the pay screen's result code and intent to the order screen through its shadow,
        // after which the order shows Paid and its button View.
        shadowOf(order).receiveResult(r.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("Paid", order.stateView.getText().toString());
        assertEquals("View", order.stateButton.getText().toString());
    }
}
