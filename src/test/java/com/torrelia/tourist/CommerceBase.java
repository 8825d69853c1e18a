/*
 * Shared setup and helpers for the commerce tests. Each test starts logged out, with no location
 * override. call talks to the stub server's API directly, as an outside client would, and is used
 * to create accounts and tokens that are then saved into the app's preferences as a login saves
 * them. The remaining helpers start activities, click and type by view id, count server rows, and
 * search the window's views for a shown text.
 */
package com.torrelia.tourist;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import de.keyboardsurfer.android.widget.crouton.Crouton;

/** Shared steps of the events, tickets, products, orders and payment tests (not a test itself). */
public abstract class CommerceBase extends ServerTest {

    @Before
    public void loggedOut() {
        // The tourist.location property is cleared before and after each test, so a location set
        // by one test does not reach the next.
        System.clearProperty("tourist.location");
        prefs().removePref("access_token");
        prefs().removePref("refresh_token");
    }

    @After
    public void noLocation() {
        System.clearProperty("tourist.location");
    }

    /** A call to the stub server, as a client other than the app would make it; returns the body. */
    static String call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/v1" + path).openConnection();
        c.setRequestMethod(method);
        // The bearer header is added only when a token is given, so anonymous calls carry none.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The JSON body is written as UTF-8.
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For a status of 400 or more, HttpURLConnection's input stream throws, so the error
        // stream is read to return the error body as text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            // Reading stops at end of stream, where read returns -1.
            for (int n; (n = in.read(b)) > 0;) body.write(b, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Logs a new account in (phone and SMS code) and saves its token in the app, as a login does. */
    static String loginNewUser() throws Exception {
        // "137" plus eight random digits, zero-padded: a draw of 0.0123 gives 1230000, hence
        // "13701230000". Each call is therefore very likely a new account.
        String phone = String.format("137%08d", (int) (Math.random() * 1e8));
        call("POST", "/commons/sms", "{\"phone\":\"" + phone + "\"}", null);
        // The code comes back from the stub server's record of the SMS sent for the phone, not
        // from a device.
        return saveToken(call("POST", "/oauth/token", "{\"grant_type\":\"sms\",\"phone\":\"" + phone
                + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}", null));
    }

    /** Logs a seeded account in by password and saves its token in the app. */
    static String login(String username, String password) throws Exception {
        return saveToken(call("POST", "/oauth/token", "{\"grant_type\":\"password\",\"username\":\"" + username
                + "\",\"password\":\"" + password + "\"}", null));
    }

    private static String saveToken(String tokenJson) throws Exception {
        // The whole token JSON goes to the preferences; the access token is then read back from
        // them.
        prefs().saveToken(new JSONObject(tokenJson));
        return prefs().getPref("access_token");
    }

    /** Makes the saved token look expired to the app (its refresh token stays valid). */
    static void expireToken() {
        // A token time of "0" makes the token look old enough that the app refreshes it before a
        // call.
        prefs().putPref("token_time", "0");
    }

    static long count(String table, String key, Object value) {
        // Both sides go through String.valueOf, so an Integer 4 matches a stored Long 4, and a
        // null value matches rows without the key (both are "null").
        return server.table(table).stream().filter(m -> String.valueOf(value).equals(String.valueOf(m.get(key)))).count();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() runs create, start and resume, so the screen has its views and has started its
        // first load.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static ShadowActivity.IntentForResult forResult(Activity a) {
        // This takes the started intent off the shadow's queue, so each one can be read only once.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Taps the list's "loading more" row, shown as while a page loads; it is no item, so nothing opens. */
    static Intent tapFooter(Activity a, ListView lv, View footerView) {
        // The footer is made visible as during a load, and the list is scrolled far enough that it
        // is on screen.
        footerView.setVisibility(View.VISIBLE);
        lv.scrollListBy(1000);
        // The tap goes 5 px below the footer's top, inside its row.
        ScreenTestBase.tap(lv, 10, footerView.getTop() + 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // null here means the tap opened nothing.
        return next(a);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        // A null intent gives null, so "nothing started" can be asserted directly.
        return i == null ? null : i.getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a message bar (Crouton) with this text is on the screen. */
    static boolean shown(Activity a, int resId) {
        // Idling first lets a Crouton that was posted get attached before the search.
        ShadowLooper.idleMainLooper();
        return has(a, View.NO_ID, a.getString(resId));
    }

    /** Whether a TextView with this id (any id for NO_ID) shows this text on the screen. */
    static boolean has(Activity a, int id, String s) {
        return find(a.getWindow().getDecorView(), id, s);
    }

    private static boolean find(View v, int id, String s) {
        // Matches need the exact full text; NO_ID accepts a view of any id.
        if (v instanceof TextView && (id == View.NO_ID || v.getId() == id) && s.equals(((TextView) v).getText().toString())) return true;
        // The search is depth-first through every child, so a match anywhere under the decor view
        // counts.
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                if (find(((ViewGroup) v).getChildAt(k), id, s)) return true;
            }
        }
        return false;
    }
}
