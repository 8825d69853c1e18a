// Stand-in for the route-planning SDK's DriveRouteResult: the paths found and the two ends asked for.
package com.amap.api.services.route;

import java.util.List;

public final class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, List<DrivePath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
