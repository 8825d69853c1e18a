/*
 * Checks the shopping flow on the test server: the buy button of a product row leads to the order
 * form, the receiver form edits the address, the order list pages and refreshes, and an order's
 * page shows details and copies the tracking number. Each test starts activities through
 * CommerceBase helpers: buy produces the intent the order form is opened with, and next or
 * forResult take the intent an activity started. Croutons stay on screen between checks, so tests
 * cancel them before checking for a later message.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import com.torrelia.tourist.bean.Collection;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/** Submitting an order, the receiver address, my orders and an order's page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends CommerceBase {

    /** The intent of the buy button of a local product's first row (ProductDescActivity, product 301). */
    private static Intent buy() throws Exception {
        // Product type 4 with id 301 shows a list of packs. The wait on commentLayout makes sure
        // the product has loaded before the first row's view is built and its buy button clicked.
        Intent i = intent(ProductDescActivity.class)
                .putExtra("product_type", 4).putExtra("product_id", 301).putExtra("product_name", "Orange Isle Oranges");
        final ProductDescActivity d = start(ProductDescActivity.class, i);
        waitFor("product", () -> d.commentLayout != null);
        ListView products = (ListView) d.findViewById(R.id.lv_product);
        products.getAdapter().getView(0, null, products).findViewById(R.id.btn_buy).performClick();
        return next(d);
    }

    private static SubmitOrderActivity submit(Intent buy) {
        return start(SubmitOrderActivity.class, buy);
    }

    @Test
    public void submitShowsProductQuantityReceiverThenStopsAtHiddenUserId() throws Exception {
        login("traveller", "secret123");
        final SubmitOrderActivity a = submit(buy());
        assertEquals("2 kg box", text(a, R.id.tv_name));
        assertEquals("1", text(a, R.id.tv_number));
        // With 2 boxes the total reads 50.0, so one box costs 25.0.
        click(a, R.id.btn_plus);
        assertEquals("2", text(a, R.id.tv_number));
        assertEquals(a.getString(R.string.order_total) + "50.0" + a.getString(R.string.yuan), text(a, R.id.tv_total));
        click(a, R.id.btn_minus);
        // Two minus taps from 2 leave 1, so the count never drops below one.
        click(a, R.id.btn_minus);
        assertEquals("1", text(a, R.id.tv_number));
        waitFor("receiver", () -> a.receiverInfo != null);
        assertEquals(a.getString(R.string.receiver) + "Zhang Wei", text(a, R.id.tv_receiver));

        // The number of stored orders before submitting. Equal after the error, it shows that no
        // order row was written.
        int orders = server.table("orders").size();
        click(a, R.id.btn_submit);
        // SubmitOrderUserListener reads the pref "id", which saveUserInfo keeps under a hidden key
        waitFor("stop at the user id", () -> shown(a, R.string.error_unknow));
        assertEquals(orders, server.table("orders").size());
    }

    @Test
    public void loggedOutGetsSmsCodeWithCountdownThenLogsInByPhone() throws Exception {
        final SubmitOrderActivity a = submit(buy());
        assertNotNull(a.loginHintLayout);
        // A random 136 number, zero-padded to 8 more digits, so each run registers a phone the
        // server has not seen.
        String phone = String.format("136%08d", (int) (Math.random() * 1e8));
        type(a, R.id.et_phone, phone);
        a.getCodeButton.performClick();
        waitFor("code", () -> a.verifyCode != null);
        assertEquals(server.lastSmsCode(phone), a.verifyCode);
        // While the 180 second countdown runs the button has no click listener. Idling the main
        // looper 200 seconds, past the countdown, brings back the get-code label.
        assertEquals(String.format(a.getString(R.string.get_ver_code_again), 180), a.getCodeButton.getText().toString());
        assertFalse(a.getCodeButton.hasOnClickListeners());
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.get_code_again), a.getCodeButton.getText().toString());
        final String first = a.verifyCode;
        a.getCodeButton.performClick();
        // The second tap must fetch a different code, and it must equal the last one the server
        // sent to that phone.
        waitFor("new code", () -> !first.equals(a.verifyCode) && a.verifyCode.equals(server.lastSmsCode(phone)));

        // Picks a six digit code that surely differs from the real one, so the wrong-code message
        // is certain.
        type(a, R.id.et_code, "000000".equals(a.verifyCode) ? "111111" : "000000");
        a.submitButton.performClick();
        assertTrue(shown(a, R.string.code_error));
        // Clears the wrong-code crouton so the later check for error_unknow cannot match a stale
        // message.
        Crouton.cancelAllCroutons();
        type(a, R.id.et_code, a.verifyCode);
        a.submitButton.performClick();
        waitFor("phone login", () -> prefs().getPref("access_token") != null);
        // Logging in by phone creates exactly one user with that number.
        assertEquals(1, count("users", "phone", phone));
        waitFor("stop at the user id", () -> shown(a, R.string.error_unknow));
    }

    @Test
    public void accountWithoutAddressIsAskedForOne() throws Exception {
        loginNewUser();
        final SubmitOrderActivity a = submit(buy());
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // Walks through the started-for-result intents until it finds the receiver screen, since
        // this screen's own start comes first. The match is kept in a one-element array because
        // the lambda cannot assign a local.
        waitFor("receiver screen", () -> {
            ShadowActivity.IntentForResult n = forResult(a); // skips the start of this screen itself
            if (n != null && EditReceiverActivity.class.getName().equals(target(n.intent))) found[0] = n;
            return found[0] != null;
        });
        ShadowActivity.IntentForResult r = found[0];
        assertEquals(101, r.requestCode);
        assertEquals(a.getString(R.string.receiver_add), ShadowToast.getTextOfLatestToast());
        // The receiver_info array holds id, name, phone, postcode and address. The order form
        // shows the name at index 1 after the result.
        Intent back = new Intent().putExtra("receiver_info", new String[] { "7", "Li Na", "13900001111", "410000", "Changsha" });
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, back);
        assertEquals(a.getString(R.string.receiver) + "Li Na", text(a, R.id.tv_receiver));
    }

    @Test
    public void receiverFormFillsSpinnersChecksFieldsAndStopsAtHiddenUserId() throws Exception {
        login("traveller", "secret123");
        final SubmitOrderActivity order = submit(buy());
        waitFor("receiver", () -> order.receiverInfo != null);
        click(order, R.id.tv_receiver);
        final EditReceiverActivity a = start(EditReceiverActivity.class, next(order));
        waitFor("regions", () -> a.cities != null);
        assertEquals("Zhang Wei", text(a, R.id.et_name));
        Spinner province = (Spinner) a.findViewById(R.id.spin_province);
        Spinner city = (Spinner) a.findViewById(R.id.spin_city);
        // Four provinces. Selecting one runs its listener only after the main looper idles, and
        // that listener then fills the city spinner with that province's cities and the areas with
        // its first city's items.
        assertEquals(4, province.getAdapter().getCount());
        province.setSelection(1);
        ShadowLooper.idleMainLooper();
        Collection second = (Collection) a.provinces.get(1);
        assertEquals(second.getItems().size(), city.getAdapter().getCount());
        assertEquals(((com.torrelia.tourist.bean.Group) second.getItems().get(0)).getItems().size(), a.areas.size());

        // Fields are checked in order: an empty name is reported first, and only once a name is
        // given is an empty street address reported.
        type(a, R.id.et_name, "");
        a.rightText.performClick();
        assertTrue(shown(a, R.string.input_receiver_name));
        type(a, R.id.et_name, "Wang Fang");
        type(a, R.id.et_det, "");
        a.rightText.performClick();
        assertTrue(shown(a, R.string.input_receiver_address));

        int addresses = server.table("addresses").size();
        type(a, R.id.et_det, "8 Fenglin Road");
        a.rightText.performClick();
        // The result is set before the save fails. The phone comes from the account, and the
        // address begins with the chosen province's name and ends with the street.
        String[] result = shadowOf(a).getResultIntent().getStringArrayExtra("receiver_info");
        assertEquals("Wang Fang", result[1]);
        assertEquals("13800000000", result[2]);
        assertTrue(result[4].startsWith(second.getName()) && result[4].endsWith("8 Fenglin Road"));
        // SaveReceiverCallback reads the pref "id", which saveUserInfo keeps under a hidden key
        assertTrue(shown(a, R.string.save_receiverinfo_fail));
        assertEquals(addresses, server.table("addresses").size());
    }

    @Test
    public void receiverSaveLoggedOutOpensLogin() throws Exception {
        final EditReceiverActivity a = start(EditReceiverActivity.class, intent(EditReceiverActivity.class));
        waitFor("regions", () -> a.cities != null);
        type(a, R.id.et_name, "Wang Fang");
        type(a, R.id.et_phone_num, "13700000000");
        type(a, R.id.et_pos, "410000");
        type(a, R.id.et_det, "8 Fenglin Road");
        a.rightText.performClick();
        // When logged out, saving asks for login with request code 100, while the order form's
        // address request used 101.
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(LoginActivity.class.getName(), target(r.intent));
        assertEquals(100, r.requestCode);
    }

    private static MyOrderActivity myOrders() throws Exception {
        // as PayResultActivity opens it
        Intent i = intent(MyOrderActivity.class).putExtra("id", (String) null);
        return start(MyOrderActivity.class, i);
    }

    @Test
    public void myOrdersListEndRefreshAndOrderScreen() throws Exception {
        login("traveller", "secret123");
        final MyOrderActivity a = myOrders();
        waitFor("orders", () -> a.orderList.size() == 5);
        ListView lv = (ListView) a.findViewById(R.id.lv_order);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(a.getString(R.string.order_id) + "202311150005", text(row, R.id.tv_order_id));
        assertEquals("Pending payment", text(row, R.id.tv_order_state));
        assertEquals("Cancelled", text(lv.getAdapter().getView(4, null, lv), R.id.tv_order_state));

        // First visible 0 plus 6 visible rows equals all 6, so the list counts as scrolled to its
        // end. The idle state then loads the next page, which is empty, so the list stays at 5
        // orders.
        a.onScroll(lv, 0, 6, 6);
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("next page", () -> shown(a, R.string.no_more_data));
        assertEquals(5, a.orderList.size());
        Crouton.cancelAllCroutons();
        a.onRefreshStarted(lv);
        // A pull refresh reloads the first page, which keeps 5 orders and shows the latest-data
        // message.
        waitFor("refresh", () -> a.orderList.size() == 5 && shown(a, R.string.latest_data));

        // The click position picks the order, not the row view passed along. Position 3 maps to
        // order id 2.
        lv.performItemClick(row, 3, 3);
        Intent i = next(a);
        assertEquals(MyOrderDescActivity.class.getName(), target(i));
        assertEquals(2, i.getIntExtra("id", -1));
    }

    @Test
    public void myOrdersLoggedOutAsksLoginThenLoads() throws Exception {
        final MyOrderActivity a = myOrders();
        assertEquals(a.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(LoginActivity.class.getName(), target(r.intent));
        login("traveller", "secret123");
        // The login happens before the result arrives, so the screen reloads with a valid token
        // when RESULT_OK comes back.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor("orders", () -> a.orderList.size() == 5);
    }

    /**
     * Opens an order's page by id and waits until stateButton is set, the sign that its details
     * have loaded. Other test classes in the package can call it too.
     */
    static MyOrderDescActivity orderDesc(int id) throws Exception {
        Intent i = intent(MyOrderDescActivity.class).putExtra("id", id);
        final MyOrderDescActivity a = start(MyOrderDescActivity.class, i);
        waitFor("order", () -> a.stateButton != null);
        return a;
    }

    @Test
    public void orderScreenShowsDetailsAndCopiesTrackingNumber() throws Exception {
        MyOrderDescActivity a = orderDesc(2);
        assertEquals(a.getString(R.string.order_id) + "202310200002", a.orderIdView.getText().toString());
        assertEquals(a.getString(R.string.receiver) + "Zhang Wei", a.usernameView.getText().toString());
        assertEquals("Finished", a.stateView.getText().toString());
        assertTrue(a.countView.getText().toString().contains("45.00"));
        assertEquals(a.getString(R.string.payments) + a.getString(R.string.wx_payment), a.payTypeView.getText().toString());
        assertEquals(a.getString(R.string.logistics) + "SF Express", a.logisticsView.getText().toString());
        assertTrue(a.timeView.getText().toString().startsWith(a.getString(R.string.order_time) + "2023-10-20"));
        ListView products = (ListView) a.findViewById(R.id.lv_product);
        assertEquals(1, products.getAdapter().getCount());

        a.logisticsIdView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's negative button copies the tracking number. The looper is idled so the
        // click handler runs before the clipboard and the toast are read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("SF1029384756", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(a.getString(R.string.copyed_order_id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderWithoutShipmentShowsNotAvailable() throws Exception {
        MyOrderDescActivity a = orderDesc(4);
        assertEquals("Paid", a.stateView.getText().toString());
        assertEquals(a.getString(R.string.logistics) + a.getString(R.string.not_available), a.logisticsView.getText().toString());
        // A paid order without shipment has a state button that starts no activity.
        a.stateButton.performClick();
        assertNull(next(a));
    }

    @Test
    public void shoppingAndHotelDateScreensStart() throws Exception {
        Intent i = intent(HomeShoppingActivity.class).putExtra("area_id", 10);
        final HomeShoppingActivity shop = start(HomeShoppingActivity.class, i);
        waitFor("goods", () -> shop.goodsAdapter != null);
        assertTrue(shop.goodsListView.getAdapter().getCount() > 0);
        // Started with a null intent. The check-in picker defaults to the current year.
        HomeHotelDescDateActivity hotel = start(HomeHotelDescDateActivity.class, null);
        DatePicker in = (DatePicker) hotel.findViewById(R.id.dp_check_in);
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), in.getYear());
    }
}
