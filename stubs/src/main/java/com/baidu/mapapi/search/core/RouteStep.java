// Stand-in for the Baidu search SDK's RouteStep: one straight leg with its way points, entrance, exit and
// compass direction (degrees); the SDK's step classes inherit entrance/exit/direction from here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    List<LatLng> wayPoints;
    RouteNode entrance, exit;
    int direction;

    public void leg(LatLng a, LatLng b) {
        wayPoints = Arrays.asList(a, b);
        entrance = new RouteNode(a);
        exit = new RouteNode(b);
        double y = Math.toRadians(a.latitude), y2 = Math.toRadians(b.latitude), dx = Math.toRadians(b.longitude - a.longitude);
        direction = (int) Math.round((Math.toDegrees(Math.atan2(Math.sin(dx) * Math.cos(y2),
                Math.cos(y) * Math.sin(y2) - Math.sin(y) * Math.cos(y2) * Math.cos(dx))) + 360) % 360);
    }

    public List<LatLng> getWayPoints() { return wayPoints; }
    public RouteNode getEntrance() { return entrance; }
    public RouteNode getExit() { return exit; }
    public int getDirection() { return direction; }
}
