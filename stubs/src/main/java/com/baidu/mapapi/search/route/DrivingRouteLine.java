// Stand-in for the Baidu search SDK's DrivingRouteLine (no traffic data here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        public int[] getTrafficList() { return null; }
    }
}
