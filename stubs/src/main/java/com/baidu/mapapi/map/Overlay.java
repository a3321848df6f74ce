// Stand-in for the Baidu map SDK's Overlay: something drawn on a map, removable.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    abstract void draw(Canvas c, Projection p);

    public void remove() {
        if (map != null) map.remove(this);
        map = null;
    }
}
