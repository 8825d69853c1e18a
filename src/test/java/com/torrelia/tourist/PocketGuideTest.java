/*
 * Follows the pocket guide from the home screen into PortableGuideActivity. It then reads the
 * guide.db file that the screen writes into the cache dir, to check which spots each area's guide
 * merged into it. Each test starts with guide.db deleted and reads it back through a read-only
 * SQLite query, which can race the app's own writes. It polls with waitFor until the expected spot
 * ids appear. Switching areas in the popup repeats the merge for the second area.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.PopupWindow;

import com.torrelia.tourist.util.LocalDataManager;


/**
 * The pocket guide. The travel guides of both areas are fetched and merged into guide.db;
 * the routes are then read back through guide.db's id/position columns and the map images, whose names are
 * hidden ("") in LocalDataManager, so the screen stops there with error_unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketGuideTest extends ServerTest {
    /**
     * Path of guide.db in LocalDataManager's cache dir, set fresh before each test.
     */
    private File guideDb;

    @Before
    public void freshGuideDb() throws Exception {
        // LocalDataManager's private context field is read by reflection, so the test deletes and
        // reads the same file the app writes.
        Field f = LocalDataManager.class.getDeclaredField("context");
        f.setAccessible(true);
        Context ctx = (Context) f.get(prefs());
        guideDb = new File(ctx.getCacheDir(), "guide.db");
        guideDb.delete(); // the app copies it from the assets again
    }

    /** name → {spot_id, audio, cover, summary} of guide.db's table spot. */
    private Map<String, String[]> spots() {
        Map<String, String[]> m = new HashMap<String, String[]>();
        // An empty map while the file is missing, so polling callers see no entry instead of an
        // open failure.
        if (!guideDb.exists()) return m;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(guideDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select name, spot_id, audio, cover, summary from spot", null);
        while (c.moveToNext()) m.put(c.getString(0), new String[] {c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
        c.close();
        db.close();
        return m;
    }

    /** The spot's spot_id, or null while the app is still copying or writing guide.db. */
    private String spotId(String name) {
        try {
            return spots().get(name)[0];
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static PortableGuideActivity openFromHome() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The pocket guide button needs the area ids, so the click waits until the area markers
        // loaded from the server are present.
        waitFor("areas", () -> main.areaMarkers != null && !main.areaMarkers.isEmpty());
        main.findViewById(R.id.iv_pocket_guide).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PortableGuideActivity.class.getName(), next.getComponent().getClassName());
        // The two area ids, 1 and 2, are handed over as area_yuelu and area_juzizhou.
        assertEquals(1, next.getIntExtra("area_yuelu", -1));
        assertEquals(2, next.getIntExtra("area_juzizhou", -1));
        return Robolectric.buildActivity(PortableGuideActivity.class, next).setup().get();
    }

    @Test
    public void mergesTheGuidesOfBothAreasThenStopsAtTheHiddenRouteColumns() throws Exception {
        final PortableGuideActivity guide = openFromHome();
        // Lushan Temple 1, Aiwan Pavilion 2 and Yuelu Academy 3 all present means the first area's
        // guide has been fully merged.
        waitFor("Yuelu guides merged", () -> "1".equals(spotId("Lushan Temple")) && "3".equals(spotId("Yuelu Academy"))
                && "2".equals(spotId("Aiwan Pavilion")));
        Map<String, String[]> s = spots();
        assertEquals("2", s.get("Aiwan Pavilion")[0]);
        assertEquals("3", s.get("Yuelu Academy")[0]);
        assertEquals(server.url() + "/statics/audio/lushan_temple.wav", s.get("Lushan Temple")[1]);
        assertTrue(s.get("Lushan Temple")[2].startsWith(server.url()));
        assertEquals("One of the oldest Buddhist temples in the region.", s.get("Lushan Temple")[3]);
        // Youth Statue is already a row but has spot_id 0 here; it gets 5 only after switching to
        // the second area below.
        assertEquals("0", s.get("Youth Statue")[0]);
        waitFor("loading closed", () -> !guide.loadingDialog.isShowing());
        assertTrue(SpotDescTest.shows(guide, R.string.error_unknown));
        // Reading the routes back fails, so yueluGuides is never set and the screen shows
        // error_unknown.
        assertEquals(null, guide.yueluGuides);

        // the area switch: Orange Isle
        guide.rightButton.performClick();
        // The area popup is reached through the application shadow's latest popup window; choosing
        // rb_jzz merges the second area and closes the popup.
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(areas.isShowing());
        areas.getContentView().findViewById(R.id.rb_jzz).performClick();
        waitFor("Orange Isle guides merged", () -> "5".equals(spotId("Youth Statue")) && "4".equals(spotId("Orange Isle Head")));
        assertEquals("4", spots().get("Orange Isle Head")[0]);
        assertFalse(areas.isShowing());
        waitFor("loading closed", () -> !guide.loadingDialog.isShowing());
        assertEquals(null, guide.juzizhouGuides);
    }

    @Test
    public void unknownAreaShowsANetworkError() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PortableGuideActivity.class)
                .putExtra("area_yuelu", 999).putExtra("area_juzizhou", 2);
        final PortableGuideActivity guide = Robolectric.buildActivity(PortableGuideActivity.class, i).setup().get();
        // Area id 999 is unknown to the server, so the fetch fails and the screen shows
        // error_network.
        waitFor("error", () -> SpotDescTest.shows(guide, R.string.error_network));
        assertFalse(guide.loadingDialog.isShowing()); // it cannot be cancelled: left up, it blocks the screen
        assertFalse(guideDb.exists()); // nothing merged
    }
}
