// Stand-in for the Baidu map SDK's Projection: Web-Mercator pixels (256 << zoom per world) around the map's target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * The SDK maps BD09 points through Baidu's own Mercator plane, not this plain spherical Web
 * Mercator.
 */
public class Projection {
    final double[] target;
    final double scale;
    final Point center;

    Projection(MapStatus s, Point center) {
        target = world(s.target); scale = Math.pow(2, s.zoom); this.center = center;
    }

    /** World pixel coordinates at zoom 0. */
    static double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * 256, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256};
    }

    public Point toScreenLocation(LatLng p) {
        double[] w = world(p);
        return new Point((int) Math.round(center.x + (w[0] - target[0]) * scale), (int) Math.round(center.y + (w[1] - target[1]) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = target[0] + (p.x - center.x) / scale, y = target[1] + (p.y - center.y) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256)))), x / 256 * 360 - 180);
    }
}
