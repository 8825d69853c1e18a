// Stand-in for the route-planning SDK's WalkPath.
package com.amap.api.services.route;

public final class WalkPath extends Path {
    WalkPath(float distance) {
        super(distance);
    }
}
