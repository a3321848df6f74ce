// Stand-in for the Baidu map SDK's Marker: an icon at a point (first frame of an animated one), tappable.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class Marker extends Overlay {
    final MarkerOptions o;

    Marker(MarkerOptions o) { this.o = o; }

    Rect bounds(Projection p) {
        Point s = p.toScreenLocation(o.position);
        Bitmap b = o.icons.get(0).bitmap;
        int l = s.x - (int) (b.getWidth() * o.anchorX), t = s.y - (int) (b.getHeight() * o.anchorY);
        return new Rect(l, t, l + b.getWidth(), t + b.getHeight());
    }

    @Override
    void draw(Canvas c, Projection p) {
        Rect r = bounds(p);
        c.save();
        c.rotate(o.rotate, r.exactCenterX(), r.exactCenterY());
        c.drawBitmap(o.icons.get(0).bitmap, r.left, r.top, null);
        c.restore();
    }
}
