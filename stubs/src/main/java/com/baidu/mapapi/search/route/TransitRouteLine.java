// Stand-in for the Baidu search SDK's TransitRouteLine (never planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<RouteStep> {
}
