// Stand-in for the Baidu map SDK's MapView: holds its BaiduMap (which draws nothing); a tap goes to the marker under it.
// The custom style switches are recorded, not applied.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    static boolean customEnable;
    static String stylePath;
    final BaiduMap map;
    boolean scale = true, zoomControls = true;

    public MapView(Context c) { this(c, null); }

    public MapView(Context c, BaiduMapOptions o) {
        super(c);
        map = new BaiduMap(this, o == null ? null : o.status);
    }

    public BaiduMap getMap() { return map; }

    public static void setCustomMapStylePath(String path) { stylePath = path; }

    public static void setMapCustomEnable(boolean b) { customEnable = b; }

    public void showScaleControl(boolean b) { scale = b; }

    public void showZoomControls(boolean b) { zoomControls = b; }

    public void onCreate(Context c, Bundle b) {}

    public void onSaveInstanceState(Bundle b) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { map.clear(); }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) map.tap((int) e.getX(), (int) e.getY());
        return true;
    }
}
