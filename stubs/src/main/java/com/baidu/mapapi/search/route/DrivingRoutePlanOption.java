// Stand-in for the Baidu search SDK's DrivingRoutePlanOption.
package com.baidu.mapapi.search.route;

/**
 * The policy is stored but never read by the route search.
 */
public class DrivingRoutePlanOption extends PlanOption<DrivingRoutePlanOption> {
    public enum DrivingPolicy { ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST }

    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption policy(DrivingPolicy p) { policy = p; return this; }
}
