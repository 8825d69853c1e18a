/*
 * Tests the scenic spot screen as reached from area 1's spot list. It checks the fields shown, the
 * photo pager's timed paging, the screens the links start, and liking with and without a login. It
 * also covers a token refresh before a like, reloading comments after posting, and the errors for
 * no network or an unknown spot. openSpot follows the taps a user makes, and login puts a real
 * token from the stub server into the settings store. Likes are checked in the server's likes
 * table through liked, and the heart by the drawable resource it was created from. Each test ends
 * logged out.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.LocalDataManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/** The scenic spot screen and what it links to. */
@RunWith(RobolectricTestRunner.class)
public class SpotDescTest extends ServerTest {

    /** The login state outlives one test (LocalDataManager is a singleton): leave it logged out. */
    @After
    public void loggedOut() {
        logout();
    }

    /** The spot list of area 1 (as the area map's list button opens it), then a tap on the named spot. */
    static SpotDescActivity openSpot(String name) throws Exception {
        // Setting the class name with the package makes the intent explicit, as the screen needs.
        Intent i = new Intent().putExtra("area_id", 1).putExtra("area_name", "Yuelu Mountain");
        i.setClassName("com.torrelia.tourist", SpotsActivity.class.getName());
        final SpotsActivity list = Robolectric.buildActivity(SpotsActivity.class, i).setup().get();
        waitFor("spot list", () -> !list.spots.isEmpty());
        int pos = 0;
        while (!((Restaurant) list.spots.get(pos)).getName().equals(name)) pos++;
        ListView lv = (ListView) list.findViewById(R.id.lv_spots);
        // No row view is passed; the position also serves as the id.
        lv.performItemClick(null, pos, pos);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SpotDescActivity.class.getName(), next.getComponent().getClassName());
        final SpotDescActivity spot = Robolectric.buildActivity(SpotDescActivity.class, next).setup().get();
        // ivLike becoming non-null is taken as the sign that the spot has loaded.
        waitFor("spot", () -> spot.ivLike != null);
        return spot;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSpotWithPhotosCommentsAndShares() throws Exception {
        SpotDescActivity spot = openSpot("Yuelu Academy");
        assertEquals("Yuelu Academy", text(spot, R.id.tv_spot_name));
        assertEquals("Yuelu Mountain", text(spot, R.id.tv_area_name));
        assertEquals("Foot of Yuelu Mountain", text(spot, R.id.tv_spot_address));
        assertTrue(text(spot, R.id.tv_spot_intro).contains("teaching since 976"));
        // Only the leading digit is checked, so any label after the count is ignored.
        assertTrue(text(spot, R.id.tv_share_count).startsWith("1"));
        assertTrue(text(spot, R.id.tv_comment_number).startsWith("1"));
        LinearLayout comments = (LinearLayout) spot.findViewById(R.id.linear_comment);
        // The first child of the comment container is the newest seed comment row.
        assertEquals("A thousand years of learning.", text(comments.getChildAt(0), R.id.tv_content));
        assertEquals("traveller", text(comments.getChildAt(0), R.id.tv_name));
        // two photos, paging by themselves every 5 s
        assertEquals(2, spot.vpImage.getAdapter().getCount());
        assertEquals(0, spot.vpImage.getCurrentItem());
        // Advancing the looper clock by 5 s lets the pager's timer turn the page.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, spot.vpImage.getCurrentItem());
        long t = SystemClock.uptimeMillis(); // not while a finger is on it
        // A down event with no up keeps a finger on the pager, so the next 5 s must not turn the
        // page.
        spot.vpImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, spot.vpImage.getCurrentItem());
        // The up event releases the pager for the rest of the test.
        spot.vpImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // a tap on the photo shown opens the gallery at that photo
        ((View) spot.photoViews.get(1)).performClick();
        Intent gallery = shadowOf(spot).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals(2, gallery.getStringArrayListExtra("photos").size());
        assertNotNull(gallery.getStringArrayListExtra("photos").get(1));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs the seed user in straight at the server and keeps the token as LoginActivity does. */
    static void login(Context ctx) throws Exception {
        // A password grant is posted straight to the token endpoint, bypassing the login screen.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/v1/oauth/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"grant_type\":\"password\",\"username\":\"traveller\",\"password\":\"secret123\"}".getBytes("UTF-8"));
        // The \A delimiter makes the scanner return the whole response body as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // saveToken keeps the token response in the settings store, so the app sees a logged-in
        // user.
        LocalDataManager.getInstance(ctx).saveToken(new JSONObject(body));
    }

