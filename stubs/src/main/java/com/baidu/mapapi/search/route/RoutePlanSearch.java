// Stand-in for the Baidu search SDK's RoutePlanSearch: plans one straight leg between the two ends, where the
// stand-in place list has map data; answers on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.function.Consumer;

import standin.map.Places;

/**
 * Only the from and to locations of an option are read, so a policy set on DrivingRoutePlanOption
 * never changes the planned route, unlike the SDK.
 */
public class RoutePlanSearch {
    final Handler main = new Handler(Looper.getMainLooper());
    OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        return plan(o, new WalkingRouteResult(), new WalkingRouteLine(), new WalkingRouteLine.WalkingStep(), r -> listener.onGetWalkingRouteResult(r));
    }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        return plan(o, new DrivingRouteResult(), new DrivingRouteLine(), new DrivingRouteLine.DrivingStep(), r -> listener.onGetDrivingRouteResult(r));
    }

    public boolean bikingSearch(BikingRoutePlanOption o) {
        return plan(o, new BikingRouteResult(), new BikingRouteLine(), new BikingRouteLine.BikingStep(), r -> listener.onGetBikingRouteResult(r));
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }

    <S extends RouteStep, L extends RouteLine<S>, R extends PlanResult<L>> boolean plan(PlanOption<?> o, R r, L line, S step, Consumer<R> deliver) {
        LatLng a = o.from == null ? null : o.from.location, b = o.to == null ? null : o.to.location;
        r.error = a == null || b == null ? ERRORNO.SEARCH_OPTION_ERROR
                : !Places.covered(a) || !Places.covered(b) ? ERRORNO.RESULT_NOT_FOUND
                : DistanceUtil.getDistance(a, b) < 10 ? ERRORNO.ST_EN_TOO_NEAR : ERRORNO.NO_ERROR;
        if (r.error == ERRORNO.NO_ERROR) {
            step.leg(a, b);
            line.set(new RouteNode(a), new RouteNode(b), Collections.singletonList(step));
            r.lines = Collections.singletonList(line);
        }
        main.post(() -> { if (listener != null) deliver.accept(r); });
        return r.error != ERRORNO.SEARCH_OPTION_ERROR;
    }
}
