/*
 * Drives the events list and an event's detail page end to end against the test server. events()
 * opens the list for one area and waits for its first page. desc() clicks a row, checks that the
 * click started EventDescActivity, and builds that page from the captured intent. Each test then
 * clicks, scrolls or likes and checks the views, the intents started and rows counted in the likes
 * table. Server answers arrive asynchronously, so every check on loaded data waits first on a
 * field the activity sets when its request ends. The one test that repoints the server restores
 * the global settings it changed in a finally block.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.util.RequestManager;

/** The events list (EventActivity) and an event's page (EventDescActivity). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends CommerceBase {

    /**
     * Starts EventActivity for area 10. It returns only when three events are held and canLoadMore
     * is true again, which marks the first page's request as ended. Every caller relies on exactly
     * these three rows, in this order.
     */
    private EventActivity events() throws Exception {
        // NewMainActivity's menu row 5 sends the first area's id
        Intent i = intent(EventActivity.class).putExtra("area_id", 10);
        final EventActivity a = start(EventActivity.class, i);
        // Checking canLoadMore as well as the size keeps callers from acting while a request is
        // still in flight, because the list clears that flag while it loads (the scroll test shows
        // it false right after the scroll).
        waitFor("events", () -> a.events.size() == 3 && a.canLoadMore);
        return a;
    }

    /**
     * Asks the adapter for the row view directly and passes no recycled view, so the text at any
     * position can be read without laying out the list.
     */
    private static View row(EventActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_event);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Unlike row(), this lays out the ListView so that its real child views exist. The like tests
     * click this attached view and then read its text again to see the change.
     */
    private static View likeOf(EventActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_event);
        list.measure(0, 0);
        // A height of 4000 pixels is enough for all three rows to become children. getChildAt
        // counts from the first visible child, so positions 0 to 2 equal the adapter positions.
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position).findViewById(R.id.tv_like);
    }

    private EventDescActivity desc(int position) throws Exception {
        EventActivity list = events();
        ListView lv = (ListView) list.findViewById(R.id.lv_event);
        // The row index is passed as both the position and the id. The started intent is then read
        // back by next.
        lv.performItemClick(row(list, position), position, position);
        Intent i = next(list);
        assertEquals(EventDescActivity.class.getName(), target(i));
        // Robolectric does not follow started intents, so the detail activity is built explicitly
        // from the exact intent the list sent.
        final EventDescActivity a = start(EventDescActivity.class, i);
        waitFor("event", () -> a.event != null);
        return a;
    }

    /**
     * Simulates reaching the end of the list. Once the second request ends, the count stays 3 and
     * no_more_data is shown, so the next page came back empty and was not appended twice.
     */
    @Test
    public void areaEventsThenListEndLoadsNextPageOnly() throws Exception {
        EventActivity a = events();
        assertEquals("Maple Festival", text(row(a, 0), R.id.tv_title));
        assertEquals("Aiwan Pavilion", text(row(a, 0), R.id.tv_address));
        ListView lv = (ListView) a.findViewById(R.id.lv_event);
        // First visible 0 with 4 of 4 items visible (three rows plus the footer) places the end of
        // the list on screen. The idle callback below then requests the next page.
        a.onScroll(lv, 0, 4, 4);
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Checked at once, before any wait: the flag drops as soon as the request is sent. The
        // later wait for it to turn true marks that request's end.
        assertFalse(a.canLoadMore);
        waitFor("next page", () -> a.canLoadMore);
        assertEquals(3, a.events.size());
        assertTrue(shown(a, R.string.no_more_data));
        assertNull(tapFooter(a, lv, a.footerView));
    }

    /**
     * With a location fix set, the list loads both at start and when the fix arrives. The second
     * load must replace the rows rather than append them, so the count must still be 3 and not 6.
     */
    @Test
    public void firstLocationFixAddsNoDuplicateRows() throws Exception {
        System.setProperty("tourist.location", "28.1862,112.9437");
        EventActivity a = events();
        waitFor("both loads", () -> a.canLoadMore);
        // The pause gives the fix-triggered request time to start. The second wait then sees
        // canLoadMore after that request rather than before it.
        Thread.sleep(500);
        waitFor("both loads", () -> a.canLoadMore);
        assertEquals(3, a.events.size());
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndAllowsNextLoad() throws Exception {
        // Clearing the singleton forces the next getInstance to build a new manager, which then
        // picks up the tourist.server value set on the next line, an address no server answers at.
        RequestManager.instance = null;
        System.setProperty("tourist.server", "http://127.0.0.1:9");
        try {
            final EventActivity a = start(EventActivity.class, intent(EventActivity.class).putExtra("area_id", 10));
            // canLoadMore returns to true after a failure too, so a later scroll can retry. The
            // footer stays GONE because no page was added.
            waitFor("error", () -> a.canLoadMore);
            assertTrue(shown(a, R.string.error_network));
            assertEquals(0, a.events.size());
            assertEquals(View.GONE, a.footerView.getVisibility());
        } finally {
            // Both are restored in finally. Otherwise every later test in the same JVM would reuse
            // the manager built for the unreachable address.
            RequestManager.instance = null;
            System.setProperty("tourist.server", server.url());
        }
    }

    /**
     * Likes event 101 from its list row and then removes the like. The likes table, the row label
     * and a newly opened list must all agree at each step.
     */
    @Test
    public void likeThenUnlikeWithToken() throws Exception {
        loginNewUser();
        EventActivity a = events();
        // Counting before the click makes the check relative, so likes left by earlier tests do
        // not matter.
        long before = count("likes", "target_id", 101);
        likeOf(a, 0).performClick();
        waitFor("liked", () -> ((ScenicSpot) a.events.get(0)).isLiked());
        assertEquals(before + 1, count("likes", "target_id", 101));
        assertEquals(a.getString(R.string.liked), ((android.widget.TextView) likeOf(a, 0)).getText().toString());
        // the list sends the token, so a new list shows the like
        assertEquals(a.getString(R.string.liked), text(row(events(), 0), R.id.tv_like));
        // The click goes to the first activity again, not to the newly opened list, so the unlike
        // goes through the same row that was liked.
        likeOf(a, 0).performClick();
        waitFor("unliked", () -> !((ScenicSpot) a.events.get(0)).isLiked());
        assertEquals(before, count("likes", "target_id", 101));
    }

    /**
     * After expireToken the stored token is stale. The like must still be stored, so the click
     * path gets a new token and sends the like rather than failing.
     */
    @Test
    public void likeWithExpiredTokenRefreshesThenLikes() throws Exception {
        loginNewUser();
        EventActivity a = events();
        expireToken();
        long before = count("likes", "target_id", 102);
        likeOf(a, 1).performClick();
        waitFor("liked after refresh", () -> ((ScenicSpot) a.events.get(1)).isLiked());
        assertEquals(before + 1, count("likes", "target_id", 102));
    }

    /**
     * Without a login, the like click sends no request. It starts LoginActivity for a result with
     * request code 100.
     */
    @Test
    public void likeLoggedOutOpensLogin() throws Exception {
        EventActivity a = events();
        likeOf(a, 0).performClick();
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(LoginActivity.class.getName(), target(r.intent));
        assertEquals(100, r.requestCode);
    }

    /**
     * Checks the fields bound from event 101 and then each action on the page. The phone text
     * starts ACTION_CALL with a tel: URI. A product's buy button starts SubmitOrderActivity. The
     * registration button opens WebActivity. Send opens CommentActivity for a result, with the
     * event id and comment_type locations.
     */
    @Test
    public void eventPageShowsDetailsAndProducts() throws Exception {
        EventDescActivity a = desc(0);
        assertEquals(101, a.getIntent().getIntExtra("event_id", -1));
        assertTrue(has(a, R.id.tv_name, "Maple Festival"));
        assertEquals("Guided maple walks and tea tasting.", text(a, R.id.tv_title));
        assertEquals("Aiwan Pavilion", text(a, R.id.tv_address));
        assertEquals("Every weekend in November.", text(a, R.id.tv_desc));
        // contains rather than equals, because the phone view shows the number with other text
        // around it, while the call intent below carries the bare number.
        assertTrue(text(a, R.id.tv_phone).contains("0731-88881001"));
        assertEquals("Festival", text(a, R.id.tv_type_name));
        assertEquals("08:00-17:30", text(a, R.id.tv_time));
        assertEquals("30.0", text(a, R.id.tv_price));
        assertEquals(2, a.imageViews.size());
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.linear_comment);
        assertTrue(comments.getChildCount() >= 2);

        click(a, R.id.tv_phone);
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0731-88881001", call.getDataString());

        ListView products = (ListView) a.findViewById(R.id.lv_product);
        View product = products.getAdapter().getView(0, null, products);
        assertEquals("Festival pass", text(product, R.id.tv_name));
        click(product, R.id.btn_buy);
        Intent buy = next(a);
        assertEquals(SubmitOrderActivity.class.getName(), target(buy));
        assertEquals("1001", buy.getStringExtra("product_id"));
        // The page shows the price as 30.0, but the buy intent carries it formatted with two
        // decimals as 30.00. The product id also travels as a String.
        assertEquals("30.00", buy.getStringExtra("product_price"));

        Button reg = (Button) a.findViewById(R.id.btn_reg);
        assertEquals(View.VISIBLE, reg.getVisibility());
        reg.performClick();
        assertEquals(WebActivity.class.getName(), target(next(a)));

        click(a, R.id.btn_send);
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(CommentActivity.class.getName(), target(r.intent));
        assertEquals(101, r.intent.getIntExtra("commentable_id", -1));
        assertEquals("locations", r.intent.getStringExtra("comment_type"));
    }

    /**
     * For the second event, the price view and the registration button are hidden rather than
     * shown empty.
     */
    @Test
    public void eventWithoutCategoryOrProducts() throws Exception {
        EventDescActivity a = desc(1);
        assertTrue(has(a, R.id.tv_name, "Lantern Night on the Isle"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_reg).getVisibility());
    }

    /**
     * While logged out, the heart starts LoginActivity and toasts please_login. After logging in
     * on the same page, without reopening it, the heart sends the like and turns red. A fresh page
     * built from the same intent shows red too, so the server returns the liked state. A last
     * click unlikes.
     */
    @Test
    public void eventPageLikeUnlikeAndLoggedOut() throws Exception {
        EventDescActivity a = desc(2);
        a.likeIcon.performClick();
        assertEquals(LoginActivity.class.getName(), target(next(a)));
        assertEquals(a.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        loginNewUser();
        long before = count("likes", "target_id", 103);
        a.likeIcon.performClick();
        waitFor("liked", () -> a.event.isLiked());
        assertEquals(before + 1, count("likes", "target_id", 103));
        assertEquals(R.drawable.icon_heart_red, shadowOf(((ImageView) a.likeIcon).getDrawable()).getCreatedFromResId());
        // the page opened again shows the like
        final EventDescActivity again = start(EventDescActivity.class, a.getIntent());
        waitFor("event again", () -> again.event != null);
        assertEquals(R.drawable.icon_heart_red, shadowOf(((ImageView) again.likeIcon).getDrawable()).getCreatedFromResId());
        a.likeIcon.performClick();
        waitFor("unliked", () -> !a.event.isLiked());
        assertEquals(before, count("likes", "target_id", 103));
    }

    @Test
    public void locationFixDrawsDriveBusAndWalkRoutes() throws Exception {
        System.setProperty("tourist.location", "28.1862,112.9437");
        final EventDescActivity a = desc(0);
        final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // the route's end points: the fix and the event's geocode; the camera centres between them
        final LatLng mid = new LatLng((28.1862 + 28.1861) / 2, (112.9437 + 112.9366) / 2);
        // Driving is the mode first drawn once the fix arrives, so the wait passes only after that
        // route has re-centred the camera.
        waitFor("drive route", () -> Math.abs(map.getCameraPosition().target.longitude - mid.longitude) < 1e-6);
        for (int id : new int[] { R.id.rb_bus, R.id.rb_walk }) {
            // The camera is first moved far away, so each wait can pass only after the newly
            // chosen mode's route re-centres the map, not because the previous route left it
            // there.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3));
            ((RadioButton) a.findViewById(id)).setChecked(true);
            waitFor("route " + id, () -> Math.abs(map.getCameraPosition().target.latitude - mid.latitude) < 1e-6);
        }
    }
}
