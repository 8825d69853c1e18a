/*
 * Logs in through the UserSupport helpers, marks the stored token expired, spoils the refresh
 * token or logs out, and then likes a status in a spot's share list or sends a comment. It then
 * checks the server's rows, the stored access token, AuthManager's login state and the redirect to
 * LoginActivity.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.util.AuthManager;

/**
 * The token guarding a like or a comment: an expired one is refreshed first, a refused refresh
 * and no login lead to the login screen (a valid one is used as it is: CommentTest.postWithEmojiThenTheListReloads).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenTest extends UserSupport {

    @Test
    public void expiredTokenIsRefreshedBeforeTheLike() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        String oldToken = prefs().getPref("access_token");
        tokenExpired();
        UserShareActivity shares = spotShares(3, "Yuelu Academy");
        // With the expired token the login state reads 1. Once the like has refreshed the token,
        // the state reads 0 and the stored access token has changed.
        assertEquals(1, AuthManager.getInstance(shares).getLoginState());
        ListView list = (ListView) shares.findViewById(R.id.lv_share);
        final TextView count = (TextView) rowOf(list, 0).findViewById(R.id.tv_like_count);
        final String before = count.getText().toString();
        tapLike(rowOf(list, 0));
        // Waits for any change in the count text, then requires exactly one more like and a likes
        // row for status 3 by user 2.
        waitFor("the like", () -> !count.getText().toString().equals(before));

        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        assertNotNull(row("likes", "type", "statuses", "target_id", 3, "user_id", 2));
        assertNotEquals(oldToken, prefs().getPref("access_token"));
        assertEquals(0, AuthManager.getInstance(shares).getLoginState());
    }

    @Test
    public void refusedRefreshAsksForLogin() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        tokenExpired();
        // A refresh token the server refuses must end in the re_login toast and a start of
        // LoginActivity.
        prefs().putPref("refresh_token", "no-such-token");
        UserShareActivity shares = spotShares(3, "Yuelu Academy");
        tapLike(rowOf((ListView) shares.findViewById(R.id.lv_share), 0));
        waitFor("the refusal", () -> toast() != null);
        assertEquals(shares.getString(R.string.re_login), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(shares).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutCommentGoesThroughLoginFirst() throws Exception {
        loggedOut();
        CommentActivity comments = CommentTest.comments("statuses", 3);
        comments.commentEdit.setText("After login comment");
        comments.rightText.performClick();
        // Logged out, the send button opens LoginActivity for a result, and no comment row exists
        // yet.
        ShadowActivity.IntentForResult login = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNull(row("comments", "body", "After login comment"));

        loggedInAs("traveller", "secret123");
        // After logging in as traveller, the login result makes the screen send the pending
        // comment, which is then stored under user 1.
        shadowOf(comments).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor("the comment on the server", () -> row("comments", "body", "After login comment", "user_id", 1) != null);
    }
}
