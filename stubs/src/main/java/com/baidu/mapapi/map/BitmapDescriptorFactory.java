// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: loads icons; null when there is nothing to load.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap b) { return b == null ? null : new BitmapDescriptor(b); }

    public static BitmapDescriptor fromPath(String path) { return fromBitmap(BitmapFactory.decodeFile(path)); }

    public static BitmapDescriptor fromResource(int id) {
        return fromBitmap(BitmapFactory.decodeResource(SDKInitializer.context.getResources(), id));
    }

    public static BitmapDescriptor fromAsset(String name) {
        try (InputStream in = SDKInitializer.context.getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the view at its natural size. */
    public static BitmapDescriptor fromView(View v) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
        if (w <= 0 || h <= 0) return null;
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return new BitmapDescriptor(b);
    }
}
