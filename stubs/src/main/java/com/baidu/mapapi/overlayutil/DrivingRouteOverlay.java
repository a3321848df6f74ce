// Stand-in for the map SDK demo's DrivingRouteOverlay: draws a DrivingRouteLine (see OverlayManager).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    protected DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) { super(baiduMap); }

    public void setData(DrivingRouteLine line) { mRouteLine = line; }

    @Override
    public List<OverlayOptions> getOverlayOptions(int i) { return routeOptions(mRouteLine, i, true); }
}
