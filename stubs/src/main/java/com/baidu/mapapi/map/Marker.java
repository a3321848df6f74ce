// Stand-in for the Baidu map SDK's Marker: an icon at a point (first frame of an animated one), tappable.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class Marker extends Overlay {
    final MarkerOptions o;

    Marker(MarkerOptions o) { this.o = o; }

    /** Where the icon stands on screen: centred above its point. */
    Rect bounds(Projection p) {
        Point s = p.toScreenLocation(o.position);
        Bitmap b = o.icons.get(0).bitmap;
        int l = s.x - b.getWidth() / 2, t = s.y - b.getHeight();
        return new Rect(l, t, l + b.getWidth(), t + b.getHeight());
    }
}
