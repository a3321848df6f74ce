// Stand-in for the Baidu map SDK's BaiduMap, a renderer: keeps the overlays, camera and listeners it is given
// and answers taps on markers; it draws nothing (a snapshot is a blank bitmap of the view's size).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus s);
        void onMapStatusChangeStart(MapStatus s, int reason);
        void onMapStatusChange(MapStatus s);
        void onMapStatusChangeFinish(MapStatus s);
    }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker m); }

    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap b); }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    final UiSettings ui = new UiSettings();
    final Handler main = new Handler(Looper.getMainLooper());
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, null);
    int mapType;
    OnMapLoadedCallback loaded;
    OnMapStatusChangeListener change;
    OnMarkerClickListener click;

    BaiduMap(MapView v, MapStatus s) {
        view = v;
        if (s != null) status = status.merge(s);
        main.post(() -> { if (loaded != null) loaded.onMapLoaded(); });
    }

    Point center() {
        return status.targetScreen != null ? status.targetScreen : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    public Projection getProjection() { return new Projection(status, center()); }

    public MapStatus getMapStatus() { return status.merge(new MapStatus.Builder().targetScreen(center()).build()); }

    /**
     * These switches are only stored; no drag or pinch moves this map, unlike the Baidu SDK's
     * gestures.
     */
    public UiSettings getUiSettings() { return ui; }

    public void setMapType(int t) { mapType = t; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { loaded = c; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { change = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { click = l; }

    /** Camera changes made by code are reported with reason 3, like the SDK's developer-change reason. */
    public void setMapStatus(MapStatusUpdate u) {
        if (change != null) change.onMapStatusChangeStart(status, 3);
        status = u.op.apply(this);
        if (change != null) { change.onMapStatusChange(status); change.onMapStatusChangeFinish(status); }
    }

    /**
     * Applies the change at once, with no animation, unlike the Baidu SDK, which animates the
     * camera over time.
     */
    public void animateMapStatus(MapStatusUpdate u) { setMapStatus(u); }

    public Overlay addOverlay(OverlayOptions o) {
        Overlay v = o.create();
        v.map = this;
        v.zIndex = o.zIndex;
        overlays.add(v);
        overlays.sort(Comparator.comparingInt(x -> x.zIndex));
        return v;
    }

    void remove(Overlay o) { overlays.remove(o); }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) o.remove();
    }

    /** The topmost marker under the tap gets the click. */
    boolean tap(int x, int y) {
        Projection p = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && ((Marker) o).bounds(p).contains(x, y)) return click != null && click.onMarkerClick((Marker) o);
        }
        return false;
    }

    public void snapshot(SnapshotReadyCallback cb) {
        main.post(() -> cb.onSnapshotReady(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
