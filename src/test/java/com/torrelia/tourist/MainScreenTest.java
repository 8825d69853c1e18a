/*
 * Drives NewMainActivity: loading with no network or a down server and recovering through the
 * reload view, the first-run intro guide, each circle button, the menu rows and the sliding layer.
 * Navigation is checked by reading the intent a click started. It is read either plainly through
 * next or, with its request code, through getNextStartedActivityForResult. Area extras are
 * compared with the first loaded AreaItem. The login state is switched by writing prefs, and the
 * network by handing a NetworkInfo to network().
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.torrelia.tourist.bean.AreaItem;

/** The main screen's loading, reload, intro guide, buttons and sliding layer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    @Test
    public void noNetworkShowsReloadViewWhoseTapLoadsAgain() throws Exception {
        // The real active network is saved first, so that it can be restored after the offline
        // part.
        NetworkInfo online = activeNetwork();
        network(null);
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View reload = main.findViewById(R.id.view_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(shows(main, R.string.error_network));
        // With no network, no request is made, so areas is never set and stays null.
        assertNull(main.areas);

        network(online);
        reload.performClick();
        // Checked before any wait: the tap hides the reload view at once, while the markers only
        // arrive when the new request ends.
        assertEquals(View.GONE, reload.getVisibility());
        waitFor("area markers", () -> main.areaMarkers != null && main.areaMarkers.size() == 2);
    }

    @Test
    public void serverDownShowsMessageAndReloadLoadsOnceItIsBack() throws Exception {
        // A one-element array because the lambda can only assign into an effectively final holder.
        // The screen is created while the server is down and then used after withServerDown
        // returns, when the server answers again.
        final NewMainActivity[] main = new NewMainActivity[1];
        withServerDown(() -> {
            main[0] = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            waitFor("reload view", () -> main[0].findViewById(R.id.view_reload).getVisibility() == View.VISIBLE);
            assertTrue(shows(main[0], R.string.error_network));
        });
        main[0].findViewById(R.id.view_reload).performClick();
        waitFor("area markers", () -> main[0].areaMarkers != null && main[0].areaMarkers.size() == 2);
    }

    @Test
    public void introGuideShowsOnFirstRunOnlyAndStepsPerTouch() throws Exception {
        // Removing the times pref makes this a first run. The first start shows the guide and
        // writes first back into that pref.
        prefs().removePref("times");
        NewMainActivity first = startMain();
        assertTrue(first.introPopup.isShowing());
        assertEquals("first", prefs().getPref("times"));
        // Four taps walk the guide through its steps. The first tap hides the centre image and
        // shows the top-left one, and the fourth closes the popup.
        for (int step = 0; step < 4; step++) {
            tap(first.introView, 10, 10);
            if (step == 0) {
                assertEquals(View.GONE, first.introView.findViewById(R.id.iv_center_map).getVisibility());
                assertEquals(View.VISIBLE, first.introView.findViewById(R.id.iv_top_left).getVisibility());
            }
        }
        assertFalse(first.introPopup.isShowing());

        NewMainActivity second = startMain();
        // The second start finds the pref already set and never creates the popup, so the field
        // stays null rather than holding a hidden popup.
        assertNull(second.introPopup);
    }

    @Test
    public void circleButtonsOpenTheirScreensWithTheAreaExtras() throws Exception {
        NewMainActivity main = startMain();
        AreaItem area = (AreaItem) main.areas.get(0);

        // Each circle is clicked in turn on the same activity, and its intent is read back before
        // the next click.
        main.findViewById(R.id.iv_scenic_overview).performClick();
        Intent intent = next(main);
        assertEquals(AreaChildrenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getParcelableArrayListExtra("areas").size());

        main.findViewById(R.id.iv_local_products).performClick();
        intent = next(main);
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("product_type", -1));
        assertEquals(area.getId(), intent.getIntExtra("area_id", -1));

        main.findViewById(R.id.iv_contact_area).performClick();
        assertEquals(CallActivity.class.getName(), next(main).getComponent().getClassName());

        main.findViewById(R.id.iv_pocket_guide).performClick();
        intent = next(main);
        assertEquals(PortableGuideActivity.class.getName(), intent.getComponent().getClassName());
        // assertEquals here compares objects, so the int is boxed and the extra must be stored as
        // an Integer for the values 1 and 2 to match.
        assertEquals(1, intent.getSerializableExtra("area_yuelu"));
        assertEquals(2, intent.getSerializableExtra("area_juzizhou"));

        main.findViewById(R.id.iv_traffic_service).performClick();
        intent = next(main);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.traffic_service), intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("web_body").contains("Metro line 2"));

        main.findViewById(R.id.iv_discount_tickets).performClick();
        // The ticket circle starts for a result, so its intent is read with its request code, 100,
        // and the type extra is also 100.
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TicketsActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(100, forResult.intent.getIntExtra("type", -1));
        assertEquals(area.getId(), forResult.intent.getIntExtra("area_id", -1));
        assertEquals(100, forResult.requestCode);

        main.findViewById(R.id.iv_set_more).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.findViewById(R.id.iv_right).performClick();
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void scenicOverviewWithNoAreasOpensNothing() throws Exception {
        NewMainActivity main = startMain();
        // A response whose areas array is empty replaces the loaded areas. After that, the
        // overview click must start nothing instead of failing on an empty list.
        new NewMainRecommendListener(main).onResponse("{\"data\":{\"areas\":[]}}");
        main.findViewById(R.id.iv_scenic_overview).performClick();
        assertNull(next(main));
    }

    @Test
    public void offlineCircleOpensTheOfflineEvents() throws Exception {
        NewMainActivity main = startMain();
        main.findViewById(R.id.iv_offline).performClick();
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TicketsActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(200, forResult.intent.getIntExtra("type", -1));
        assertEquals(((AreaItem) main.areas.get(0)).getId(), forResult.intent.getIntExtra("area_id", -1));
    }

    @Test
    public void menuRowsOpenWhatTheirPositionsSay() throws Exception {
        NewMainActivity main = startMain();
        AreaItem area = (AreaItem) main.areas.get(0);
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // Nine rows. Each position opens a fixed screen, and row 7 also depends on the login
        // state.
        assertEquals(9, menu.getCount());

        Intent intent = row(main, menu, 0);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.spot_introu), intent.getStringExtra("title"));
        assertEquals(area.getDescription(), intent.getStringExtra("web_body"));
        intent = row(main, menu, 1);
        assertEquals(main.getString(R.string.traffic_service), intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("web_body").contains("Metro line 2"));
        // Positions 2 and 3 open ProductActivity with product_type set to position + 1. For
        // example, row 2 sends 3 and row 3 sends 4, each with the first area's id.
        for (int position = 2; position <= 3; position++) {
            intent = row(main, menu, position);
            assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(position + 1, intent.getIntExtra("product_type", -1));
            assertEquals(area.getId(), intent.getIntExtra("area_id", -1));
        }
        assertEquals(TouristMapActivity.class.getName(), row(main, menu, 4).getComponent().getClassName());
        intent = row(main, menu, 5);
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(area.getId(), intent.getIntExtra("area_id", -1));
        assertEquals(CallActivity.class.getName(), row(main, menu, 6).getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), row(main, menu, 7).getComponent().getClassName());
        // Row 7 opens LoginActivity until loggedInAs stores a user, and UserAccountActivity after
        // that. The same row is clicked again, so it must read the login state at click time.
        UserSupport.loggedInAs("traveller", "secret123");
        assertEquals(UserAccountActivity.class.getName(), row(main, menu, 7).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), row(main, menu, 8).getComponent().getClassName());
    }

    /**
     * Clicks a menu row through the list's item-click path, using a row view built by the adapter,
     * and returns whatever next reads after the click.
     */
    private static Intent row(NewMainActivity main, ListView menu, int position) {
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return next(main);
    }

    /**
     * The label changes only when a result comes back. With a user stored, a result with code 0
     * shows user. After access_token is removed, the same result shows login_register, so the
     * label follows that pref.
     */
    @Test
    public void userButtonFollowsTheLoginState() throws Exception {
        NewMainActivity main = startMain();
        TextView label = (TextView) main.findViewById(R.id.tv_login_register);
        main.findViewById(R.id.iv_menu_user).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        UserSupport.loggedInAs("traveller", "secret123");
        main.findViewById(R.id.iv_menu_user).performClick();
        IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserAccountActivity.class.getName(), forResult.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(forResult.intent, 0, null);
        assertEquals(main.getString(R.string.user), label.getText().toString());

        prefs().removePref("access_token");
        shadowOf(main).receiveResult(forResult.intent, 0, null);
        assertEquals(main.getString(R.string.login_register), label.getText().toString());
    }

    @Test
    public void wifiButtonOpensThePageOnWifiOnly() throws Exception {
        NewMainActivity main = startMain();
        // On a mobile connection, the wifi button starts nothing and only shows connetion_wifi.
        network(connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        main.findViewById(R.id.iv_left).performClick();
        assertNull(next(main));
        assertTrue(shows(main, R.string.connetion_wifi));

        network(connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
        main.findViewById(R.id.iv_left).performClick();
        Intent intent = next(main);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://203.0.113.1:8888/statics/uploadings", intent.getStringExtra("web_url"));
        assertEquals(main.getString(R.string.free_wifi), intent.getStringExtra("title"));
        // The extra defaults to true here, so reading false proves the screen explicitly turns
        // caching off.
        assertFalse(intent.getBooleanExtra("isCacheEnable", true));
    }

    @Test
    public void upButtonSlidesTheLayerAndFlipsToTheOfflineActivities() throws Exception {
        NewMainActivity main = startMain();
        ViewAnimator flipper = (ViewAnimator) main.findViewById(R.id.viewFlipper);
        // One press opens the sliding layer, flips the view flipper to its second child and
        // switches the up icon to icon_down.
        main.findViewById(R.id.ibt_up).performClick();
        assertTrue(main.slidingMenu.isOpened());
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(R.drawable.icon_down, shadowOf(main.upButton.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.iv_offline_hongfeng).performClick();
        Intent intent = next(main);
        assertEquals(TicketsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(200, intent.getIntExtra("type", -1));

        main.findViewById(R.id.ibt_up).performClick();
        assertFalse(main.slidingMenu.isOpened());
        main.findViewById(R.id.ibt_up).performClick();
        // With the layer open, back is consumed: onKeyDown returns true, the layer closes and the
        // activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.slidingMenu.isOpened());
        assertFalse(main.isFinishing());
    }

    /** A connected network of that type, named as a device names it. */
    static NetworkInfo connected(int type, String name) {
        // Subtype 0 and isAvailable true. Both states are CONNECTED so that the info reports as
        // connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so mTypeName is written by reflection.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }
}
