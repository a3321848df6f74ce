// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng p) { return newMapStatus(new MapStatus.Builder().target(p).build()); }

    public static MapStatusUpdate newLatLngZoom(LatLng p, float z) { return newMapStatus(new MapStatus.Builder().target(p).zoom(z).build()); }

    public static MapStatusUpdate zoomTo(float z) { return newMapStatus(new MapStatus.Builder().zoom(z).build()); }

    public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate(m -> m.status.merge(s)); }

    /** The point x,y pixels right/down of the target's screen point becomes the target. */
    public static MapStatusUpdate scrollBy(int x, int y) {
        return new MapStatusUpdate(m -> {
            Point c = m.center();
            return m.status.merge(new MapStatus.Builder().target(m.getProjection().fromScreenLocation(new Point(c.x + x, c.y + y))).build());
        });
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) { return newLatLngBounds(b, 0, 0); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int width, int height) { return fit(b, width, height, 0, 0); }

    /** As above, into the view less the padding on each side. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int left, int top, int right, int bottom) { return fit(b, 0, 0, left + right, top + bottom); }

    /** Centres on b at the largest zoom (3..21) at which b fits into width x height pixels (0 = the view's size less padW x padH). */
    private static MapStatusUpdate fit(LatLngBounds b, int width, int height, int padW, int padH) {
        return new MapStatusUpdate(m -> {
            int w = width > 0 ? width : m.view.getWidth() - padW, h = height > 0 ? height : m.view.getHeight() - padH;
            double[] ne = Projection.world(b.northeast), sw = Projection.world(b.southwest);
            double z = Math.log(Math.min(w / (ne[0] - sw[0]), h / (sw[1] - ne[1]))) / Math.log(2);
            float zoom = w == 0 || h == 0 ? m.status.zoom : (float) Math.max(3, Math.min(21, z));
            return m.status.merge(new MapStatus.Builder().target(b.getCenter()).zoom(zoom).build());
        });
    }
}
