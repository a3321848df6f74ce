// Stand-in for the Baidu search SDK's IndoorRouteResult.
package com.baidu.mapapi.search.route;

public class IndoorRouteResult extends PlanResult<IndoorRouteLine> {
}
