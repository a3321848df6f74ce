// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int color = 0xff000000, width = 5;

    /**
     * Accepts any list; the SDK's points() throws at once on null or fewer than 2 points.
     */
    public PolylineOptions points(List<LatLng> p) { points = p; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions width(int w) { width = w; return this; }
    public PolylineOptions zIndex(int z) { zIndex = z; return this; }

    @Override
    Overlay create() {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("a polyline needs at least 2 points");
        return new Polyline(this);
    }
}
