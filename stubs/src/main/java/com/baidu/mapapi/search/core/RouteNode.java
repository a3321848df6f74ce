// Stand-in for the Baidu search SDK's RouteNode: a point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    final LatLng location;

    public RouteNode(LatLng l) { location = l; }

    public LatLng getLocation() { return location; }
}
