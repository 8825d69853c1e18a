// Stand-in for the route-planning SDK's DrivePath.
package com.amap.api.services.route;

public final class DrivePath extends Path {
    DrivePath(float distance) {
        super(distance);
    }
}
