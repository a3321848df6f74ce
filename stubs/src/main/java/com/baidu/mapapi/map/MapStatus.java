// Stand-in for the Baidu map SDK's MapStatus: camera target, zoom and the screen point the target is drawn at.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target; this.zoom = zoom; this.targetScreen = targetScreen;
    }

    /** This status with the fields s sets (a Builder leaves the others unset). */
    MapStatus merge(MapStatus s) {
        return new MapStatus(s.target != null ? s.target : target, Float.isNaN(s.zoom) ? zoom : s.zoom,
                s.targetScreen != null ? s.targetScreen : targetScreen);
    }

    public static class Builder {
        LatLng target;
        float zoom = Float.NaN;
        Point screen;

        public Builder target(LatLng t) { target = t; return this; }
        public Builder zoom(float z) { zoom = z; return this; }
        public Builder targetScreen(Point p) { screen = p; return this; }
        public MapStatus build() { return new MapStatus(target, zoom, screen); }
    }
}
