/*
 * Adapts the AMap SDK to the BaseMapView interface, so callers pass and receive Baidu LatLng
 * values while an AMap MapView draws the map. Each incoming coordinate goes through BaiduToGao and
 * each outgoing one through GaoToBaiduConvert, using converters built in InitData. Init creates
 * the view and wires the load, camera and marker listeners; the lifecycle methods are then
 * forwarded to the view, and onDestroy tears it down. Zoom levels are shifted by one between the
 * caller's scale and AMap's. Bounds updates requested before the map loads are queued, and
 * non-animated moves are hidden from the status listener.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.CutPictureUtils;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.finalsmaplibs.NavUtils;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.ArrayList;
import java.util.List;

public class FAMap extends BaseMapView {

    /**
     * Camera updates from ZoomMap that arrive while isLoad is false; onMapLoaded applies them in
     * order without animation, skips null entries, then clears the list.
     */
    List<CameraUpdate> updates = new ArrayList<>();
    // 百度转换高德
    CoordinateConverter converter_amap;
    MapView mMapView;
    /**
     * Null until Init gets the map, and null again after onDestroy; almost every method checks it,
     * so calls outside that span do nothing.
     */
    AMap aMap;
    /**
     * Created on the first CutPicture call and reused after that.
     */
    CutPictureUtils cutPictureUtils;
    /**
     * Created on the first NavLocation call; released and nulled in onDestroy.
     */
    GaoNavUtils gaoNavUtils;
    //记录是否是代码直接移动的地图，此时移动过程中不通知地图状态变化
    private boolean isChangeLocal = false;
    /**
     * Screen point from changeMapCenter; -1 means none set. When set, it takes precedence over the
     * default point, both in Init and in ResetMapCenter.
     */
    private int centerX = -1, centerY = -1;
    UiSettings mUiSettings;
    /**
     * Default screen center from ResetMapCenter, applied only while no explicit center has been
     * set.
     */
    int defaultX = -1, defaultY = -1;

    /**
     * Name of the preferences file that holds the custom style path under the key
     * "custom_map_path".
     */
    private static String CustomAMapPreference = "finals_custom_amp";

    /**
     * Writes the path with commit, which is synchronous, and drops the static cache so the next
     * read returns the new value. Only maps built by a later Init pick it up; a live map changes
     * only through the instance setCustomMapStylePath.
     */
    public static void setCustomMapStylePath(Context mContext, String path) {
        SharedPreferences preferences = mContext.getSharedPreferences(CustomAMapPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("custom_map_path", path);
        editor.commit();
        FAMap.path = null;
    }

    /**
     * Process-wide cache of the stored path. Null means not read yet; an empty string means it was
     * read and nothing is stored.
     */
    private static String path = null;

    /**
     * Returns the cached path, or reads preferences once and caches what it finds. An empty result
     * makes Init skip enabling custom styling.
     */
    private static String getCustomMapStylePath(Context mContext) {
        String mPath = "";
        if (path != null) {
            mPath = path;
        } else {
            SharedPreferences preferences = mContext.getSharedPreferences(CustomAMapPreference, Context.MODE_PRIVATE);
            try {
                mPath = preferences.getString("custom_map_path", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            path = mPath;
        }
        return mPath;
    }

    public FAMap(Context mContext) {
        super(mContext);
    }

    @Override
    protected void InitData(Context mContext) {
        super.InitData(mContext);
        InitConvertUtil();
    }

    @Override
    public void Init(LatLng mLocationLatLng, float InitZoom) {
        // Caller zoom levels are one above AMap's, with a floor of 3. Example: 17 becomes 16,
        // while 3.5 becomes 2.5 and is raised to 3.
        InitZoom = InitZoom - 1;
        if (InitZoom <= 3) {
            InitZoom = 3;
        }
        // Without a location the MapView is built with default options and no initial camera.
        AMapOptions aMapOptions = null;
        if (mLocationLatLng != null) {
            com.amap.api.maps.model.LatLng latLng = BaiduToGao(mLocationLatLng);
            aMapOptions = new AMapOptions();
            CameraPosition position = new CameraPosition(latLng, InitZoom, 0, 0);
            aMapOptions.camera(position);
        }
        if (aMapOptions != null) {
            mMapView = new MapView(mContext, aMapOptions);
        } else {
            mMapView = new MapView(mContext);
        }
        AddToMap(mMapView);
        if (mMapView != null) {
            aMap = mMapView.getMap();
        }

        if (aMap != null) {
            mUiSettings = aMap.getUiSettings();
            // A stored style path is loaded and custom styling is enabled before the map type is
            // set.
            String customStylePath = getCustomMapStylePath(mContext);
            if (!TextUtils.isEmpty(customStylePath)) {
                setCustomMapStylePath(customStylePath);
                aMap.setMapCustomEnable(true);
            }
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // Applies the center set by changeMapCenter, or else the default center, requested
            // before the map existed.
            if (centerX != -1 && centerY != -1) {
                changeMapCenter(centerX, centerY);
            } else if (defaultX != -1 && defaultY != -1) {
                ResetMapCenter(defaultX, defaultY);
            }

            // Marks the map loaded and notifies the caller, then replays the bounds updates that
            // ZoomMap queued while isLoad was false.
            AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    isLoad = true;
                    if (mMapLoadedCallback != null) {
                        mMapLoadedCallback.onMapLoaded();
                    }
                    if (updates != null) {
                        for (int i = 0; i < updates.size(); i++) {
                            CameraUpdate update = updates.get(i);
                            if (update != null) {
                                if (aMap != null) {
                                    aMap.moveCamera(update);
                                }
                            }
                        }
                        updates.clear();
                    }
                }
            };
            aMap.setOnMapLoadedListener(mapLoadedListener);

            AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
                // Belongs to this listener: the first change after a finish is reported as a
                // start, later ones as ordinary changes, and a finish resets it.
                boolean isFirstChange = true;

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    //地图状态发生改变时调用的方法。
                    if (!isChangeLocal) {
                        if (isFirstChange) {
                            isFirstChange = false;
                            if (statusChangeListener != null) {
                                statusChangeListener.onMapStatusChangeStart();
                            }
                            Log.e("Finals", "地图开始变化");
                        } else {
                            if (statusChangeListener != null) {
                                statusChangeListener.onMapStatusChange();
                            }
                            Log.i("Finals", "地图变化中");
                        }
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // A finish after such a local move only clears the flag and reports nothing to
                    // the status listener.
                    if (isChangeLocal) {
                        isChangeLocal = false;
                        Log.e("Finals", "坐标修改完毕");
                    } else {
                        isFirstChange = true;
                        if (statusChangeListener != null) {
                            statusChangeListener.onMapStatusChangeFinish();
                        }
                        Log.e("Finals", "地图变化结束");
                    }
                }
            };
            aMap.setOnCameraChangeListener(onCameraChangeListener);

            AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Wraps the AMap marker for the caller's listener; with no listener set it
                    // returns false.
                    return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(new FinalsAmapMarker(marker));
                }
            };
            aMap.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle calls made before Init find mMapView null and are ignored. onCreate also turns
        // off the built-in zoom buttons.
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
            if (mUiSettings != null) {
                mUiSettings.setZoomControlsEnabled(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle mBundle) {
        if (mMapView != null) {
            mMapView.onSaveInstanceState(mBundle);
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The order matters: the navigation helper goes first, then overlays are cleared while
        // aMap still exists, then the view is destroyed. Nulling both fields makes later calls do
        // nothing.
        if (gaoNavUtils != null) {
            gaoNavUtils.onDestroy();
            gaoNavUtils = null;
        }
        Clear();
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        mMapView = null;
        aMap = null;
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public void Clear() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    @Override
    public void setCustomStyle(boolean isEnable) {
        if (aMap != null) {
            aMap.setMapCustomEnable(isEnable);
        }
    }

    /**
     * Any exception from the SDK is printed and swallowed.
     */
    @Override
    public void setCustomMapStylePath(String path) {
        if (aMap != null) {
            try {
                aMap.setCustomMapStylePath(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean isEnabled) {
        if (mUiSettings != null) {
            mUiSettings.setScrollGesturesEnabled(isEnabled);
        }
    }

    @Override
    public void setEnlargeCenterWithDoubleClickEnable(boolean isEnable) {
        if (mUiSettings != null) {
            mUiSettings.setGestureScaleByMapCenter(isEnable);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean isEnabled) {
        if (mUiSettings != null) {
            mUiSettings.setZoomGesturesEnabled(isEnabled);
        }
    }

    /**
     * 缩放地图到指定级别
     */
    @Override
    public void ZoomTo(float Zoom) {
        // Same shift and floor as Init: 10 becomes 9, and both 4 and 1 become 3. This move does
        // not set isChangeLocal.
        Zoom = Zoom - 1;
        if (Zoom <= 3) {
            Zoom = 3;
        }
        if (aMap != null) {
            CameraUpdate update = CameraUpdateFactory.zoomTo(Zoom);
            aMap.moveCamera(update);
        }
    }

    /**
     * 地图定位
     *
     * @param mLocationLatLng
     * @param isAnimation
     */
    @Override
    public void setLocation(LatLng mLocationLatLng, boolean isAnimation) {
        if (mLocationLatLng != null) {
            if (aMap != null) {
                CameraUpdate _cUpdate = CameraUpdateFactory.newLatLng(BaiduToGao(mLocationLatLng));
                if (aMap != null) {
                    // Animated moves reach the status listener like gestures do. Instant moves set
                    // the flag, so the camera listener stays silent until the finish callback
                    // clears it.
                    if (isAnimation) {
                        isChangeLocal = false;
                        aMap.animateCamera(_cUpdate);
                    } else {
                        isChangeLocal = true;
                        aMap.moveCamera(_cUpdate);
                    }
                }
            }
        }
    }

    /**
     * 缩放到指定地点
     * @param mLocationLatLng
     * @param isAnimation
     * @param Zoom
     */
    @Override
    public void setLocationWithZoom(LatLng mLocationLatLng, boolean isAnimation, float Zoom) {
        // Same shift by one and floor of 3 as ZoomTo, applied before building a combined position
        // and zoom update.
        Zoom = Zoom - 1;
        if (Zoom <= 3) {
            Zoom = 3;
        }
        if (mLocationLatLng != null) {
            if (aMap != null) {
                CameraUpdate _cUpdate = CameraUpdateFactory.newLatLngZoom(BaiduToGao(mLocationLatLng), Zoom);
                if (aMap != null) {
                    if (isAnimation) {
                        isChangeLocal = false;
                        aMap.animateCamera(_cUpdate);
                    } else {
                        isChangeLocal = true;
                        aMap.moveCamera(_cUpdate);
                    }
                }
            }
        }
    }

    @Override
    public void changeMapCenter(int x, int y) {
        // Stored even before the map exists so that Init can apply it; once set, later
        // ResetMapCenter calls no longer move the center.
        centerX = x;
        centerY = y;
        if (aMap != null) {
            aMap.setPointToCenter(x, y);
        }
    }

    @Override
    public void ResetMapCenter(int x, int y) {
        defaultX = x;
        defaultY = y;
        // Applies only while no explicit center exists, that is, both values are still -1. The
        // default is stored either way, so Init can still fall back to it.
        if (centerX == -1 && centerY == -1) {
            if (aMap != null) {
                aMap.setPointToCenter(x, y);
            } else {
                Log.e("Finals", "还没有初始化");
            }
        } else {
            Log.e("Finals", "用户已经设置了参数，初始参数无效");
        }
    }

    @Override
    public void ZoomMap(LatLng[] mLatLngArray) {
        ZoomMap(mLatLngArray, 0, 0);
    }

    @Override
    public void ZoomMap(LatLng[] mLocationLatLngArray, boolean isAnimation) {
        ZoomMap(mLocationLatLngArray, 0, 0, isAnimation);
    }

    @Override
    public void ZoomMap(LatLng[] mLocationLatLngArray, int PaddingX, int PaddingY) {
        ZoomMap(mLocationLatLngArray, PaddingX, PaddingY, false);
    }

    @Override
    public void ZoomMap(LatLng[] mLocationLatLngArray, int PaddingX, int PaddingY, boolean isAnimation) {
        // A null array does nothing; null entries are logged and skipped, so the bounds cover only
        // the non-null points.
        if (mLocationLatLngArray != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            com.amap.api.maps.model.LatLng GLatLng;
            for (int i = 0; i < mLocationLatLngArray.length; i++) {
                LatLng _L = mLocationLatLngArray[i];
                if (_L != null) {
                    GLatLng = BaiduToGao(_L);
                    builder.include(GLatLng);
                } else {
                    Log.i("Finals", "latLng== NULL");
                }
            }
            // If building the bounds or the update throws, the exception is printed and update
            // stays null.
            CameraUpdate update = null;
            // With both paddings zero, a fixed 10-pixel padding around the bounds is used instead.
            if (PaddingX == 0 && PaddingY == 0) {
                try {
                    update = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Nonzero values pad the bounds: PaddingX left and right, PaddingY top and
                    // bottom.
                    update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), PaddingX, PaddingX, PaddingY, PaddingY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (aMap != null) {
                // Before load the update is queued for onMapLoaded, which always moves without
                // animation, so isAnimation has no effect on queued updates. Nothing is queued
                // when aMap is null.
                if (isLoad) {
                    try {
                        if (isAnimation) {
                            aMap.animateCamera(update);
                        } else {
                            aMap.moveCamera(update);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    updates.add(update);
                }
            } else {
                Log.i("Finals", "aMap== NULL");
            }
        }
    }

    @Override
    public int getRadius(LatLng mLatLng) {
        // 100 is returned when the map or its projection is missing, or when the screen origin
        // can't be converted.
        int mRadius = 100;
        // Top-left corner of the map view in screen pixels.
        Point mPoint = new Point(0, 0);
        if (aMap != null && aMap.getProjection() != null) {
            com.amap.api.maps.model.LatLng mLatLng1 = null;
            Projection mProjection = null;
            try {
                if (aMap != null) {
                    mProjection = aMap.getProjection();
                }
                if (mProjection != null) {
                    mLatLng1 = mProjection.fromScreenLocation(mPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLatLng1 != null) {
                // Straight-line distance in meters from the top-left screen corner to the given
                // point, truncated to int; for example, 1234.7 m gives 1234. The point must be
                // non-null, since BaiduToGao does not check it.
                mRadius = (int) AMapUtils.calculateLineDistance(mLatLng1, BaiduToGao(mLatLng));
            }
        }
        return mRadius;
    }


    /**
     * Turns a screen pixel point into a Baidu LatLng. The result is null when the map or
     * projection is missing or the projection throws, because GaoToBaiduConvert passes null
     * through.
     */
    @Override
    public LatLng getPointFromLatlng(Point _Point) {
        com.amap.api.maps.model.LatLng resultLatLng = null;
        if (aMap != null) {
            try {
                Projection project = aMap.getProjection();
                if (project != null) {
                    resultLatLng = project.fromScreenLocation(_Point);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return GaoToBaiduConvert(resultLatLng);
    }

    /**
     * Turns a Baidu LatLng into screen pixels; the result is null in the same failure cases.
     */
    @Override
    public Point toScreenLocation(LatLng mLatLng) {
        Point resultPoint = null;
        if (aMap != null) {
            try {
                Projection project = aMap.getProjection();
                if (project != null) {
                    resultPoint = project.toScreenLocation(BaiduToGao(mLatLng));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultPoint;
    }

    /**
     * The one marker that ShowInfoWindow uses as an info window; null when none is shown.
     */
    Marker infoWindow = null;

    /**
     * Returns null when the overlay or the map is missing, or when no icon can be used. A single
     * icon takes precedence over the list. The list is filtered of null entries and, together with
     * the period, gives a marker that cycles through frames.
     */
    @Override
    public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {

        FinalsAmapMarker mMarker = null;
        if (finalsOverlay == null) {
            Log.e("Finals", "addMarker: finalsOverlay == null");
            return mMarker;
        } else if (aMap == null) {
            Log.e("Finals", "addMarker: mBaiduMap == null");
            return mMarker;
        } else {
            MarkerOptions option = new MarkerOptions();
            option.position(BaiduToGao(finalsOverlay.getPosition()));
            option.zIndex(finalsOverlay.getzIndex());

            BaseBitmapDescriptor bitmapDescriptor = finalsOverlay.getIcon();
            ArrayList<BaseBitmapDescriptor> bitmapDescriptors = finalsOverlay.getIcons();
            if (bitmapDescriptor != null) {
                option.icon(bitmapDescriptor.getGaoDescriptor(mContext));
            } else if (bitmapDescriptors != null && bitmapDescriptors.size() > 0) {
                ArrayList<BitmapDescriptor> gaoDescriptors = new ArrayList<>();
                for (int i = 0; i < bitmapDescriptors.size(); i++) {
                    BaseBitmapDescriptor baseBitmapDescriptor = bitmapDescriptors.get(i);
                    if (baseBitmapDescriptor != null) {
                        BitmapDescriptor gaoDescriptor = baseBitmapDescriptor.getGaoDescriptor(mContext);
                        if (gaoDescriptor != null) {
                            gaoDescriptors.add(gaoDescriptor);
                        }
                    }
                }
                if (gaoDescriptors.size() == 0) {
                    return mMarker;
                }
                option.icons(gaoDescriptors);
                option.period(finalsOverlay.getPeriod());
            } else {
                return mMarker;
            }
            Marker m = null;
            if (aMap != null) {
                m = aMap.addMarker(option);
            }
            // aMap was checked above, so m is the newly added marker here.
            mMarker = new FinalsAmapMarker(m);

            return mMarker;
        }
    }

    @Override
    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        // One entry per input overlay, in order, with null where addMarker failed, so results
        // match inputs by index.
        List<FinalsMarker> finalsMarkers = new ArrayList<>();
        if (finalsOverlays != null) {
            for (int i = 0; i < finalsOverlays.size(); i++) {
                FinalsOverlay finalsOverlay = finalsOverlays.get(i);
                FinalsMarker finalsMarker = addMarker(finalsOverlay);
                finalsMarkers.add(finalsMarker);
            }
        }
        return finalsMarkers;
    }

    @Override
    public void RemoveAllView() {
        if (mMapView != null) {
            mMapView.removeAllViews();
        }
    }

    @Override
    public float getZoom() {
        // Adds back the level that is removed on the way in, so ZoomTo(17) reads back 17. Low
        // values don't round-trip: ZoomTo(3) reads back 4. Returns 17 when there is no map.
        return aMap != null ? aMap.getCameraPosition().zoom + 1 : 17;
    }

    @Override
    public LatLng getCenterLatLng() {
        CameraPosition _Position = null;
        if (aMap != null) {
            _Position = aMap.getCameraPosition();
        }
        com.amap.api.maps.model.LatLng mLatLng = null;
        if (_Position != null) {
            mLatLng = _Position.target;
        }
        // Null when there is no map or camera position.
        return GaoToBaiduConvert(mLatLng);
    }

    @Override
    public void ShowInfoWindow(View view, LatLng Location) {
        // Only one info window exists at a time, so the old one is removed first. The view is
        // drawn into a bitmap, which makes it a static image. The maximum zIndex keeps it above
        // the other markers.
        HideInfoWindow();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions optionInfo = new MarkerOptions()
                .position(BaiduToGao(Location))
                .zIndex(Integer.MAX_VALUE)
                .icon(bitmapDescriptor);
        // With no map, infoWindow stays null after HideInfoWindow.
        if (aMap != null) {
            infoWindow = aMap.addMarker(optionInfo);
        }
    }

    @Override
    public void HideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.remove();
            infoWindow = null;
        }
    }

    /**
     * 地图移动
     *
     * @param offsetX
     * @param offsetY
     */
    @Override
    public void ScrollByMap(int offsetX, int offsetY) {
        // Offsets are in screen pixels. This move does not set isChangeLocal.
        if (aMap != null) {
            CameraUpdate update = CameraUpdateFactory.scrollBy(offsetX, offsetY);
            aMap.moveCamera(update);
        }
    }

    @Override
    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callBack) {
        // The helper is created once and reused; each call replaces the callback before taking the
        // snapshot.
        if (cutPictureUtils == null) {
            cutPictureUtils = new GaoCutPictureUtils(this);
        }
        cutPictureUtils.setSnapshotReadyCallback(callBack);
        cutPictureUtils.CutPicture();
    }

    @Override
    public RunningManTraceBean getRunningManTraceBean() {
        // Builds a new trace object bound to this map on every call.
        AmapRunningManTraceBean traceBean = new AmapRunningManTraceBean(mContext, this);
        return traceBean;
    }

    /**
     * The underlying AMap, which is null before Init and after onDestroy.
     */
    public AMap getAMap() {
        return aMap;
    }

    @Override
    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, FinalsMapUtils.NAVTYPE TYPE, int sendType, NavUtils.OnRouteResultListener onRouteResultListener, String LineColor, boolean IsShowRouteNode) {
        // One navigation helper is kept and reused; the route listener is replaced on every call.
        if (gaoNavUtils == null) {
            gaoNavUtils = new GaoNavUtils(mContext, this);
        }
        gaoNavUtils.setOnRouteResultListener(onRouteResultListener);
        gaoNavUtils.NavLocation(mLocationLatLng, mStartLatLng, mEndLatLng, TYPE, sendType, LineColor, IsShowRouteNode);
    }

    /**
     * 坐标转换工具初始化
     * 百度与高德互转
     */
    private void InitConvertUtil() {
        // The Baidu converter takes COMMON input, which is GCJ-02, the datum AMap uses, and
        // returns BD-09. The AMap converter takes BAIDU input and goes the other way.
        converter_baidu = new com.baidu.mapapi.utils.CoordinateConverter();
        converter_baidu.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        converter_amap = new CoordinateConverter(mContext);
        converter_amap.from(CoordinateConverter.CoordType.BAIDU);
    }

    // 百度转高德
    private com.amap.api.maps.model.LatLng BaiduToGao(LatLng LatLng_B) {
        // Requires a non-null point and an initialized converter_amap. The copy exists only as
        // converter input.
        com.amap.api.maps.model.LatLng LatLng_G = new com.amap.api.maps.model.LatLng(LatLng_B.latitude, LatLng_B.longitude);
        // 传入百度坐标
        converter_amap.coord(LatLng_G);
        com.amap.api.maps.model.LatLng desLatLng = converter_amap.convert();
        return desLatLng;
    }

    // 高德转百度
    com.baidu.mapapi.utils.CoordinateConverter converter_baidu;

    private LatLng GaoToBaiduConvert(com.amap.api.maps.model.LatLng LatLng_G) {
        if (LatLng_G == null) {
            return null;
        }
        // The AMap coordinates are wrapped in a Baidu LatLng only as converter input, and the
        // converter reads them as COMMON.
        LatLng LatLng_B = new LatLng(LatLng_G.latitude, LatLng_G.longitude);
        // 传入高德坐标
        converter_baidu.coord(LatLng_B);
        LatLng desLatLng = converter_baidu.convert();
        return desLatLng;
    }

    /**
     * Drops both converters; the coordinate methods need InitConvertUtil to run again before they
     * can be used.
     */
    private void DestroyConvertUtil() {
        converter_baidu = null;
        converter_amap = null;
    }
}
