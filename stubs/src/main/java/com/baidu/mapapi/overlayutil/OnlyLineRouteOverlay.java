// Stand-in for the map SDK demo's OnlyLineRouteOverlay: one straight polyline through the points, in getLineColor() (0: the default blue).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class OnlyLineRouteOverlay extends OverlayManager {
    List<LatLng> points;

    public OnlyLineRouteOverlay(BaiduMap baiduMap) { super(baiduMap); }

    public void setData(List<LatLng> list) { points = list; }

    @Override
    public List<OverlayOptions> getOverlayOptions(int i) {
        if (points == null || i != 0) return null;
        return Collections.singletonList(line(points));
    }
}
