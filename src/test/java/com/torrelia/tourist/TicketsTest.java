/*
 * Opens TicketsActivity the way the main screen does, for recreations (the discount button, type
 * 100, two pages) or events (the offline button, type 200, three pages). The tests check page
 * contents and the intent each tap sends, and they count rows in the server's likes table to see
 * likes and unlikes land. They also cover the login redirect for a logged-out like, a like made
 * with an expired token, TicketDescActivity reached from a recreation page, geocode parsing and a
 * missing area id.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.torrelia.tourist.util.JsonParser;

/** TicketsActivity, the area's recreations (type 100) or events (type 200) in a pager. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest extends CommerceBase {

    /** Starts the main screen, taps its button and opens TicketsActivity with the intent it sends. */
    private TicketsActivity tickets(int button, int pages) throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Clicking before the areas have loaded, or before the menu listeners are set, would do
        // nothing. The discount button's listener is used as the signal for both buttons.
        waitFor("menu", () -> main.areas != null && main.findViewById(R.id.iv_discount_tickets).hasOnClickListeners());
        main.onClick(main.findViewById(button));
        // next(main) is the intent the tap started, so TicketsActivity receives the same extras
        // the main screen sends.
        final TicketsActivity a = start(TicketsActivity.class, next(main));
        // The page count reaching the expected number (2 for recreations, 3 for events) means the
        // list has loaded from the server.
        waitFor("pages", () -> a.adapter.getCount() == pages);
        return a;
    }

    /** The pager's page that holds the view with this tag. */
    private static View page(TicketsActivity a, String tag) {
        // Pages hold tagged views whose suffix is the list index; the tests pair likeNum1 with
        // discountList.get(1). findViewWithTag searches the whole pager, and climbing parents
        // until the parent is the pager itself yields the page view.
        View v = a.viewPager.findViewWithTag(tag);
        while (v.getParent() != a.viewPager) v = (View) v.getParent();
        return v;
    }

    @Test
    public void recreationsShowInPagerAndOpenTheirScreens() throws Exception {
        // Fixes the location through the tourist.location property before the screen opens, so the
        // page's distance text can be checked against a pattern of two decimals followed by km,
        // such as 0.35km.
        System.setProperty("tourist.location", "28.1862,112.9437");
        TicketsActivity a = tickets(R.id.iv_discount_tickets, 2);
        assertEquals(100, a.type);
        View p = page(a, "likeNum0");
        assertEquals("Mountain Combo Ticket", text(p, R.id.tv_ticket_name));
        assertEquals("Combo ticket", text(p, R.id.tv_ticket_type));
        assertEquals(4.5f, ((RatingBar) p.findViewById(R.id.rb_ticket_star)).getRating(), 0.01);
        assertEquals("Yuelu Mountain east gate", text(p, R.id.tv_ticket_addr));
        assertTrue(text(p, R.id.tv_ticket_distance).matches("\\d*\\.\\d\\dkm"));
        assertTrue(text(p, R.id.tv_ticket_intro).startsWith("Academy, cable car"));
        assertTrue(text(p, R.id.tv_ticket_like).startsWith(a.getString(R.string.like)));

        // The comment link of the first recreation opens CommentActivity for that recreation's id,
        // 201.
        click(p, R.id.tv_ticket_comment);
        Intent i = next(a);
        assertEquals(CommentActivity.class.getName(), target(i));
        assertEquals(201, i.getIntExtra("commentable_id", -1));

        // A tap on the page itself, rather than on one of its links, opens the recreation's detail
        // screen with its id, name and distance text.
        p.performClick();
        i = next(a);
        assertEquals(TicketDescActivity.class.getName(), target(i));
        assertEquals(201, i.getIntExtra("product_id", -1));
        assertEquals("Mountain Combo Ticket", i.getStringExtra("product_name"));
        assertTrue(i.getStringExtra("distance").endsWith("km"));

        // The right header icon opens the map with type 1, the area id as the string "10" and both
        // recreations as productList. It also finishes this screen.
        click(a, R.id.iv_right);
        i = next(a);
        assertEquals(AMapActivity.class.getName(), target(i));
        assertEquals(1, i.getIntExtra("type", -1));
        assertEquals("10", i.getStringExtra("area_id"));
        assertEquals(2, ((java.util.List<?>) i.getSerializableExtra("productList")).size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreationLikeThenUnlike() throws Exception {
        // A new user is logged in, and the likes row count is compared before and after each tap,
        // so earlier runs do not affect the result.
        loginNewUser();
        final TicketsActivity a = tickets(R.id.iv_discount_tickets, 2);
        int likes = a.discountList.get(1).getLikeCount();
        long before = count("likes", "target_id", 202);
        page(a, "likeNum1").findViewById(R.id.tv_ticket_like).performClick();
        // canLike is waited on as well, so the second tap below is not made while the first
        // request is still in progress.
        waitFor("liked", () -> a.discountList.get(1).isFavorite() && a.canLike);
        assertEquals(before + 1, count("likes", "target_id", 202));
        assertTrue(text(page(a, "likeNum1"), R.id.tv_ticket_like).endsWith("\u00a0" + (likes + 1)));
        page(a, "likeNum1").findViewById(R.id.tv_ticket_like).performClick();
        waitFor("unliked", () -> !a.discountList.get(1).isFavorite() && a.canLike);
        // The unlike removes the row again, bringing the count back to its starting value.
        assertEquals(before, count("likes", "target_id", 202));
    }

    @Test
    public void eventsShowInPagerWithPhoneAndOpenEventPage() throws Exception {
        TicketsActivity a = tickets(R.id.iv_offline_hongfeng, 3);
        assertEquals(200, a.type);
        View p = page(a, "isLike0");
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_like).getVisibility());
        assertEquals("Au\ntumn on the mountain", text(p, R.id.tv_dissertation));
        assertEquals("0731-88881001", text(p, R.id.tv_event_phone));
        // Tapping the phone number sends ACTION_CALL with a tel: URI of the number exactly as
        // shown.
        click(p, R.id.tv_event_phone);
        Intent i = next(a);
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:0731-88881001", i.getDataString());
        p.performClick();
        i = next(a);
        assertEquals(EventDescActivity.class.getName(), target(i));
        assertEquals(101, i.getIntExtra("event_id", -1));
    }

    @Test
    public void eventLikeLoggedOutGoesThroughAfterLogin() throws Exception {
        // No user is logged in here, so the like has to go through the login screen first.
        final TicketsActivity a = tickets(R.id.iv_offline_hongfeng, 3);
        // Moves to the third page without animation so that its views exist for the tag lookup
        // below.
        a.viewPager.setCurrentItem(2, false);
        page(a, "isLike2").findViewById(R.id.iv_like).performClick();
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(LoginActivity.class.getName(), target(r.intent));
        assertEquals(100, r.requestCode);

        // The login happens while LoginActivity is "open". Delivering RESULT_OK to request 100
        // then makes the screen retry the pending like, which adds exactly one row for event 103.
        loginNewUser();
        long before = count("likes", "target_id", 103);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor("liked", () -> a.eventList.get(2).isLiked() && a.canLike);
        assertEquals(before + 1, count("likes", "target_id", 103));
        ImageView heart = (ImageView) page(a, "isLike2").findViewById(R.id.iv_like);
        assertEquals(R.drawable.icon_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeWithExpiredTokenRefreshesFirst() throws Exception {
        loginNewUser();
        final TicketsActivity a = tickets(R.id.iv_offline_hongfeng, 3);
        // The token expires after the list has loaded. The like still adds its row, so the request
        // with a refreshed token has to succeed.
        expireToken();
        long before = count("likes", "target_id", 102);
        page(a, "isLike1").findViewById(R.id.iv_like).performClick();
        waitFor("liked", () -> a.eventList.get(1).isLiked() && a.canLike);
        assertEquals(before + 1, count("likes", "target_id", 102));
    }

    /** TicketDescActivity from a recreation's page in TicketsActivity (as NewMainActivity opens it). */
    private TicketDescActivity ticketDesc() throws Exception {
        // Opens the recreations list directly with area 10 and type 100, as the main screen's
        // intent would, without building the main screen.
        Intent i = intent(TicketsActivity.class).putExtra("area_id", 10).putExtra("type", 100);
        final TicketsActivity list = start(TicketsActivity.class, i);
        waitFor("pages", () -> list.adapter.getCount() == 2);
        page(list, "likeNum0").performClick();
        final TicketDescActivity a = start(TicketDescActivity.class, next(list));
        // commentContainer being set marks the recreation details as loaded.
        waitFor("recreation", () -> a.commentContainer != null);
        return a;
    }

    @Test
    public void recreationScreenShowsPhotosTextsAndProducts() throws Exception {
        TicketDescActivity a = ticketDesc();
        assertEquals(1, a.photoViews.size());
        assertTrue(has(a, R.id.tv_name, "Mountain Combo Ticket"));
        assertEquals("Valid for one day.", text(a, R.id.tv_desc));
        assertEquals("40.0~80.0", text(a, R.id.tv_price));
        assertEquals(4.5f, a.product.getRating(), 0.01);
        ListView products = (ListView) a.findViewById(R.id.lv_product);
        // The product list stays GONE until the down arrow is tapped.
        assertEquals(View.GONE, products.getVisibility());
        click(a, R.id.iv_down);
        assertEquals(View.VISIBLE, products.getVisibility());
        // The row at index 1 is built straight from the adapter, which avoids any layout pass; in
        // the test data it is the Student ticket.
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("Student", text(row, R.id.tv_name));
        click(row, R.id.btn_buy);
        Intent buy = next(a);
        assertEquals(SubmitOrderActivity.class.getName(), target(buy));
        // The buy button passes the product id as a string along with order_type 2.
        assertEquals("1012", buy.getStringExtra("product_id"));
        assertEquals(2, buy.getIntExtra("order_type", -1));
    }

    @Test
    public void recreationScreenLikeUnlikeAndCommentsRefresh() throws Exception {
        // The token is kept so the comment can be posted straight to the server, without running
        // CommentActivity.
        String token = loginNewUser();
        final TicketDescActivity a = ticketDesc();
        long before = count("likes", "target_id", 201);
        a.likeHeart.performClick();
        waitFor("liked", () -> a.product.isFavorite());
        assertEquals(before + 1, count("likes", "target_id", 201));
        assertEquals(R.drawable.icon_heart_red, shadowOf(a.likeHeart.getDrawable()).getCreatedFromResId());
        a.likeHeart.performClick();
        waitFor("unliked", () -> !a.product.isFavorite());
        assertEquals(before, count("likes", "target_id", 201));

        click(a, R.id.btn_send);
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(CommentActivity.class.getName(), target(r.intent));
        assertEquals(201, r.intent.getIntExtra("commentable_id", -1));
        call("POST", "/comments/locations/201", "{\"body\":\"Worth every yuan\"}", token);
        // RESULT_OK from the comment screen makes the detail screen reload its comments, so the
        // comment posted above has to appear.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor("refreshed comments", () -> has(a, R.id.tv_content, "Worth every yuan"));
    }

    @Test
    public void wholeNumberGeocodeIsRead() throws Exception {
        // Replaces the first geocode array in the server's JSON with whole numbers, so the parser
        // must accept integers as well as decimals. The expected coordinates are then exactly 28
        // and 113, checked with delta 0.
        String json = call("GET", "/recreations/201", null, null)
                .replaceFirst("\"geocode\":\\[[^\\]]*\\]", "\"geocode\":[28,113]");
        assertArrayEquals(new double[] {28, 113}, JsonParser.parseRecreation(json).getCoordinates(), 0);
    }

    @Test
    public void unknownAreaLoadsNothing() throws Exception {
        // There is no area_id extra, so the screen shows error_unknow and loads no pages.
        Intent i = intent(TicketsActivity.class).putExtra("type", 100);
        TicketsActivity a = start(TicketsActivity.class, i);
        assertTrue(shown(a, R.string.error_unknow));
        assertEquals(0, a.adapter.getCount());
    }
}
