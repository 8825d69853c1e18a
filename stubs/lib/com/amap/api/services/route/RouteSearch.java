// Small replacement for the route-planning SDK's RouteSearch (no route server can be reached): a
// bus, drive or walk search answers one path straight from start to end, its length the great-circle
// distance, handed to the listener with rCode 0 on the main thread. The query's mode, city and
// avoid settings do not change that one path.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public final class RouteSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static float distance(FromAndTo fromAndTo) {
        return AMapUtils.calculateLineDistance(
                new LatLng(fromAndTo.from.getLatitude(), fromAndTo.from.getLongitude()),
                new LatLng(fromAndTo.to.getLatitude(), fromAndTo.to.getLongitude()));
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        // The work runs as a task posted to the main thread, not in the background as in the SDK,
        // so the listener is called only after this method has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each result holds one path carrying only a distance, whereas the SDK's paths
                // also carry steps and durations.
                List<BusPath> paths = Collections.singletonList(new BusPath(distance(query.fromAndTo)));
                listener.onBusRouteSearched(new BusRouteResult(query.fromAndTo, paths), 0);
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<DrivePath> paths = Collections.singletonList(new DrivePath(distance(query.fromAndTo)));
                listener.onDriveRouteSearched(new DriveRouteResult(query.fromAndTo, paths), 0);
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<WalkPath> paths = Collections.singletonList(new WalkPath(distance(query.fromAndTo)));
                listener.onWalkRouteSearched(new WalkRouteResult(query.fromAndTo, paths), 0);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static final class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static final class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static final class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static final class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }
}
