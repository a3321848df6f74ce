// Stand-in for the Baidu search SDK's PlanNode: a route end given by location.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    PlanNode(LatLng l) { location = l; }

    public static PlanNode withLocation(LatLng l) { return new PlanNode(l); }
}
