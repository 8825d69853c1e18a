/*
 * Exercises AMapActivity in its area-spots and tickets modes, TouristMapActivity and
 * SpotsActivity, each opened from the intent an earlier screen started. Markers are counted by
 * reading the map's private markers list. An info window is reached by tapping the map's centre,
 * where the camera target and a marker lie. The tourist.location property supplies a location fix,
 * and the @After hook clears it so that no later test inherits it.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.util.RequestManager;

/** The area map, the products map, the nearby-spots map and the spot list. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest extends ScreenTestBase {

    @After
    public void noLocation() {
        System.clearProperty("tourist.location");
    }

    /**
     * Reads the map's private markers list by reflection. This works only while that field keeps
     * the name markers and holds a List.
     */
    private static int markers(AMap map) {
        return ((List<?>) ReflectionHelpers.getField(map, "markers")).size();
    }

    /** Taps the middle of the map, where the camera's target is. */
    private static void tapCentre(View activityRoot) {
        MapView map = (MapView) activityRoot.findViewById(R.id.map);
        // Half the width and height give the view's centre, where the camera target is drawn, so a
        // marker at the target gets the tap.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
    }

    @Test
    public void areaMarkerOpensItsSpotsOnTheMapAndTheSpotWindowLeadsOn() throws Exception {
        NewMainActivity main = startMain();
        tapMarker(main.mapView, (MapMarker) main.areaMarkers.get(0));
        Intent intent = next(main);
        // Here area_id travels as the String "1", while the list button below sends it to
        // SpotsActivity as the int 1.
        assertEquals("1", intent.getStringExtra("area_id"));
        assertEquals(0, intent.getIntExtra("type", -1));

        final AMapActivity map = open(intent);
        waitFor("spots", () -> map.spots != null);
        // One marker per spot. The camera sits on the first spot at zoom 16, which is why the
        // centre tap below hits that spot.
        assertEquals(3, map.spots.size());
        assertEquals(3, markers(map.aMap));
        Restaurant first = (Restaurant) map.spots.get(0);
        CameraPosition camera = map.aMap.getCameraPosition();
        assertEquals(first.getCoordinates()[0], camera.target.latitude, 1e-9);
        assertEquals(16f, camera.zoom, 0);

        // Tapping the centre hits the first spot's marker and opens the spot window with its name.
        tapCentre(map.getWindow().getDecorView());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_spot_window).getVisibility());
        assertEquals(first.getName(), ((TextView) map.findViewById(R.id.tv_spot_names)).getText().toString());

        map.findViewById(R.id.bt_spot_more).performClick();
        intent = next(map);
        assertEquals(SpotDescActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getId(), intent.getIntExtra("spot_id", -1));
        assertEquals(main.getString(R.string.yuelu), intent.getStringExtra("area_name"));

        map.findViewById(R.id.btn_spot_audio).performClick();
        intent = next(map);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The panorama page's URL is built from the spot id.
        assertTrue(intent.getStringExtra("web_url").endsWith("/statics/panorama/" + first.getId() + "/index.html"));

        map.findViewById(R.id.iv_right).performClick();
        intent = next(map);
        assertEquals(SpotsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("area_id", -1));
        // The list button also finishes the map, so back does not return to it.
        assertTrue(map.isFinishing());
    }

    @Test
    public void areaWithoutSpotsShowsTheDefaultCentreAndTheNoSpotDialog() throws Exception {
        // Area 99 gets no spots. There are no markers, the camera stays at zoom 10, and a dialog
        // appears that its own button dismisses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapActivity.class)
                .putExtra("area_id", "99").putExtra("area_name", "none").putExtra("type", 0);
        final AMapActivity map = open(intent);
        waitFor("spots", () -> map.spots != null);
        assertEquals(0, markers(map.aMap));
        assertEquals(10f, map.aMap.getCameraPosition().zoom, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_no_spot).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ticketsOnTheMapShowTheirWindowAndOpenTheTicketWithItsDistance() throws Exception {
        System.setProperty("tourist.location", "28.1862,112.9437");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketsActivity.class)
                .putExtra("area_id", 10).putExtra("type", 100);
        final TicketsActivity tickets = open(intent);
        waitFor("tickets", () -> !tickets.discountList.isEmpty());
        tickets.findViewById(R.id.iv_right).performClick();
        intent = next(tickets);
        // From the ticket list, the right button starts the map with type 1, the mode that shows
        // goods.
        assertEquals(1, intent.getIntExtra("type", -1));

        final AMapActivity map = open(intent);
        Attraction first = tickets.discountList.get(0);
        // One marker per ticket, and the camera is centred on the first ticket, so the centre tap
        // opens its goods window.
        assertEquals(tickets.discountList.size(), markers(map.aMap));
        assertEquals(first.getCoordinates()[1], map.aMap.getCameraPosition().target.longitude, 1e-9);
        tapCentre(map.getWindow().getDecorView());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_goods_window).getVisibility());
        assertEquals(first.getName(), ((TextView) map.findViewById(R.id.tv_goods_name)).getText().toString());

        map.findViewById(R.id.bt_goods_more).performClick();
        intent = next(map);
        assertEquals(TicketDescActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getId(), intent.getIntExtra("product_id", -1));
        // The distance must look like 1.23km: optional digits, a point, exactly two decimals, then
        // km. A value such as 1.2km would fail. The actual value is the assertion message.
        assertTrue(intent.getStringExtra("distance"), intent.getStringExtra("distance").matches("\\d*\\.\\d\\dkm"));

        map.findViewById(R.id.iv_right).performClick();
        intent = next(map);
        // Going back through the right button starts TicketsActivity again with the same area id
        // and type 100 the list was opened with.
        assertEquals(TicketsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("area_id", -1));
        assertEquals(100, intent.getIntExtra("type", -1));
    }

    @Test
    public void nearbyMapShowsTheSpotsAroundTheFixAndHandsThemToTheList() throws Exception {
        System.setProperty("tourist.location", "28.1862,112.9437");
        final TouristMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), TouristMapActivity.class));
        // spotList is set when the nearby answer arrives. The first spot, the nearest one, becomes
        // the walking route's destination.
        waitFor("nearby spots", () -> map.spotList != null);
        assertFalse(map.spotList.isEmpty());
        Restaurant nearest = map.spotList.get(0);
        assertNotNull(map.destinationPoint);
        assertEquals(nearest.getCoordinates()[0], map.destinationPoint.getLatitude(), 1e-9);

        // the walking route's end marker covers the nearest spot: tap the next one
        Restaurant second = map.spotList.get(1);
        // Zoom 18 is close enough that only the second spot's marker lies at the centre when
        // tapped.
        map.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(second.getCoordinates()[0], second.getCoordinates()[1]), 18));
        tapCentre(map.getWindow().getDecorView());
        assertEquals(second.getName(), ((TextView) map.findViewById(R.id.tv_spot_names)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tv_spot_distance)).getText().toString().matches("\\d*\\.\\d\\dkm"));
        tap(map.findViewById(R.id.map), 1, 1); // away from every marker: the window closes
        assertEquals(View.GONE, map.findViewById(R.id.rl_spot_window).getVisibility());

        map.findViewById(R.id.iv_right).performClick();
        Intent intent = next(map);
        assertEquals(SpotsActivity.class.getName(), intent.getComponent().getClassName());
        SpotsActivity spots = open(intent);
        ListView list = (ListView) spots.findViewById(R.id.lv_spots);
        // populateItems makes the ListView create its rows, so getChildAt(0) returns a real row.
        shadowOf(list).populateItems();
        // The list shows exactly the spots the map handed over.
        assertEquals(map.spotList.size(), spots.spotAdapter.getCount());
        TextView distance = (TextView) list.getChildAt(0).findViewById(R.id.tv_distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertTrue(distance.getText().toString().endsWith("km"));
    }

    @Test
    public void aBodyWithoutSpotsCrashesNeitherTheNearbyMapNorAListWithoutSpots() throws Exception {
        TouristMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), TouristMapActivity.class));
        // An answer with only a meta status and no spot data leaves spotList null instead of
        // throwing.
        new MapSpotListener(map).onResponse("{\"meta\":{\"status\":500}}");
        assertEquals(null, map.spotList);
        SpotsActivity spots = open(new Intent(RuntimeEnvironment.getApplication(), SpotsActivity.class));
        // SpotsActivity opened with no spots creates no adapter.
        assertEquals(null, spots.spotAdapter);
    }

    @Test
    public void getParametersWithSpacesReachTheServer() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // The value contains a comma and a space. The request only gets a real answer if the GET
        // parameter reaches the server intact.
        params.put("center_point", "28.1862, 112.9437");
        final String[] answer = new String[1];
        // Method 0 is used, with success and error lambdas writing into the same holder. The error
        // case writes a marker string, so the wait ends either way.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).sendRequest(
                "http://203.0.113.10:8888/api/v1/scenic_spots/circle", 0, r -> answer[0] = (String) r,
                e -> answer[0] = "error", params, null);
        waitFor("the answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("Yuelu Academy"));
    }

    @Test
    public void spotListLoadsTheNextPageAtItsEndAndSaysWhenThereIsNoMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotsActivity.class)
                .putExtra("area_id", 1).putExtra("area_name", "Yuelu Mountain");
        final SpotsActivity spots = open(intent);
        // After the first page, page has moved on to 2.
        waitFor("first page", () -> spots.spots.size() == 3);
        assertEquals(2, spots.page);
        ListView list = (ListView) spots.findViewById(R.id.lv_spots);
        shadowOf(list).populateItems();

        // The idle callback asks for page 2, which comes back empty. hasMore turning true marks
        // that request's end, the count stays 3 and page stays 2.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the end of the list", () -> spots.hasMore);
        assertEquals(3, spots.spots.size());
        assertEquals(2, spots.page);
        assertTrue(shows(spots, R.string.no_more_data));

        shadowOf(list).performItemClick(1);
        intent = next(spots);
        assertEquals(SpotDescActivity.class.getName(), intent.getComponent().getClassName());
        // Item 1 opens SpotDescActivity with that spot's id and the area name taken from the
        // list's own intent.
        assertEquals(((Restaurant) spots.spots.get(1)).getId(), intent.getIntExtra("spot_id", -1));
        assertEquals("Yuelu Mountain", intent.getStringExtra("area_name"));
    }
}
