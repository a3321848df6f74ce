// Stand-in for the Baidu map SDK's MapView: the view its BaiduMap draws into; a tap goes to the marker under it.
// A custom style file tints the land with the first #rrggbb colour it holds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapView extends FrameLayout {
    static boolean customEnable;
    static int styleColor;
    final BaiduMap map;
    boolean scale = true, zoomControls = true;

    public MapView(Context c) { this(c, null); }

    public MapView(Context c, BaiduMapOptions o) {
        super(c);
        setWillNotDraw(false);
        map = new BaiduMap(this, o == null ? null : o.status);
    }

    public BaiduMap getMap() { return map; }

    public static void setCustomMapStylePath(String path) {
        try {
            Matcher m = Pattern.compile("#[0-9a-fA-F]{6}").matcher(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
            styleColor = m.find() ? Color.parseColor(m.group()) : 0;
        } catch (Exception e) {
            throw new IllegalArgumentException("custom map style file cannot be read: " + path, e);
        }
    }

    public static void setMapCustomEnable(boolean b) { customEnable = b; }

    public void showScaleControl(boolean b) { scale = b; }

    public void showZoomControls(boolean b) { zoomControls = b; }

    public void onCreate(Context c, Bundle b) {}

    public void onSaveInstanceState(Bundle b) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { map.clear(); }

    @Override
    protected void onDraw(Canvas c) { map.draw(c); }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) map.tap((int) e.getX(), (int) e.getY());
        return true;
    }
}
