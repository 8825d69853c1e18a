// Stand-in for the route-planning SDK's WalkRouteResult: the paths found and the two ends asked for.
package com.amap.api.services.route;

import java.util.List;

public final class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(RouteSearch.FromAndTo fromAndTo, List<WalkPath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