    static void logout() {
        // Removing the access token is what these tests use as logging out.
        prefs().removePref("access_token");
    }

    /** Whether a message bar (Crouton) or toast with this text is shown on the screen. */
    static boolean shows(Activity a, int resId) {
        String s = a.getString(resId);
        // Up to 10 rounds, one looper second apart. A message bar queued behind others appears
        // only after their 3 s have passed, so a check made too early would miss it.
        for (int k = 0; k < 10; k++) { // message bars queue up, 3 s each
            ShadowLooper.idleMainLooper();
            // String.valueOf turns a missing toast into the text null, so the comparison fails
            // instead of throwing.
            if (s.equals(String.valueOf(ShadowToast.getTextOfLatestToast())) || find(a.getWindow().getDecorView(), s)) return true;
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return false;
    }

    private static boolean find(View v, String s) {
        // This search does not check visibility, so text inside hidden views also counts.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                if (find(((ViewGroup) v).getChildAt(k), s)) return true;
            }
        }
        return false;
    }

    static int icon(ImageView v) {
        // The shadow drawable records the resource id it was loaded from, so the heart state can
        // be compared with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static boolean liked(long spotId) {
        for (Map<String, Object> l : server.table("likes")) {
            // The ids are cast to Number and compared as long, so the check holds whatever numeric
            // type the table stores. User id 1 is the account these tests log in as.
            if ("scenic_spots".equals(l.get("type")) && ((Number) l.get("target_id")).longValue() == spotId
                    && ((Number) l.get("user_id")).longValue() == 1) return true;
        }
        return false;
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        logout();
        SpotDescActivity spot = openSpot("Aiwan Pavilion");
        spot.findViewById(R.id.tv_check_all).performClick();
        // The comment list is started for a result with request code 1.
        IntentForResult all = shadowOf(spot).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), all.intent.getComponent().getClassName());
        assertEquals(2, all.intent.getIntExtra("commentable_id", -1));
        assertEquals("scenic_spots", all.intent.getStringExtra("comment_type"));
        assertEquals(1, all.requestCode);
        spot.findViewById(R.id.tv_share_count).performClick();
        Intent shares = shadowOf(spot).getNextStartedActivity();
        assertEquals(UserShareActivity.class.getName(), shares.getComponent().getClassName());
        // Aiwan Pavilion is spot 2. Its share list opens in spot mode, with statuses_type 0.
        assertEquals(2, shares.getIntExtra("spot_id", -1));
        assertEquals(0, shares.getIntExtra("statuses_type", -1));
        assertEquals("Aiwan Pavilion", shares.getStringExtra("spot_name"));
        spot.rightText.performClick();
        Intent share = shadowOf(spot).getNextStartedActivity();
        assertEquals(EditShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("spot_id", -1));
        assertEquals("Yuelu Mountain", share.getStringExtra("area_name"));
        spot.findViewById(R.id.tv_spot_audio).performClick();
        Intent web = shadowOf(spot).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The panorama address is built from the server URL and the spot id.
        assertEquals(server.url() + "/statics/panorama/2/index.html", web.getStringExtra("web_url"));
        spot.findViewById(R.id.tv_spot_intro).performClick();
        Intent intro = shadowOf(spot).getNextStartedActivity();
        // The intro screen is built from the started intent, so the test can check the text and
        // title it shows.
        SpotDescIntroAcitivity introScreen = Robolectric.buildActivity(SpotDescIntroAcitivity.class, intro).setup().get();
        assertTrue(text(introScreen, R.id.tv_intro).contains("Built in 1792"));
        assertEquals("Aiwan Pavilion", introScreen.titleView.getText().toString());
    }

    @Test
    public void likeWhenLoggedOutLogsInFirstThenUnlikes() throws Exception {
        logout();
        SpotDescActivity spot = openSpot("Lushan Temple");
        spot.ivLike.performClick();
        IntentForResult toLogin = shadowOf(spot).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // A logged-out like starts the login screen for a result with request code 100.
        assertEquals(100, toLogin.requestCode);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.usernameEdit.setText("traveller");
        login.passwordEdit.setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
        // Passing the login screen's result back to the spot screen is what lets it carry on with
        // the pending like.
        shadowOf(spot).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        waitFor("like", () -> liked(1));
        waitFor("red heart", () -> icon(spot.ivLike) == R.drawable.icon_heart_red);
        assertTrue(spot.spotBean.isFavorite());
        // A second copy of the screen, opened while logged in, must show the heart already red
        // from the server's data.
        SpotDescActivity again = openSpot("Lushan Temple"); // shown liked when opened again, logged in
        assertEquals(R.drawable.icon_heart_red, icon(again.ivLike));
        again.ivLike.performClick();
        waitFor("unlike", () -> !liked(1));
        waitFor("grey heart", () -> icon(again.ivLike) == R.drawable.icon_heart_gray);
    }

    @Test
    public void rejectedRefreshAsksToLogIn() throws Exception {
        login(RuntimeEnvironment.getApplication());
        LocalDataManager prefs = prefs();
        final SpotDescActivity spot = openSpot("Lushan Temple");
        // token_time 0 makes the stored token look expired, and the refresh token spent is one the
        // server refuses.
        prefs.putPref("token_time", "0");
        prefs.putPref("refresh_token", "spent");
        spot.ivLike.performClick();
        waitFor("please log in", () -> spot.getString(R.string.please_login).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        IntentForResult toLogin = shadowOf(spot).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(100, toLogin.requestCode);
        // A refused refresh ends at the login screen without sending the like.
        assertTrue(!liked(1));
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheLike() throws Exception {
        login(RuntimeEnvironment.getApplication());
        LocalDataManager prefs = prefs();
        SpotDescActivity spot = openSpot("Lushan Temple");
        String old = prefs.getPref("access_token");
        // Only the token time is changed here, so the refresh succeeds and stores a new access
        // token.
        prefs.putPref("token_time", "0");
        spot.ivLike.performClick();
        waitFor("like", () -> liked(1) && spot.spotBean.isFavorite());
        assertTrue(!old.equals(prefs.getPref("access_token")));
        spot.ivLike.performClick();
        waitFor("unlike", () -> !liked(1));
    }

    @Test
    public void commentsAreReloadedAfterCommenting() throws Exception {
        login(RuntimeEnvironment.getApplication());
        SpotDescActivity spot = openSpot("Lushan Temple");
        spot.findViewById(R.id.btn_send).performClick();
        IntentForResult toComment = shadowOf(spot).getNextStartedActivityForResult();
        // The send button asks the comment screen to focus its input (editview_focus 0).
        assertEquals(0, toComment.intent.getIntExtra("editview_focus", -1));
        final int before = server.table("comments").size();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment.intent).setup().get();
        comment.commentEdit.setText("Quiet courtyard under the pines");
        comment.findViewById(R.id.tv_right).performClick();
        // The comment table gaining one row confirms the post reached the server.
        waitFor("comment posted", () -> server.table("comments").size() == before + 1);
        waitFor("result", () -> shadowOf(comment).getResultCode() == Activity.RESULT_OK);
        // Passing RESULT_OK back is what makes the spot screen reload its comments.
        shadowOf(spot).receiveResult(toComment.intent, Activity.RESULT_OK, null);
        LinearLayout list = (LinearLayout) spot.findViewById(R.id.linear_comment);
        waitFor("new comment shown", () -> find(list, "Quiet courtyard under the pines"));
    }

    @Test
    public void likeWithoutNetworkSaysSoAndSendsNothing() throws Exception {
        login(RuntimeEnvironment.getApplication());
        SpotDescActivity spot = openSpot("Lushan Temple");
        ConnectivityManager cm = (ConnectivityManager) spot.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        spot.ivLike.performClick();
        assertTrue(shows(spot, R.string.error_network_connect));
        // The extra second gives any request time to reach the server before the table is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!liked(1));
    }

    @Test
    public void unknownSpotShowsANetworkError() throws Exception {
        logout();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpotDescActivity.class)
                .putExtra("spot_id", 999).putExtra("spot_name", "Nowhere").putExtra("area_name", "");
        final SpotDescActivity spot = Robolectric.buildActivity(SpotDescActivity.class, i).setup().get();
        waitFor("error", () -> RuntimeEnvironment.getApplication().getString(R.string.error_network)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The spot stays unloaded after the failed request.
        assertEquals(null, spot.spotBean);
    }
}
