/*
 * Builds test situations and reads back results for Robolectric tests of the login and share
 * screens. Server state is made by direct HTTP form posts (post) and read back from the test
 * server's tables (row), while app state is made through prefs() and through real activities built
 * with Robolectric. A static flag links noConnection to the before/after hook that puts the server
 * address back. The view helpers move lists and popups by running the main looper, so they need an
 * activity that has already been set up.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;


import de.keyboardsurfer.android.widget.crouton.Crouton;

/** Helpers of the account and share tests: sessions, the server's tables, messages shown. */
public abstract class UserSupport extends ServerTest {
    /**
     * Set only by noConnection and cleared by the hook below, so the hook restores the server
     * address only after a test has pointed the app elsewhere.
     */
    private static boolean deadServer;
    private static int pictures;

    /** A token from the server's token endpoint, saved as the app's login saves it. */
    static void loggedInAs(String username, String password) throws Exception {
        // The form values go in unencoded, and the whole response body is parsed as JSON for
        // saveToken; the test stops here unless saveToken returns true.
        assertTrue(prefs().saveToken(new JSONObject(post("/api/v1/oauth/token",
                "grant_type=password&username=" + username + "&password=" + password, null))));
    }

    /** Logs in through the login screen, which saves the token, the password and the user. */
    static void signIn(String username, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameEdit.setText(username);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The test goes on only after waitFor sees the login activity's isFinishing turn true.
        waitFor("the login", login::isFinishing);
    }

    /** A user signed up at the server (SMS code, then POST /users). */
    static void newUser(String username, String phone, String password) throws Exception {
        // The SMS request must come first: lastSmsCode reads the code the server made for this
        // phone, and the sign-up form must carry it.
        post("/api/v1/commons/sms", "phone=" + phone, null);
        post("/api/v1/users", "username=" + username + "&password=" + password + "&phone=" + phone
                + "&code=" + server.lastSmsCode(phone), null);
    }

    static void loggedOut() {
        prefs().removePref("access_token");
        prefs().removePref("refresh_token");
    }

    /** The saved token is past its lifetime for the app, and the server no longer takes it either. */
    static void tokenExpired() {
        prefs().putPref("token_time", "0");
        server.setClockOffset(8000);
    }

    /** No connection: the app's requests go to a port where nothing answers. */
    static void noConnection() {
        System.setProperty("tourist.server", "http://127.0.0.1:9");
        deadServer = true;
    }

    /**
     * A request queue of each test's own: Robolectric drops the answers a test leaves undelivered, and Volley
     * then holds back every later request of the same method and URL for good.
     */
    @Before
    @After
    public void freshRequestQueue() {
        // Runs both before and after each test, and JUnit runs @After even when a test fails, so a
        // dead address never carries over to the next test.
        if (deadServer) {
            System.setProperty("tourist.server", server.url());
            deadServer = false;
        }
    }

    static String post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Statuses of 400 and above carry their body on the error stream, and getInputStream
        // throws for them, so error answers come back as text too.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the body, which ends the loop; decoding happens once all
        // bytes are in, so a character split across two reads stays whole.
        for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    /** A share posted at the server by the logged-in user; its id. */
    static int postStatus(int spotId, String text) throws Exception {
        // Spaces become '+', which form decoding turns back into spaces; the text is otherwise
        // sent unencoded, so it must hold no '&' or '='.
        post("/api/v1/statuses", "scenic_spot_id=" + spotId + "&text=" + text.replace(' ', '+'), prefs().getPref("access_token"));
        // Takes the newest statuses row with this text, so of two shares with the same text the
        // later one's id comes back; Number covers whichever integer type the table holds.
        return ((Number) row("statuses", "text", text).get("id")).intValue();
    }

