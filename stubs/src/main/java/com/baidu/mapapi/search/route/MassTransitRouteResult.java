// Stand-in for the Baidu search SDK's MassTransitRouteResult.
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult extends PlanResult<MassTransitRouteLine> {
}
