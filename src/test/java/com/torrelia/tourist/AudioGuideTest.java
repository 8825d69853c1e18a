/*
 * Robolectric tests for two audio-guide screens. The portable screen shows the area's landmarks on
 * a map, and a tap on one plays its audio in a popup. The room screen loads a spot's rooms from
 * the stub server and shows each room's map with markers whose popup controls a player. The setup
 * registers a 10-second clip for every audio URL the tests use, so the shadow media player can
 * prepare and run them. Player state, source and position are read through the shadows, and fields
 * the screens keep private are read by reflection.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrelia.tourist.bean.Review;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.map.MapView;


/** The audio guides of the pocket guide's landmark map and of a spot's rooms. */
@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest extends ServerTest {

    @Before
    public void setUp() {
        // Each URL must be registered before a screen sets it as a data source. MediaInfo(10000,
        // 0) gives a 10 000 ms duration with no preparation delay, which the "00:10" total and the
        // seek steps below rely on.
        for (String n : new String[] {"lushan_temple", "aiwan_pavilion", "stuff_platform", "stuff_shelves"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio(n)), new MediaInfo(10000, 0));
        }
    }

    private static String audio(String name) {
        // The URL has to match the one the screens pass to the player exactly, since the data
        // sources are compared for equality.
        return server.url() + "/statics/audio/" + name + ".wav";
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField only searches the runtime class itself, so the name must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A finger down and up on the map at (x, y). */
    static void tap(View map, float x, float y) {
        // Both events share the down time t, and the up comes 50 ms later, so the map sees a
        // single short press.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the touch handling posted (the popup, the player start) before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static MapMarker landmark(int x, int y, String name, String audio) {
        MapMarker m = new MapMarker();
        m.setX(x);
        m.setY(y);
        // A real 20x30 bitmap gives the marker a size for the map's hit test, and the bottom
        // anchor places the icon above its point.
        m.setIcon(Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        m.setAnchorBottom();
        // The tag carries the landmark's name and audio URL, and the popup title and the player
        // both read them from it.
        m.setTag(new String[] {name, audio});
        return m;
    }

    /**
     * The area map image and the route's landmarks come from LocalDataManager's hidden asset and
     * column names, so the map stays empty; the landmarks are placed here as loadRoutesWithLabels builds them.
     */
    @Test
    public void landmarkTapPlaysItsAudioAndDismissingGivesTheMapBack() throws Exception {
        // The route index and area id are what the screen reads from its intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PortableSpotAudioActivity.class)
                .putExtra("route_index", 0).putExtra("area_id", 1);
        ActivityController<PortableSpotAudioActivity> c = Robolectric.buildActivity(PortableSpotAudioActivity.class, i);
        // the manifest's screenOrientation="landscape", which Robolectric does not apply before onCreate
        c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // setup() takes the activity through create, start and resume, so the map view and the
        // audio player exist afterwards.
        PortableSpotAudioActivity screen = c.setup().get();
        MapView map = screen.mapView;
        // The map has no image, which confirms the landmarks below are the only markers.
        assertEquals(null, field(map, "mapImage"));
        ArrayList<MapMarker> marks = new ArrayList<MapMarker>();
        marks.add(landmark(100, 100, "Lushan Temple", audio("lushan_temple")));
        marks.add(landmark(200, 150, "Aiwan Pavilion", audio("aiwan_pavilion")));
        // The empty audio URL is the case the last tap checks.
        marks.add(landmark(300, 150, "Yuelu Academy", ""));
        map.setMarkers(marks);
        map.showMarkers();

        // The tap falls on the first landmark's point, (100, 100).
        tap(map, 100, 100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Lushan Temple", ((TextView) popup.getContentView().findViewById(R.id.tv_spot_name)).getText().toString());
        // This player instance is kept so the test can show that the next landmark gets a new one.
        MediaPlayer first = (MediaPlayer) field(screen.audioPlayer, "mediaPlayer");
        assertEquals(State.STARTED, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(audio("lushan_temple")), shadowOf(first).getDataSource());
        // While the popup is open, the map is dimmed and ignores touches.
        assertTrue((Boolean) field(map, "dimmed"));
        assertFalse((Boolean) field(map, "touchEnabled"));
        c.pause(); // leaving the screen pauses, coming back resumes
        assertEquals(State.PAUSED, shadowOf(first).getState());
        c.resume();
        assertEquals(State.STARTED, shadowOf(first).getState());

        // Back closes the popup; idling lets the dismissal run, and the player is released (END)
        // rather than paused.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals(State.END, shadowOf(first).getState());
        assertFalse((Boolean) field(map, "dimmed"));
        assertTrue((Boolean) field(map, "touchEnabled"));

        tap(map, 200, 150); // the next landmark plays on a new player
        MediaPlayer second = (MediaPlayer) field(screen.audioPlayer, "mediaPlayer");
        // Each landmark plays on a player of its own, because the previous one was released.
        assertNotSame(first, second);
        assertEquals(State.STARTED, shadowOf(second).getState());
        assertEquals(DataSource.toDataSource(audio("aiwan_pavilion")), shadowOf(second).getDataSource());
        // The play button toggles, so a press while playing pauses.
        popup.getContentView().findViewById(R.id.btn_play).performClick();
        assertEquals(State.PAUSED, shadowOf(second).getState());
        // The popup is closed directly here, so the check after the next tap shows that no popup
        // opens.
        popup.dismiss();

        tap(map, 300, 150); // no audio file
        assertTrue(SpotDescTest.shows(screen, R.string.error_audio_file));
        assertFalse(popup.isShowing());
    }

    private static SpotAudioActivity openRooms() throws Exception {
        // Spot 3 has two rooms on the stub server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpotAudioActivity.class)
                .putExtra("spot_id", 3).putExtra("spot_name", "Yuelu Academy");
        final SpotAudioActivity screen = Robolectric.buildActivity(SpotAudioActivity.class, i).setup().get();
        // The room map image is downloaded in the background, so the screen is only usable once
        // the image field is set.
        waitFor("room map", () -> field(screen.mapView, "mapImage") != null);
        return screen;
    }

    @Test
    public void roomMapMarkersOpenTheAudioPlayer() throws Exception {
        SpotAudioActivity screen = openRooms();
        // The first room is selected by default.
        assertEquals("Lecture Hall", screen.room.getName());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        ArrayList<?> marks = (ArrayList<?>) field(screen.mapView, "markers");
        assertEquals(2, marks.size());
        // Room markers carry a Review bean as their tag, not the landmarks' string pair.
        assertEquals("Lecture platform", ((Review) ((MapMarker) marks.get(0)).getTag()).getName());
        assertEquals(View.VISIBLE, screen.rightButton.getVisibility());

        tap(screen.mapView, 120, 80);
        View popup = screen.spotPopup.getContentView();
        assertTrue(screen.spotPopup.isShowing());
        assertEquals("Lecture platform", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Two chairs for the two lecturers.", ((TextView) popup.findViewById(R.id.tv_desc)).getText().toString());
        // Idling lets the player prepare and start before its state is read.
        popup.findViewById(R.id.btn_play).performClick();
        ShadowLooper.idleMainLooper();
        MediaPlayer player = screen.audioPlayer.getPlayer();
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(audio("stuff_platform")), shadowOf(player).getDataSource());
        // The total comes from the 10 000 ms registered in setUp: 10 s reads "00:10".
        assertEquals("00:10", ((TextView) popup.findViewById(R.id.tv_total)).getText().toString());
        // A tenth of 10 000 ms is 1 000 ms, checked within 50 ms.
        popup.findViewById(R.id.btn_speed).performClick(); // forward a tenth
        ShadowLooper.idleMainLooper();
        assertEquals(1000, player.getCurrentPosition(), 50);
        // The rewind takes the position from about 1 000 ms back to about 0.
        popup.findViewById(R.id.btn_rewind).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, player.getCurrentPosition(), 50);
        // After 2 500 ms of playback the label reads "00:02", so the fraction of a second is
        // dropped.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor("progress", () -> ((TextView) popup.findViewById(R.id.tv_position)).getText().toString().equals("00:02"));
        // 2.5 s plus 8 s passes the 10 s end, so completion stops the player and puts the label
        // back to the start.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS); // the end: back to the start
        assertFalse(screen.audioPlayer.isPlaying());
        assertEquals("00:00", ((TextView) popup.findViewById(R.id.tv_position)).getText().toString());
        // After completion a press restarts the same player, and the next press pauses it.
        popup.findViewById(R.id.btn_play).performClick(); // plays again
        assertEquals(State.STARTED, shadowOf(player).getState());
        popup.findViewById(R.id.btn_play).performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // Close both hides the popup and releases the player (END).
        popup.findViewById(R.id.btn_close).performClick();
        assertFalse(screen.spotPopup.isShowing());
        assertEquals(State.END, shadowOf(player).getState());

        // The second marker's stuff has no audio, so play reports the audio-file error.
        tap(screen.mapView, 260, 140); // a stuff without audio
        popup.findViewById(R.id.btn_play).performClick();
        assertTrue(SpotDescTest.shows(screen, R.string.error_audio_file));
    }

    @Test
    public void theRoomListSwitchesTheMapToAnotherRoom() throws Exception {
        final SpotAudioActivity screen = openRooms();
        // The right button opens the popup that lists the spot's rooms.
        screen.rightButton.performClick();
        assertTrue(screen.roomsPopup.isShowing());
        ListView rooms = (ListView) screen.roomsPopup.getContentView().findViewById(R.id.lv_rooms);
        assertEquals(2, rooms.getAdapter().getCount());
        // Picking position 1 closes the list and loads the second room, whose map has a single
        // marker.
        rooms.performItemClick(null, 1, 1);
        assertFalse(screen.roomsPopup.isShowing());
        waitFor("second room", () -> ((ArrayList<?>) field(screen.mapView, "markers")).size() == 1);
        assertEquals("Imperial Library", screen.room.getName());
        tap(screen.mapView, 90, 200);
        assertEquals("Book shelves", ((TextView) screen.spotPopup.getContentView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRoomMapTheServerDoesNotHaveEndsTheLoadingWithAnError() throws Exception {
        final SpotAudioActivity screen = openRooms();
        // Pointing the room at an image the server lacks makes the reload fail.
        screen.room.setPanoramaUrl(server.url() + "/statics/no_room.png");
        screen.startDataLoad();
        waitFor("loading ended", () -> screen.progressBar.getVisibility() == View.GONE);
        assertTrue(SpotDescTest.shows(screen, R.string.error_network));
        // A failed download leaves no .tmp file behind in the cache directory.
        assertFalse(new java.io.File(screen.getCacheDir(), "no_room.png.tmp").exists());
    }

    @Test
    public void centringOnAMarkerScrollsDownToIt() throws Exception {
        MapView map = new MapView(RuntimeEnvironment.getApplication(), null);
        // A 1000x1000 image in a 400x300 view can scroll 700 px down and 600 px across.
        map.setMapImage(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        map.layout(0, 0, 400, 300);
        map.centerOnMarker(landmark(100, 700, "Lushan Temple", null)); // x needs no scroll
        // The offset puts the marker at the view's vertical middle: -(700 - 300 / 2) = -550.
        assertEquals(-550f, map.getOffsetY(), 0);
    }

    @Test
    public void spotWithoutRoomsSaysSo() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpotAudioActivity.class)
                .putExtra("spot_id", 2).putExtra("spot_name", "Aiwan Pavilion");
        final SpotAudioActivity screen = Robolectric.buildActivity(SpotAudioActivity.class, i).setup().get();
        // Once rooms is set, the load has finished, even with an empty result.
        waitFor("rooms", () -> screen.rooms != null);
        assertTrue(SpotDescTest.shows(screen, R.string.error_unknown));
        // With no rooms there is no list to open, so the right button stays hidden.
        assertEquals(View.GONE, screen.rightButton.getVisibility());
    }
}
