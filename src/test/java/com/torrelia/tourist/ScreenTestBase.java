/*
 * Shared helpers for the screen tests, built on the stub server base. Each test starts with no
 * stored login. Tests then build activities under Robolectric, take the intent an activity started
 * and open it as the next screen, swap the active network, look for a message by its text, and
 * send touch events. startMain keeps polling through waitFor until the main screen's markers are
 * shown, so the tap helpers meet markers that are already placed. tapMarker turns a marker's
 * position and anchor mode into a point that it passes to tap.
 */
package com.torrelia.tourist;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelia.tourist.map.MapMarker;


/** Helpers of the main-screen, map, settings and plain-screen tests (not a test itself). */
public abstract class ScreenTestBase extends ServerTest {

    /** The message bar and the app's stores outlive a test: start each test with no message queued and no login. */
    @Before
    public void resetShared() {
        // Removing the stored access token is what makes the app see no login. JUnit runs
        // superclass @Before methods first, so ServerTest.resetApp has already cleared the message
        // bars and the request queue by the time this runs.
        prefs().removePref("access_token");
    }

    /** The main screen as LaunchToMainRunnable opens it, once its area markers are on the map. */
    static NewMainActivity startMain() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the wait starts.
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // the markers are built on a thread, then handed to the map by a message that may come a little later
        waitFor("area markers", () -> main.areaMarkers != null && !main.areaMarkers.isEmpty()
                && !(Boolean) ReflectionHelpers.getField(main.mapView, "markersHidden"));
        return main;
    }

    /** Builds and shows the screen an intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the intent must be explicit. The
        // unchecked cast means that a screen of the wrong type fails with a ClassCastException at
        // the caller's assignment, not here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Robolectric hands back the oldest started intent that has not been taken yet and removes
        // it from the queue, or returns null when there is none. Successive calls therefore walk
        // through the screens in the order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null makes getActiveNetworkInfo return null, which the app reads as no
        // connection. Callers save activeNetwork() first so they can restore it.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    static NetworkInfo activeNetwork() {
        return ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** True when the text is on screen in the activity (a message bar) or is the latest toast. */
    static boolean shows(Activity activity, int resId) {
        // Idling first lets posted toasts and message-bar views appear before the check.
        ShadowLooper.idleMainLooper();
        String text = activity.getString(resId);
        // The latest toast is checked first, then a depth-first search of the window's whole view
        // tree.
        return text.equals(ShadowToast.getTextOfLatestToast()) || find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // An invisible view hides its whole subtree, so text inside a hidden container never
        // counts as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters with any CharSequence, so styled (spanned) text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A short press and release at one point of a view. */
    static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up event is stamped 50 ms later, so the view
        // sees a short press rather than a long one.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers that the view posts run only when the looper is idled.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the middle of a marker on the app's own map view. */
    static void tapMarker(View mapView, MapMarker marker) {
        // x is the middle of the icon, measured from the marker's x. In anchor mode 0 the marker's
        // y is treated as the icon's top, and in any other mode as its bottom. For example, a
        // 40×60 icon at (100, 200) is tapped at (120, 230) in mode 0 and at (120, 170) otherwise.
        tap(mapView, marker.getX() + marker.getIcon().getWidth() / 2f,
                marker.getAnchorMode() == 0 ? marker.getY() + marker.getIcon().getHeight() / 2f
                        : marker.getY() - marker.getIcon().getHeight() / 2f);
    }
}
