// Stand-in for the Baidu map SDK's UiSettings: records the gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scroll = true, zoom = true, centerZoom;

    public void setScrollGesturesEnabled(boolean b) { scroll = b; }
    public void setZoomGesturesEnabled(boolean b) { zoom = b; }
    public void setEnlargeCenterWithDoubleClickEnable(boolean b) { centerZoom = b; }
}
