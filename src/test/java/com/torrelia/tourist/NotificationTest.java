/*
 * Checks the notification screen end to end: accounts and posts are made on the test server, the
 * screen is opened from the main screen's right button, and its list rows, read marks and tap
 * targets are checked. Each test opens the screen through openNotifications, which records the
 * started intent in fields shared with later calls. Tests that expect rows wrap it in loaded,
 * which waits until the adapter exists. Taps go through tap, which returns the next started
 * activity, so taps and their checks must come in pairs.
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
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.bean.Slide;

/** The notifications, opened from the main screen: grouped by day, read marks, taps. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends UserSupport {

    /**
     * Overwritten by every openNotifications call, so after a second opening they describe only
     * the latest launch from the main screen.
     */
    private NewMainActivity main;
    private ShadowActivity.IntentForResult opened;

    /**
     * Builds and sets up the main screen, clicks its right button and asserts that the activity
     * started for a result is NotificationActivity. The shadow only records that start, so the
     * method builds the notification screen itself from the same intent, and the screen gets
     * exactly the extras the main screen sent.
     */
    private NotificationActivity openNotifications() throws Exception {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.rightButton.performClick();
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NotificationActivity.class.getName(), opened.intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, opened.intent).setup().get();
    }

    /**
     * Call this only when the account has notifications. With none the adapter stays null and the
     * wait cannot succeed, which is why the empty-screen test waits for the label instead.
     */
    private static NotificationActivity loaded(final NotificationActivity notices) throws Exception {
        // NotificationDataListener sets the adapter only when there are notifications
        waitFor("the notifications", () -> notices.notificationAdapter != null);
        return notices;
    }

    private static View row(NotificationActivity notices, int position) {
        return rowOf((ListView) notices.findViewById(R.id.lv_notice), position);
    }

    /**
     * Each call takes the next recorded start from the shadow. Two taps made before either result
     * is read would pair each intent with the wrong row.
     */
    private static Intent tap(NotificationActivity notices, int position) {
        ((ListView) notices.findViewById(R.id.lv_notice)).performItemClick(row(notices, position), position, position);
        return shadowOf(notices).getNextStartedActivity();
    }

    @Test
    public void groupedByDayMarkedWhenReadAndOpenedByKind() throws Exception {
        // A fresh account posts a status on spot 5, then a second account likes it, comments on
        // it, mentions the fresh account in a spot comment and in a status. These are the four
        // notices the fresh account later sees.
        newUser("noticed01", "13000000001", "notice01");
        loggedInAs("noticed01", "notice01");
        int status = postStatus(5, "Watch me");
        loggedInAs("hiker_li", "hikeup88");
        String token = prefs().getPref("access_token");
        // 86400 seconds is one day, so the like is stamped two days back and falls in an older day
        // group. The offset goes back to 0 before the comments and the mention, which keeps them
        // in today's group.
        server.setClockOffset(-2 * 86400);
        post("/api/v1/likes/statuses/" + status, "act=like", token);
        server.setClockOffset(0);
        post("/api/v1/comments/statuses/" + status, "body=Nice+one", token);
        post("/api/v1/comments/scenic_spots/5", "body=Meet+at+the+statue+%40noticed01", token);
        int mention = postStatus(5, "See you @noticed01");

        loggedInAs("noticed01", "notice01");
        NotificationActivity notices = loaded(openNotifications());
        // Six rows: a rank 1 day header, three of today's notices newest first (status mention,
        // comment mention, comment), then the older group's header and the like. Only the headers
        // are pinned, as the loop checks both through rank and through isItemPinned.
        int[] ranks = {1, 0, 0, 0, 1, 0};
        assertEquals(ranks.length, notices.displayItems.size());
        for (int k = 0; k < ranks.length; k++) {
            assertEquals(ranks[k], ((Slide) notices.displayItems.get(k)).rank);
            assertEquals(ranks[k] == 1, notices.notificationAdapter.isItemPinned(k));
        }
        assertEquals("hiker_li: Nice one", ((TextView) row(notices, 3).findViewById(R.id.tv_notice_content)).getText().toString());
        // Row 3 has not been tapped yet, so its mark is visible. The same row after a tap and a
        // reopening shows it invisible.
        assertEquals(View.VISIBLE, row(notices, 3).findViewById(R.id.iv_haveread).getVisibility());
        assertTrue(((TextView) row(notices, 5).findViewById(R.id.tv_notice_content)).getText().toString().contains("liked"));

        // Each kind of notice opens its own target. A status mention opens the status by spot_id
        // with statuses_type 0, a comment mention opens the spot's comments, and a comment opens
        // the commented status by area_id with statuses_type 1.
        Intent byMention = tap(notices, 1);
        assertEquals(UserShareActivity.class.getName(), byMention.getComponent().getClassName());
        assertEquals(0, byMention.getIntExtra("statuses_type", -1));
        assertEquals(mention, byMention.getIntExtra("spot_id", -1));
        Intent byCommentMention = tap(notices, 2);
        assertEquals(CommentActivity.class.getName(), byCommentMention.getComponent().getClassName());
        assertEquals(5, byCommentMention.getIntExtra("commentable_id", -1));
        assertEquals("scenic_spots", byCommentMention.getStringExtra("comment_type"));
        Intent byComment = tap(notices, 3);
        assertEquals(UserShareActivity.class.getName(), byComment.getComponent().getClassName());
        assertEquals(1, byComment.getIntExtra("statuses_type", -1));
        assertEquals(status, byComment.getIntExtra("area_id", -1));

        // A second opening reloads from the server, so row 3 now shows the comment read after the
        // tap above.
        NotificationActivity again = loaded(openNotifications());
        assertEquals(View.INVISIBLE, row(again, 3).findViewById(R.id.iv_haveread).getVisibility());
        // a read row's view, recycled for an unread notice, shows the mark again
        View recycled = notices.notificationAdapter.getView(3, again.notificationAdapter.getView(3, null, null), null);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.iv_haveread).getVisibility());
    }

    @Test
    public void noneShowsTheEmptyScreen() throws Exception {
        newUser("noticed02", "13000000002", "notice02");
        loggedInAs("noticed02", "notice02");
        // loaded is not used here, because without notifications the adapter is never set.
        final NotificationActivity notices = openNotifications();
        waitFor("the empty screen", () -> shows(notices.getWindow().getDecorView(), notices.getString(R.string.label_no_notification)));
    }

    @Test
    public void expiredTokenIsRefreshedFirst() throws Exception {
        loggedInAs("traveller", "secret123");
        String old = prefs().getPref("access_token");
        // The stored token is made stale before the screen opens. Rows can only arrive after a
        // refresh, and the refresh changes the stored token, which the last assertion checks.
        tokenExpired();
        NotificationActivity notices = loaded(openNotifications());
        assertTrue(notices.displayItems.size() >= 2);
        assertNotEquals(old, prefs().getPref("access_token"));
    }

    @Test
    public void loggedOutAsksForLoginAndClosesIfCancelled() throws Exception {
        loggedOut();
        NotificationActivity notices = openNotifications();
        assertEquals(notices.getString(R.string.please_login), toast());
        ShadowActivity.IntentForResult login = shadowOf(notices).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Cancelling the login sent for a result must close the screen rather than leave it empty.
        shadowOf(notices).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(notices.isFinishing());
    }
}
