// Stand-in for the Baidu map SDK's Overlay: something kept on a map, removable.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) map.remove(this);
        map = null;
    }
}
