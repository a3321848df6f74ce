// Stand-in for the Baidu map SDK's Polyline: a line through points (dotted lines drawn dashed in their colour).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class Polyline extends Overlay {
    final PolylineOptions o;

    Polyline(PolylineOptions o) { this.o = o; }

    @Override
    void draw(Canvas c, Projection p) {
        Path path = new Path();
        for (int i = 0; i < o.points.size(); i++) {
            Point s = p.toScreenLocation(o.points.get(i));
            if (i == 0) path.moveTo(s.x, s.y); else path.lineTo(s.x, s.y);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(o.color);
        paint.setStrokeWidth(o.width);
        if (o.dotted) paint.setPathEffect(new DashPathEffect(new float[]{o.width * 2, o.width}, 0));
        c.drawPath(path, paint);
    }
}
