// Stand-in for the map SDK's WalkRouteOverlay: the start and end of a WalkPath on the stand-in map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {
    /**
     * Context and path go unused here; the SDK's overlay draws the path itself from them.
     */
    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
    }
}
