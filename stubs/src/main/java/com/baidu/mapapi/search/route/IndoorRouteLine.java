// Stand-in for the Baidu search SDK's IndoorRouteLine (never planned here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class IndoorRouteLine extends RouteLine<RouteStep> {
}