    /** The newest row of a server table whose columns hold these values (key, value, key, value...). */
    static Map<String, Object> row(String table, Object... kv) {
        List<Map<String, Object>> rows = server.table(table);
        next: for (int k = rows.size() - 1; k >= 0; k--) {
            for (int i = 0; i < kv.length; i += 2) {
                // Both sides go through String.valueOf, so 7 matches an Integer 7, a Long 7 or the
                // text "7", and a null value matches a missing column. kv must have even length.
                // Example: row("statuses", "text", "hi") over rows of id 1 and 2, both with text
                // hi, scans from the end and returns the row of id 2.
                if (!String.valueOf(kv[i + 1]).equals(String.valueOf(rows.get(k).get(kv[i])))) continue next;
            }
            return rows.get(k);
        }
        return null;
    }

    /** A picture file, of another size each time (so that each upload is a new one). */
    static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        // Example: the first call in the JVM writes a 40x48 picture and the next one 41x48, so no
        // two files have the same bytes.
        ImageIO.write(new BufferedImage(40 + pictures++, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
    }

    /** What the album (a gallery app) answers when the user picks a picture: its row names a file the test writes. */
    static Intent albumPick() throws Exception {
        final String path = new File(System.getProperty("java.io.tmpdir"), "album-" + System.nanoTime() + ".jpg").getPath();
        writePicture(path);
        Uri uri = Uri.parse("content://gallery.app.provider/images/7");
        // Robolectric's content resolver answers a query on this uri with the cursor below. Every
        // column name maps to index 0 and every getString gives the file path, so whichever column
        // the app reads, it gets the picture just written.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return path; }
            public void close() { }
        });
        return new Intent().setData(uri);
    }

    /** The shares of a spot, opened with the extras SpotDescActivity gives (its share count). */
    static UserShareActivity spotShares(int spotId, String spotName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserShareActivity.class);
        intent.putExtra("spot_id", spotId).putExtra("statuses_type", 0).putExtra("spot_name", spotName).putExtra("area_name", "Yuelu");
        final UserShareActivity shares = Robolectric.buildActivity(UserShareActivity.class, intent).setup().get();
        waitFor("the first page", () -> shares.hasMore);
        return shares;
    }

    /** The laid-out view of a list's row, scrolled into sight. */
    static View rowOf(AbsListView list, int position) {
        // Runs at most 20 rounds of 50 ms on the main looper, for as long as layout is pending or
        // the row has no child view. The child index is the position minus the first visible one:
        // first visible 3 and position 5 give child 2.
        for (int k = 0; k < 20 && (list.isLayoutRequested() || list.getChildAt(position - list.getFirstVisiblePosition()) == null); k++) {
            if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) list.setSelection(position);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Null when 20 rounds were not enough to lay the row out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolled to the end of a list, which then stops (what the screens page on). */
    static void scrollToEnd(AbsListView list, AbsListView.OnScrollListener screen) {
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        rowOf(list, last);
        // setSelection jumps without a scroll gesture, so the idle state that the screen pages on
        // is sent to the listener by hand, after the last row is laid out.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps like (or unlike) in the popup of a share's more button. */
    static void tapLike(View row) {
        // The popup is read from the application's latest PopupWindow right after the click, so
        // the more button must open it at once; pass a row from rowOf so that it is laid out.
        row.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_like).performClick();
    }

    /** Takes down the messages shown so far (message bars and toasts). */
    static void clearMessages() {
        Crouton.cancelAllCroutons();
        ShadowToast.reset();
        // Runs what is waiting on the main looper, so that the cancels take effect before the test
        // checks the screen again.
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a message bar (Crouton) or another view with this text shows on the activity. */
    static boolean shows(Activity activity, int resId) {
        return shows(activity.getWindow().getDecorView(), activity.getString(resId));
    }

    static boolean shows(View v, String text) {
        // Matches a substring, case-sensitive, and only in a TextView that isShown (it and every
        // parent visible, and attached). Example: "failed" is found in "Login failed".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        // Depth-first over the children; the first match anywhere below ends the search.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            if (shows(((ViewGroup) v).getChildAt(k), text)) return true;
        }
        return false;
    }
}
