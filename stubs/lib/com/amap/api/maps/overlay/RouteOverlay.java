// Stand-in for the map SDK's route overlay base: puts a start and an end marker on the map, takes
// them off, and moves the camera so both fit in the map view.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

public class RouteOverlay {
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private Marker startMarker;
    private Marker endMarker;

    RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        // Only a start and an end marker go on the map here; the SDK's route overlays also draw
        // the route's lines between them.
        startMarker = map.addMarker(new MarkerOptions().position(start));
        endMarker = map.addMarker(new MarkerOptions().position(end));
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            endMarker.remove();
            startMarker = null;
            endMarker = null;
        }
    }

    /** Centres the camera between start and end, zoomed so the larger of the two spans fits 256 dp. */
    public void zoomToSpan() {
        double latSpan = Math.abs(start.latitude - end.latitude);
        double lngSpan = Math.abs(start.longitude - end.longitude);
        double span = Math.max(Math.max(latSpan, lngSpan), 1e-6);
        float zoom = (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
        LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }
}
