// Stand-in for the map SDK demo's WalkingRouteOverlay: draws a WalkingRouteLine (see OverlayManager).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    protected WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) { super(baiduMap); }

    public void setData(WalkingRouteLine line) { mRouteLine = line; }

    @Override
    public List<OverlayOptions> getOverlayOptions(int i) { return routeOptions(mRouteLine, i, false); }
}
