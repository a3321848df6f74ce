package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.NavUtils;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;
import com.sylevia.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.List;

public class GaoNavUtils extends NavUtils {
    public GaoNavUtils(Context context, FAMap fMap) {
        super(context, fMap);
        // If getAMap() returns null here, every route callback below does nothing, since each
        // checks mAMap before drawing.
        mAMap = fMap.getAMap();
    }

    /**
     * Set once in the constructor; all three result callbacks and the overlay factories read it.
     */
    AMap mAMap ;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Only the first route line is drawn. A null or empty list leaves this null, so nothing is
        // drawn and ZoomMap is not called.
        WalkingRouteLine walkingRouteLine = null;
        List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
        if (routeLines != null && routeLines.size() > 0) {
            walkingRouteLine = routeLines.get(0);
        }
        if (walkingRouteLine != null && mAMap != null) {
            WalkingRouteOverlay walkingRouteOverlay = getWalkingRouteOverlay();
            // The new overlay replaces whatever marker click listener the map had, so after
            // several results only the latest overlay receives marker clicks.
            mAMap.setOnMarkerClickListener(walkingRouteOverlay);
            walkingRouteOverlay.setData(walkingRouteLine);
            walkingRouteOverlay.setShowRouteNode(isShowRouteNode);
            walkingRouteOverlay.addToMap();
            ZoomMap();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        DrivingRouteLine drivingRouteLine = null;
        List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
        if (routeLines != null && routeLines.size() > 0) {
            drivingRouteLine = routeLines.get(0);
        }
        if (drivingRouteLine != null && mAMap != null) {
            DrivingRouteOverlay drivingRouteOverlay = getDrivingRouteOverlay();
            mAMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(drivingRouteLine);
            drivingRouteOverlay.setShowRouteNode(isShowRouteNode);
            drivingRouteOverlay.addToMap();
            ZoomMap();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        BikingRouteLine bikingRouteLine = null;
        List<BikingRouteLine> routeLines = bikingRouteResult.getRouteLines();
        if (routeLines != null && routeLines.size() > 0) {
            bikingRouteLine = routeLines.get(0);
        }
        if (bikingRouteLine != null && mAMap != null) {
            BikingRouteOverlay bikingRouteOverlay = getBikingRouteOverlay();
            mAMap.setOnMarkerClickListener(bikingRouteOverlay);
            bikingRouteOverlay.setData(bikingRouteLine);
            bikingRouteOverlay.setShowRouteNode(isShowRouteNode);
            bikingRouteOverlay.addToMap();
            ZoomMap();
        }
    }
    /**
     * Each factory call builds a new overlay. Subclasses can override these to supply their own
     * overlay while the callbacks keep the same draw sequence.
     */
    protected WalkingRouteOverlay getWalkingRouteOverlay() {
        // SendType and defaultColor are copied into the overlay now, so changing them later does
        // not affect an overlay that already exists.
        return new MyWalkingRouteOverlay(mAMap,SendType,defaultColor);
    }
    protected DrivingRouteOverlay getDrivingRouteOverlay() {
        return new MyDrivingRouteOverlay(mAMap,SendType,defaultColor);
    }
    protected BikingRouteOverlay getBikingRouteOverlay() {
        return new MyBikingRouteOverlay(mAMap,SendType,defaultColor);
    }


    /**
     * Supplies the walking overlay's start and end markers and its line color from the outer
     * object's settings.
     */
    class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        int sendType;
        String defaultColor;
        public MyWalkingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        /**
         * Returns null when the base class has no start image for this sendType; otherwise the
         * image is converted for the AMap map using the outer context.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getStartBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getEndBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        /**
         * A null or empty color gives #0072ED. Any string Color.parseColor accepts is used as
         * given, for example "#FF0000" gives 0xFFFF0000. A string it rejects, such as "abc",
         * throws, is caught and yields 0, which in ARGB is fully transparent.
         */
        @Override
        public int getLineColor() {
            if (TextUtils.isEmpty(defaultColor)) {
                return Color.parseColor("#0072ED");
            }
            int color=0;
            try {
                color = Color.parseColor(defaultColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }
    }
    /**
     * Same marker and color rules as the walking overlay, applied to driving routes.
     */
    class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        int sendType;
        String defaultColor;
        public MyDrivingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getStartBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getEndBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        /**
         * Null or empty gives #0072ED, and an unparseable color yields 0 after the exception is
         * printed.
         */
        @Override
        public int getLineColor() {
            if (TextUtils.isEmpty(defaultColor)) {
                return Color.parseColor("#0072ED");
            }
            int color=0;
            try {
                color = Color.parseColor(defaultColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }
    }
    /**
     * Same marker and color rules as the walking overlay, applied to biking routes.
     */
    class MyBikingRouteOverlay extends BikingRouteOverlay {
        int sendType;
        String defaultColor;
        public MyBikingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getStartBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor bitmapDescriptor = getEndBitmapDescriptor(sendType);
            if (bitmapDescriptor == null)
                return null;
            return bitmapDescriptor.getGaoDescriptor(context);
        }

        /**
         * Null or empty gives #0072ED, and an unparseable color yields 0 after the exception is
         * printed.
         */
        @Override
        public int getLineColor() {
            if (TextUtils.isEmpty(defaultColor)) {
                return Color.parseColor("#0072ED");
            }
            int color=0;
            try {
                color = Color.parseColor(defaultColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }
    }
}
