/*
 * Tests a spot's or an area's share list, the user's own shares and the liker list against the
 * stub server's seed data and the rows the tests add to it. Tests log in and post shares or likes
 * straight to the server, open the screen, then wait on its fields (statuses, page, hasMore) as
 * responses arrive. Paging is driven by scrolling the list to its end; the no_more_data message
 * and a hidden footer mark the last page. Clicks inside a row are checked through the intents the
 * screen starts, taken one at a time from the shadow activity's queue.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.bean.Bookmark;
import com.torrelia.tourist.bean.Plan;

/**
 * A spot's or an area's shares (rows, photos, likers, comments, like and unlike, paging,
 * refresh, no connection; the edit button and the reload after a post: EditShareTest); my shares; who liked a share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends UserSupport {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTheShareAndOpensPhotosLikersAndComments() throws Exception {
        // Spot 2's share list is titled with the spot name followed by the statuses suffix.
        UserShareActivity shares = spotShares(2, "Aiwan Pavilion");
        assertEquals("Aiwan Pavilion" + shares.getString(R.string.statuses), shares.titleView.getText().toString());
        View row = rowOf((ListView) shares.findViewById(R.id.lv_share), 0);
        assertEquals("hiker_li", text(row, R.id.tv_name));
        assertEquals("Maples are turning red at Aiwan Pavilion!", text(row, R.id.tv_content));
        assertEquals("Aiwan Pavilion", text(row, R.id.tv_address));
        // The time text is only checked to be non-empty.
        assertFalse(text(row, R.id.tv_time).isEmpty());

        GridView photos = (GridView) row.findViewById(R.id.gv_image);
        assertEquals(1, photos.getAdapter().getCount());
        // The grid's item click goes to its listener with position 0, the one photo of this share.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent gallery = shadowOf(shares).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Photo addresses are absolute and start with the stub server's URL.
        assertTrue(gallery.getStringArrayListExtra("photos").get(0).startsWith(server.url()));

        row.findViewById(R.id.tv_like_count).performClick();
        Intent likers = shadowOf(shares).getNextStartedActivity();
        assertEquals(LikerActivity.class.getName(), likers.getComponent().getClassName());
        // like_id and commentable_id are both 1, the id of the first seed share.
        assertEquals(1, likers.getIntExtra("like_id", -1));

        row.findViewById(R.id.tv_comment_count).performClick();
        Intent comments = shadowOf(shares).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("commentable_id", -1));
        // The comment type statuses marks comments on a share; SpotDescTest expects scenic_spots
        // for comments on a spot.
        assertEquals("statuses", comments.getStringExtra("comment_type"));

        // The more button opens a popup, and its comment action must start the same comment screen
        // for the same share.
        row.findViewById(R.id.iv_more).performClick();
        shadowOf(shares.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_comment).performClick();
        comments = shadowOf(shares).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("commentable_id", -1));
    }

    @Test
    public void rowReusedForAShareWithoutLikesOpensNoLikers() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        postStatus(3, "Academy gate");
        int liked = postStatus(3, "Academy courtyard");
        post("/api/v1/likes/statuses/" + liked, "act=like", prefs().getPref("access_token"));
        UserShareActivity shares = spotShares(3, "Yuelu Academy");
        ListView list = (ListView) shares.findViewById(R.id.lv_share);
        // The list is newest first: position 0 is the courtyard share that has a like, and
        // position 1 is the gate share with none. Passing row 0's view as the convertView makes
        // the adapter rebind that view for position 1. Its count and its click must then reflect a
        // share with no likes.
        View row = shares.adapter.getView(1, rowOf(list, 0), list);
        assertEquals("0", text(row, R.id.tv_like_count));
        row.findViewById(R.id.tv_like_count).performClick();
        // A null intent means the click started no screen.
        assertNull(shadowOf(shares).getNextStartedActivity());
    }

    @Test
    public void areaSharesListItsSpotsShares() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserShareActivity.class);
        // area_id with statuses_type 1 puts the screen in area mode. The spot links in
        // SpotDescTest pass spot_id with statuses_type 0 instead.
        intent.putExtra("area_id", 2).putExtra("statuses_type", 1).putExtra("area_name", "Orange Isle");
        final UserShareActivity shares = Robolectric.buildActivity(UserShareActivity.class, intent).setup().get();
        // The test treats hasMore turning true as the sign that the first page has been handled.
        waitFor("the first page", () -> shares.hasMore);
        assertEquals("Orange Isle" + shares.getString(R.string.statuses), shares.titleView.getText().toString());
        assertFalse(shares.statuses.isEmpty());
        for (Object share : shares.statuses) {
            // Every share in the area list belongs to one of the area's two spots.
            assertTrue(Arrays.asList("Orange Isle Head", "Youth Statue").contains(((Plan) share).getRestaurant().getName()));
        }
    }

    @Test
    public void likeThenUnlike() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        UserShareActivity shares = spotShares(2, "Aiwan Pavilion");
        ListView list = (ListView) shares.findViewById(R.id.lv_share);
        final TextView count = (TextView) rowOf(list, 0).findViewById(R.id.tv_like_count);
        final String before = count.getText().toString();
        tapLike(rowOf(list, 0));
        // The test waits for the text to change, then checks that the count went up by exactly
        // one.
        waitFor("the like", () -> !count.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        // The like row is looked up by type, target share 1 and user id 2, the id this test
        // expects for the logged-in account.
        assertNotNull(row("likes", "type", "statuses", "target_id", 1, "user_id", 2));

        tapLike(rowOf(list, 0));
        TextView action = (TextView) shadowOf(shares.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_like);
        // On a share that is already liked, the popup's like action is labelled remove_liked.
        assertEquals(shares.getString(R.string.remove_liked), action.getText().toString());
        waitFor("the unlike", () -> count.getText().toString().equals(before));
        assertNull(row("likes", "type", "statuses", "target_id", 1, "user_id", 2));
        // The test reads Plan.isEnabled as the share's liked flag, which is false again after the
        // unlike.
        assertFalse(((Plan) shares.statuses.get(0)).isEnabled());
    }

    @Test
    public void loggedOutLikeAsksForLogin() throws Exception {
        loggedOut();
        UserShareActivity shares = spotShares(2, "Aiwan Pavilion");
        tapLike(rowOf((ListView) shares.findViewById(R.id.lv_share), 0));
        // A logged-out like sends nothing; it shows please_login and starts the login screen.
        assertEquals(shares.getString(R.string.please_login), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(shares).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextPageAtTheEndThenNoMoreDataThenRefresh() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        // Twelve shares are added to spot 1, more than the 10 that fit on one page.
        for (int k = 1; k <= 12; k++) postStatus(1, "Temple share " + k);
        final UserShareActivity shares = spotShares(1, "Lushan Temple");
        assertEquals(10, shares.statuses.size());
        ListView list = (ListView) shares.findViewById(R.id.lv_share);
        scrollToEnd(list, shares);
        // page holds the next page to request: 2 after the first page, 3 after the second.
        waitFor("the second page", () -> shares.page == 3 && shares.hasMore);
        // The last entry is the oldest share the test posted, because the list is newest first.
        assertEquals("Temple share 1", ((Plan) shares.statuses.get(shares.statuses.size() - 1)).getTitle());
        final int all = shares.statuses.size();
        scrollToEnd(list, shares);
        // The third scroll finds no further rows. The list keeps its size and the footer is
        // hidden.
        waitFor("the end", () -> shows(shares, R.string.no_more_data));
        assertEquals(all, shares.statuses.size());
        assertEquals(View.GONE, shares.footerView.getVisibility());

        // Clearing the messages makes sure that the latest_data check below sees only the
        // refresh's message.
        clearMessages();
        postStatus(1, "Fresh from the temple");
        // Calling the refresh listener directly stands in for a pull gesture.
        shares.onRefreshStarted(shares.refreshLayout);
        // A refresh goes back to page 1, so page is 2 again and the list holds 10 items with the
        // newest share first.
        waitFor("the refreshed list", () -> shares.page == 2 && shares.hasMore);
        assertEquals("Fresh from the temple", ((Plan) shares.statuses.get(0)).getTitle());
        assertEquals(10, shares.statuses.size());
        assertTrue(shows(shares, R.string.latest_data));
    }

    @Test
    public void noConnectionShowsNetworkMessage() throws Exception {
        noConnection();
        final UserShareActivity shares = spotShares(2, "Aiwan Pavilion");
        waitFor("the message", () -> shows(shares, R.string.error_network));
        // With no connection, nothing is loaded into the list.
        assertTrue(shares.statuses.isEmpty());
    }

    // ---- my shares: the header (views of the list's header) and own shares

    private static void showsMine() throws Exception {
        final MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        // The test waits for both the header name and at least one share before checking either.
        waitFor("the header and the shares", () -> mine.nameView.getText().length() > 0 && !mine.shareList.isEmpty());
        assertEquals("traveller", mine.nameView.getText().toString());
        assertEquals("traveller@example.com", mine.emailView.getText().toString());
        // Each share's detail subtitle holds the author's name.
        for (Object share : mine.shareList) assertEquals("traveller", ((Plan) share).getDetail().getSubtitle());
        // The last entry is checked against a known seed share.
        assertEquals("Sunset from Orange Isle Head with @hiker_li", ((Plan) mine.shareList.get(mine.shareList.size() - 1)).getTitle());
    }

    @Test
    public void headerAndOwnShares() throws Exception {
        loggedInAs("traveller", "secret123");
        showsMine();
    }

    @Test
    public void expiredTokenIsRefreshedFirst() throws Exception {
        loggedInAs("traveller", "secret123");
        String old = prefs().getPref("access_token");
        tokenExpired();
        showsMine();
        // A different token shows that a refresh ran before the list request.
        assertNotEquals(old, prefs().getPref("access_token"));
    }

    @Test
    public void failedRefreshStopsTheSpinnerWithAMessage() throws Exception {
        loggedInAs("traveller", "secret123");
        // This is a refresh token value the test expects the server to refuse.
        prefs().putPref("refresh_token", "revoked");
        tokenExpired();
        final MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        waitFor("the message", () -> mine.getString(R.string.re_login).equals(toast()));
        // The layout's private refreshing flag is read by reflection; false means the spinner was
        // stopped.
        assertFalse((Boolean) ReflectionHelpers.getField(mine.refreshLayout, "refreshing"));
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        loggedOut();
        MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        // The login prompt is compared as literal text rather than through a string resource.
        assertEquals("请先登录！", toast());
        assertFalse((Boolean) ReflectionHelpers.getField(mine.refreshLayout, "refreshing"));
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- who liked a share, opened from its like count, page by page

    @Test
    public void likersOfAShareArePaged() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        int status = postStatus(5, "Like me please");
        for (int k = 1; k <= 11; k++) {
            // Each account gets a distinct second argument built from k.
            newUser("fan" + k, "1581000" + (1000 + k), "fanpass" + k);
            // Each new account logs in, so its like is sent with its own token. The result is 11
            // likes, one more than a page of 10.
            loggedInAs("fan" + k, "fanpass" + k);
            post("/api/v1/likes/statuses/" + status, "act=like", prefs().getPref("access_token"));
        }

        UserShareActivity shares = spotShares(5, "Youth Statue");
        View row = rowOf((ListView) shares.findViewById(R.id.lv_share), 0);
        assertEquals("11", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
        row.findViewById(R.id.tv_like_count).performClick();
        final LikerActivity likers = Robolectric.buildActivity(LikerActivity.class, shadowOf(shares).getNextStartedActivity()).setup().get();
        // page reaches 2 once the first 10 likers are loaded.
        waitFor("the first page", () -> likers.page == 2);
        assertEquals(10, likers.likerList.size());
        ListView list = (ListView) likers.findViewById(R.id.lv_liker);
        // The newest liker comes first.
        assertEquals("fan11", ((TextView) rowOf(list, 0).findViewById(R.id.tv_name)).getText().toString());

        scrollToEnd(list, likers);
        waitFor("the second page", () -> likers.page == 3);
        // The eleventh liker, at index 10, is the first account created, and it arrives on the
        // second page.
        assertEquals("fan1", ((Bookmark) likers.likerList.get(10)).getDetail().getSubtitle());
        scrollToEnd(list, likers);
        waitFor("the end", () -> shows(likers, R.string.no_more_data));
        // The last page adds nothing, so the list stays at 11.
        assertEquals(11, likers.likerList.size());
    }
}
