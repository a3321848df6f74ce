// Stand-in for the Baidu search SDK's route plan listener.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult r);
    void onGetTransitRouteResult(TransitRouteResult r);
    void onGetMassTransitRouteResult(MassTransitRouteResult r);
    void onGetDrivingRouteResult(DrivingRouteResult r);
    void onGetIndoorRouteResult(IndoorRouteResult r);
    void onGetBikingRouteResult(BikingRouteResult r);
}
