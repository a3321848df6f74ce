// Stand-in for the Baidu search SDK's MassTransitRouteLine (never planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class MassTransitRouteLine extends RouteLine<RouteStep> {
}
