// Stand-in for the route-planning SDK's Path: one way from start to end and its length in metres.
package com.amap.api.services.route;

public class Path {
    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
