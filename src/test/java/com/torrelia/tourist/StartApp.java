/*
 * Runs the launcher under Robolectric against the stub server that ServerTest provides, then
 * follows the intent the launcher starts into NewMainActivity. Once the area markers have loaded,
 * it prints the visible texts of the main window, each scenic area with its summary, and each map
 * marker's name.
 */
package com.torrelia.tourist;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelia.tourist.bean.AreaChildren;
import com.torrelia.tourist.bean.AreaItem;
import com.torrelia.tourist.map.MapMarker;

/**
 * The start (README): the launcher under Robolectric against the stub server, then what the main screen shows.
 * Not a test of its own; run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + server.url());
        LuanchActivity launcher = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        // Runs whatever the launcher has queued on the main looper, for up to two seconds of
        // simulated time. The next started activity is read only after this, so it is not null
        // when the launcher starts it from queued work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The main screen is built from the launcher's own intent, so it gets whatever extras the
        // launcher put in.
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // The printing below reads areas and areaMarkers, so the test first waits until the marker
        // list is non-empty.
        waitFor("area markers", () -> main.areaMarkers != null && !main.areaMarkers.isEmpty());

        System.out.println("== main screen (" + main.getClass().getSimpleName() + ") ==");
        print(main.getWindow().getDecorView());
        // areas and areaMarkers are iterated as plain Objects, hence the casts to AreaItem and
        // MapMarker. Each marker's tag is a HashMap whose "name" entry is printed.
        for (Object area : main.areas) {
            for (AreaChildren child : ((AreaItem) area).getChildren()) {
                System.out.println("scenic area: " + child.getName() + " - " + child.getSummary());
            }
        }
        for (Object marker : main.areaMarkers) {
            System.out.println("map marker: " + ((HashMap) ((MapMarker) marker).getTag()).get("name"));
        }
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped
     * together with its whole subtree, and only TextViews with non-empty text are printed, which
     * includes buttons and edit fields.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
