/*
 * Robolectric tests for the comments screen, against the stub server's comments of shares, spots
 * and places. The screen is opened with a comment type and an id, as its callers open it, and the
 * tests wait on its comment list and its messages. They cover ten-row pages loaded when the list
 * is scrolled to the end, a pull-to-refresh that starts again from the first page, posting a
 * comment typed with the emoji panel, and the message for an empty comment. Seeding goes through
 * the server's comments API with the logged-in user's token.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.bean.Itinerary;

/** The comments of a share, a spot or a place: paging, refresh, posting, emoji. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends UserSupport {

    /** The comments screen as its callers open it (share rows, spot and place screens). */
    static CommentActivity comments(String type, int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("commentable_id", id).putExtra("comment_type", type);
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The wait ends on either rows or the "no more data" message, so a target with no comments
        // does not time out.
        waitFor("the comments", () -> !comments.comments.isEmpty() || shows(comments, R.string.no_more_data));
        return comments;
    }

    private static String firstRow(CommentActivity comments, int id) {
        // Row 0 is the newest comment; rowOf builds the list's view for that position.
        return ((TextView) rowOf((ListView) comments.findViewById(R.id.lv_comment), 0).findViewById(id)).getText().toString();
    }

    private static String title(CommentActivity comments, int index) {
        // The list holds Itinerary beans, whose title is the comment body.
        return ((Itinerary) comments.comments.get(index)).getTitle();
    }

    @Test
    public void commentsOfAShareASpotAndAPlace() throws Exception {
        // The types "statuses", "scenic_spots" and "locations" select the commented table, and the
        // id is a row of it.
        CommentActivity share = comments("statuses", 2);
        assertEquals("hiker_li", firstRow(share, R.id.tv_name));
        assertEquals("What a sunset!", firstRow(share, R.id.tv_content));
        assertFalse(firstRow(share, R.id.tv_time).isEmpty());
        assertEquals("Best view of the city.", firstRow(comments("scenic_spots", 2), R.id.tv_content));
        assertEquals("Went last year, highly recommended.", firstRow(comments("locations", 101), R.id.tv_content));
    }

    @Test
    public void nextPageAtTheEndAndPullToRefresh() throws Exception {
        loggedInAs("hiker_li", "hikeup88");
        int status = postStatus(5, "Many comments here");
        // Twelve comments go straight to the API with the saved token, numbered 1 to 12 in posting
        // order.
        for (int k = 1; k <= 12; k++) post("/api/v1/comments/statuses/" + status, "body=Comment+" + k, prefs().getPref("access_token"));
        final CommentActivity comments = comments("statuses", status);
        // The first page holds ten rows.
        assertEquals(10, comments.comments.size());
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        scrollToEnd(list, comments);
        // Twelve rows while hasMore stays true: the end only shows once a later page comes back
        // empty.
        waitFor("the second page", () -> comments.comments.size() == 12 && comments.hasMore);
        // Newest first, so the oldest comment, "Comment 1", is the last row, index 11.
        assertEquals("Comment 1", title(comments, 11));
        // The second scroll fetches an empty page, which brings the message and hides the footer.
        scrollToEnd(list, comments);
        waitFor("the end", () -> shows(comments, R.string.no_more_data));
        assertEquals(12, comments.comments.size());
        assertEquals(View.GONE, comments.footerView.getVisibility());

        post("/api/v1/comments/statuses/" + status, "body=Comment+13", prefs().getPref("access_token"));
        comments.onRefreshStarted(comments.refreshLayout);
        // Refresh loads the first page again, and page then holds the next page to fetch, which is
        // 2.
        waitFor("the refreshed list", () -> comments.page == 2 && comments.hasMore);
        // Comment 13 is the newest, so it heads the refreshed list, which again holds one page of
        // ten.
        assertEquals("Comment 13", title(comments, 0));
        assertEquals(10, comments.comments.size());
    }

    @Test
    public void postWithEmojiThenTheListReloads() throws Exception {
        loggedInAs("traveller", "secret123");
        String token = prefs().getPref("access_token");
        final CommentActivity comments = comments("scenic_spots", 4);
        // The emoji button shows the panel.
        comments.findViewById(R.id.iv_emojicons).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.linear_emojicons).getVisibility());
        comments.commentEdit.setText("Lovely river ");
        // The cursor goes to the end, so the keys act there.
        comments.commentEdit.setSelection(comments.commentEdit.length());
        // the panel's keys, in the frame the support library puts around a layout fragment's view
        ViewGroup keys = (ViewGroup) ((ViewGroup) comments.findViewById(R.id.emojicons)).getChildAt(0);
        // The first key inserts an emoji and the last key (backspace) removes it, so only the
        // index-9 key's emoji remains.
        keys.getChildAt(0).performClick();
        keys.getChildAt(keys.getChildCount() - 1).performClick(); // backspace
        keys.getChildAt(9).performClick();
        assertEquals("Lovely river \u2764", comments.commentBody);

        // Messages are cleared so an earlier one cannot satisfy the check below.
        clearMessages();
        // The right text of the title bar sends the comment.
        comments.rightText.performClick();
        waitFor("the reloaded list", () -> !comments.comments.isEmpty() && "Lovely river \u2764".equals(title(comments, 0)));
        // The comment is stored for spot 4 with the id of "traveller", which is 1.
        assertEquals(1L, row("comments", "body", "Lovely river \u2764", "type", "scenic_spots").get("user_id"));
        assertEquals(token, prefs().getPref("access_token")); // the valid token, used as it is
        // RESULT_OK lets the opening screen know that a comment was added.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        assertEquals("", comments.commentEdit.getText().toString());
        assertTrue(shows(comments, R.string.send_comment_success));
    }

    @Test
    public void emptyCommentHasItsMessage() throws Exception {
        loggedInAs("traveller", "secret123");
        final CommentActivity comments = comments("scenic_spots", 4);
        // The row count is taken before sending, to show that an empty body posts nothing.
        int before = server.table("comments").size();
        clearMessages();
        comments.rightText.performClick();
        waitFor("the message", () -> shows(comments, R.string.crouton_input_empty));
        assertEquals(before, server.table("comments").size());
        // No activity is started, such as a login screen.
        assertNull(shadowOf(comments).getNextStartedActivity());
    }
}
