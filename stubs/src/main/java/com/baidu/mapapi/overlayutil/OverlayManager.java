// Stand-in for the map SDK demo's route overlay helpers (com.baidu.mapapi.overlayutil): the BaiduMap-typed twin of
// com.sylevia.mapapi.overlayutil, same paging and overlays, no coordinate conversion.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    public static final int MAX_OVERLAY = 50;
    protected BaiduMap mBaiduMap;
    protected List<Overlay> mOverlayList = new ArrayList<>();
    protected boolean isShowRouteNode, isDestroy;
    protected Handler handler = new Handler(Looper.getMainLooper());
    int currentIndex;
    LatLng lastStepLastPoint;
    final Runnable runnable = new Runnable() {
        public void run() {
            List<OverlayOptions> list = getOverlayOptions(currentIndex++);
            if (list != null && list.size() > 0) {
                addToMap(list);
                if (handler != null) handler.postDelayed(this, 400);
            }
        }
    };

    public OverlayManager(BaiduMap baiduMap) { mBaiduMap = baiduMap; }

    /** Draws page 0 now and the later pages (MAX_OVERLAY steps each) from the main looper. */
    public final void addToMap() {
        if (mBaiduMap == null) return;
        removeFromMap();
        currentIndex = 0;
        List<OverlayOptions> list = getOverlayOptions(currentIndex++);
        if (list != null) {
            addToMap(list);
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 300);
            }
        }
    }

    protected void addToMap(List<OverlayOptions> options) {
        for (OverlayOptions o : options) {
            if (mBaiduMap == null || isDestroy) return;
            mOverlayList.add(mBaiduMap.addOverlay(o));
        }
    }

    public final void removeFromMap() {
        for (Overlay o : mOverlayList) o.remove();
        mOverlayList.clear();
    }

    public void onDestroy() {
        isDestroy = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public abstract List<OverlayOptions> getOverlayOptions(int i);

    public void setShowRouteNode(boolean show) { isShowRouteNode = show; }

    public int getLineColor() { return 0; }

    public int getLineWidth() { return 10; }

    public BitmapDescriptor getStartMarker() { return null; }

    public BitmapDescriptor getTerminalMarker() { return null; }

    @Override
    public boolean onMarkerClick(Marker marker) { return false; }

    protected PolylineOptions line(List<LatLng> points) {
        return new PolylineOptions().points(points).width(getLineWidth()).zIndex(5)
                .color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 0, 114, 237));
    }

    /**
     * Page i of a route: start/end markers (when the line has them) on page 0, node markers if shown, and one
     * line per step joined to the previous step, or with merge one line for the page (driving). Steps without
     * way points draw nothing.
     */
    protected List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> route, int i, boolean merge) {
        if (route == null) return null;
        List<OverlayOptions> out = new ArrayList<>();
        if (i == 0) {
            lastStepLastPoint = null;
            marker(out, route.getStarting(), getStartMarker(), "finals_Icon_start.png", 13);
            marker(out, route.getTerminal(), getTerminalMarker(), "finals_Icon_end.png", 13);
        }
        List<? extends RouteStep> steps = route.getAllStep();
        List<LatLng> merged = new ArrayList<>();
        for (int j = i * MAX_OVERLAY; steps != null && j < Math.min(steps.size(), (i + 1) * MAX_OVERLAY) && !isDestroy; j++) {
            RouteStep step = steps.get(j);
            if (isShowRouteNode) {
                marker(out, step.getEntrance(), null, "finals_Icon_line_node.png", 12);
                if (j == steps.size() - 1) marker(out, step.getExit(), null, "finals_Icon_line_node.png", 12);
            }
            List<LatLng> w = step.getWayPoints();
            if (w == null || w.isEmpty()) continue;
            List<LatLng> points = merge ? merged : new ArrayList<>();
            if (lastStepLastPoint != null && points.isEmpty()) points.add(lastStepLastPoint);
            points.addAll(w);
            lastStepLastPoint = w.get(w.size() - 1);
            if (!merge && points.size() > 1) out.add(line(points));
        }
        if (merged.size() > 1) out.add(line(merged));
        return out;
    }

    void marker(List<OverlayOptions> out, RouteNode node, BitmapDescriptor icon, String asset, int z) {
        if (node != null) out.add(new MarkerOptions().position(node.getLocation()).zIndex(z).icon(icon != null ? icon : BitmapDescriptorFactory.fromAsset(asset)));
    }
}
