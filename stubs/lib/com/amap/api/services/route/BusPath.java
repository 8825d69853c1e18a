// Stand-in for the route-planning SDK's BusPath.
package com.amap.api.services.route;

public final class BusPath extends Path {
    BusPath(float distance) {
        super(distance);
    }
}
