// Stand-in for the route-planning SDK's BusRouteResult: the paths found and the two ends asked for.
package com.amap.api.services.route;

import java.util.List;

public final class BusRouteResult extends RouteResult {
    private final List<BusPath> paths;

    BusRouteResult(RouteSearch.FromAndTo fromAndTo, List<BusPath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
