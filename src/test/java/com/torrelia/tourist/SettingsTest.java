/*
 * Exercises the settings screen reached from the main screen's button, and the screens that it and
 * other entry points open, checking both the views and what reaches the stub server. settings()
 * opens the main screen, follows the intent it started for a result and lays out the list rows, so
 * that item clicks and getChildAt work. row() clicks a position and opens the screen that click
 * started. Other screens are opened directly from explicit intents. The clear-cache test holds the
 * context's cache directory lock so it can see the in-progress state before the clearing finishes.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The settings rows, clear cache, feedback, about, recommendations, search, VIP service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTestBase {

    /**
     * An explicit intent is needed because open reads the class from the component.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The settings screen from the main screen's button, its rows laid out. */
    private static SettingActivity settings() throws Exception {
        NewMainActivity main = startMain();
        main.findViewById(R.id.iv_set_more).performClick();
        // The settings button starts its screen for a result, so the intent is read from the
        // for-result queue, not through next.
        SettingActivity settings = open(shadowOf(main).getNextStartedActivityForResult().intent);
        // populateItems makes the list create and attach its row views without a real layout pass.
        // Without it, the list has no children to read or click.
        shadowOf((ListView) settings.findViewById(R.id.lv_setup)).populateItems();
        return settings;
    }

    private static <T extends android.app.Activity> T row(SettingActivity settings, int position) throws Exception {
        // Positions follow the order of the setting_lv_str array: these tests use 1 for clear
        // cache, 4 for feedback and 5 for about.
        shadowOf((ListView) settings.findViewById(R.id.lv_setup)).performItemClick(position);
        return open(next(settings));
    }

    @Test
    public void rowsAreTheSettingLabelsAndClearCacheEmptiesTheCache() throws Exception {
        SettingActivity settings = settings();
        ListView list = (ListView) settings.findViewById(R.id.lv_setup);
        String[] labels = settings.getResources().getStringArray(R.array.setting_lv_str);
        // There is one row for each label in the array.
        assertEquals(labels.length, list.getCount());
        assertEquals(labels[1], ((TextView) list.getChildAt(1).findViewById(R.id.tv_set_left)).getText().toString());
        // Row 0 carries a visible check box, unlike a plain label row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cb_set_isOpen).getVisibility());

        // An empty file under the cache directory gives the test something to watch disappear.
        File cached = new File(settings.getCacheDir(), "images/old.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        // getCacheDir takes this lock: while the test holds it, a clearing off the main thread waits
        synchronized (ReflectionHelpers.getField(settings.getBaseContext(), "mCacheDirLock")) {
            shadowOf(list).performItemClick(1);
            // While the lock is held the clearing cannot finish. The file therefore still exists,
            // and the progress dialog must already be showing. Together these show that the dialog
            // appears before the work and that the work runs off the main thread.
            assertTrue(cached.exists() && settings.progressDialog.isShowing());
        }
        // The test leaves the lock at the end of the synchronized block. Only then can the
        // clearing finish, delete the file and close the dialog.
        waitFor("cache cleared", () -> !cached.exists() && !settings.progressDialog.isShowing());
    }

    @Test
    public void feedbackIsSentWithItsContactAndThanked() throws Exception {
        SetupDetailsActivity feedback = row(settings(), 4);
        assertEquals(feedback.getString(R.string.feedback), ((TextView) feedback.findViewById(R.id.tv_actionbar_title)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("More benches on the isle, please.");
        ((EditText) feedback.findViewById(R.id.et_feedback_touchtype)).setText("visitor@example.com");
        // The old size is the index of the first new row, so get(before) later reads the row this
        // test adds.
        int before = server.table("feedbacks").size();
        feedback.findViewById(R.id.tv_right).performClick();
        // The screen finishing is the sign that the send was answered.
        waitFor("thanks", () -> feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.table("feedbacks").get(before);
        assertEquals("More benches on the isle, please.", sent.get("content"));
        assertEquals("visitor@example.com", sent.get("contact"));
        // The platform field is filled in by the app, not typed by the user.
        assertEquals("Android", sent.get("platform"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNoNetworkSendsNothing() throws Exception {
        SetupDetailsActivity feedback = row(settings(), 4);
        int before = server.table("feedbacks").size();
        // Sending with the content field empty must be answered with the error_network message and
        // must not close the screen.
        feedback.findViewById(R.id.tv_right).performClick();
        waitFor("refusal", () -> feedback.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        // The current network is kept so the test can restore it after simulating no connection.
        NetworkInfo online = activeNetwork();
        network(null);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Hello");
        feedback.findViewById(R.id.tv_right).performClick();
        // No wait is needed here: the no-connection message comes straight from the click, before
        // any request is made.
        assertEquals(feedback.getString(R.string.error_network_connect), ShadowToast.getTextOfLatestToast());
        network(online);
        // Neither the empty attempt nor the offline attempt added a row on the server.
        assertEquals(before, server.table("feedbacks").size());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        SetupDetailsActivity about = row(settings(), 5);
        // The version text is the app name followed directly by the version string, with no
        // separator.
        assertEquals(about.getString(R.string.app_name) + "1.0",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void recommendationsListTheAndroidAppsFromTheServer() throws Exception {
        RecommendationsActivity screen = open(intent(RecommendationsActivity.class));
        // The list is filled from a background response, so the test waits for the field to be
        // non-empty.
        waitFor("recommendations", () -> !screen.recommendations.isEmpty());
        ListView list = (ListView) screen.findViewById(R.id.lv_recommendations);
        shadowOf(list).populateItems();
        // The test expects three rows, which by the test's name are the Android entries the server
        // returns.
        assertEquals(3, list.getCount());
        assertEquals("City Metro Guide", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recommend_name)).getText().toString());
        assertEquals("Hourly forecast for the scenic area.",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_recommend_desc)).getText().toString());
    }

    @Test
    public void searchOpensItsFieldAndSaysWhenNothingIsFound() throws Exception {
        SearchActivity search = open(intent(SearchActivity.class));
        TextView right = (TextView) search.findViewById(R.id.tv_right);
        // The first click opens the search field, shows the default layout and turns the button's
        // label into confirm.
        right.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.et_search).getVisibility());
        assertEquals(View.VISIBLE, search.defaultLayout.getVisibility());
        assertEquals(search.getString(R.string.confirm), right.getText().toString());

        // The second click acts as confirm with an empty field. It hides the field, sets the label
        // back to search and shows the empty-result message.
        right.performClick();
        assertEquals(View.GONE, search.findViewById(R.id.et_search).getVisibility());
        assertEquals(search.getString(R.string.search), right.getText().toString());
        assertTrue(shows(search, R.string.search_result_empty));
    }

    @Test
    public void vipServiceSendShowsItsDialogAndOkClosesIt() throws Exception {
        VipServiceActivity vip = open(intent(VipServiceActivity.class));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.et_vip_name).getVisibility());
        vip.findViewById(R.id.tv_right).performClick();
        // Robolectric keeps the most recently shown dialog, which is the one the send button
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_vip_service_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
