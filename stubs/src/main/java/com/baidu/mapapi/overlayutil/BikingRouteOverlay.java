// Stand-in for the map SDK demo's BikingRouteOverlay: draws a BikingRouteLine (see OverlayManager).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

public class BikingRouteOverlay extends OverlayManager {
    protected BikingRouteLine mRouteLine;

    public BikingRouteOverlay(BaiduMap baiduMap) { super(baiduMap); }

    public void setData(BikingRouteLine line) { mRouteLine = line; }

    @Override
    public List<OverlayOptions> getOverlayOptions(int i) { return routeOptions(mRouteLine, i, false); }
}
