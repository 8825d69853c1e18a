/*
 * Starts the launcher, lets its main looper run so that it can start NewMainActivity, builds the
 * main screen from that intent, and waits for the area markers loaded from the test server. The
 * marker tag of the first area must carry an id and the yuelu name.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import com.torrelia.tourist.map.MapMarker;

/** The launcher opens the main screen, which loads the areas and shows them on the area map. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTest {

    @Test
    public void launcherOpensMainScreenWithAreaMarkers() throws Exception {
        LuanchActivity launcher = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        // Advances the main looper by two seconds so that any posted or delayed start runs before
        // the started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());

        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        waitFor("area markers", () -> main.areaMarkers != null && !main.areaMarkers.isEmpty());
        // Two markers but one entry in areas, so the two lists are not one to one and must not be
        // indexed together.
        assertEquals(2, main.areaMarkers.size());
        HashMap tag = (HashMap) ((MapMarker) main.areaMarkers.get(0)).getTag();
        assertNotNull(tag.get("id"));
        assertEquals(main.getString(R.string.yuelu), tag.get("name"));
        assertEquals(1, main.areas.size());
    }
}
