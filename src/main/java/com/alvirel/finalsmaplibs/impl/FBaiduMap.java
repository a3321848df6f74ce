/*
 * Adapts a Baidu MapView and its BaiduMap to the BaseMapView operations. Init builds the view,
 * passes it to AddToMap and routes the map's load, camera-change and marker-click events to the
 * listeners held by the base class; the lifecycle methods then forward to that view. A custom
 * style file path is kept in shared preferences, cached in a static field, and reapplied by the
 * constructor, Init and onDestroy whenever it is not empty. Bounds-fitting and scroll requests
 * made before the load callback sets isLoad are held in updates and replayed in order once loading
 * finishes. Markers come back as FinalsBaiduMarker wrappers around Baidu overlays, and snapshots,
 * trace playback and navigation are handed to Baidu-specific helper objects.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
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

/**
 * 百度地图 实现类
 */
public class FBaiduMap extends BaseMapView {
    /**
     * Process-wide flag: only the first FBaiduMap built after it is cleared reads and applies the
     * stored style path, and the static setter below clears it so the next constructor applies the
     * new path.
     */
    private static boolean isInitCustomMap = false;
    /**
     * Cache of the stored style path shared by all instances; null means it has not been read
     * since the last save, while an empty string means no path is stored.
     */
    private static String path = null;

    /**
     * Saves the path with a synchronous commit and drops the cache, so the next read returns the
     * new value. No live map is touched here; the path takes effect when a later constructor, Init
     * or onDestroy reapplies it.
     */
    public static void setCustomMapStylePath(Context mContext, String mPath) {
        isInitCustomMap = false;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CustomBaiduMapPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("custom_map_path", mPath);
        editor.commit();
        path = null;
    }

    /**
     * Returns the cached path, or reads it once from preferences, defaulting to an empty string.
     * If the read throws, the empty value is returned and cached, and it stays cached until the
     * setter runs again.
     */
    private static String getCustomMapStylePath(Context mContext) {
        String mPath = "";
        if (path != null) {
            mPath = path;
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(CustomBaiduMapPreference, Context.MODE_PRIVATE);
            try {
                mPath = sharedPreferences.getString("custom_map_path", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            path = mPath;
        }
        return mPath;
    }

    /**
     * 构造function
     *
     * @param mContext
     */
    public FBaiduMap(Context mContext) {
        super(mContext);
        // An empty stored path is skipped but still sets the flag, so later instances do not
        // re-read preferences until the static setter clears it.
        if (!isInitCustomMap) {
            String path = getCustomMapStylePath(mContext);
            if (!TextUtils.isEmpty(path)) {
                setCustomMapStylePath(path);
            }
            isInitCustomMap = true;
        }
    }

    /**
     * 初始化
     */
    @Override
    public void Init(LatLng latLng, float zoom) {
        com.baidu.mapapi.map.BaiduMapOptions mapOptions = null;

        // Without a starting position the view is built with default options and the zoom argument
        // is ignored.
        if (latLng != null) {
            MapStatus targetMapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
            mapOptions = new com.baidu.mapapi.map.BaiduMapOptions();
            mapOptions.mapStatus(targetMapStatus);
        }

        if (mapOptions != null) {
            mMapView = new MapView(mContext, mapOptions);
        } else {
            mMapView = new MapView(mContext);
        }
        AddToMap(mMapView);
        if (mMapView != null) {
            mMapView.showScaleControl(false);
            mMapView.showZoomControls(false);
            // The style is reapplied only after mMapView is assigned, because setCustomStyle does
            // nothing while mMapView is null.
            String mPath = getCustomMapStylePath(mContext);
            if (!TextUtils.isEmpty(mPath)) {
                setCustomMapStylePath(mPath);
                setCustomStyle(true);
            }
            mBaiduMap = mMapView.getMap();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });

            mUiSettings = mBaiduMap.getUiSettings();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            // On load, isLoad is set and the external callback runs first; then every queued
            // update is applied in insertion order and the queue is emptied. Null entries, left by
            // a failed bounds build in ZoomMap, are skipped.
            BaiduMap.OnMapLoadedCallback onMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    isLoad = true;
                    if (mMapLoadedCallback != null) {
                        mMapLoadedCallback.onMapLoaded();
                    }
                    if (updates != null) {
                        for (int i = 0; i < updates.size(); i++) {
                            MapStatusUpdate mMapStatusUpdate = updates.get(i);
                            if (mMapStatusUpdate != null && mBaiduMap != null) {
                                mBaiduMap.setMapStatus(mMapStatusUpdate);
                            }
                        }
                        updates.clear();
                    }
                }
            };
            mBaiduMap.setOnMapLoadedCallback(onMapLoadedCallback);


            // Both start overloads, with or without the reason code, call the same no-argument
            // listener method; the MapStatus and reason are not passed on.
            BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart();
                    }
                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart();
                    }
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange();
                    }
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish();
                    }
                }
            };
            mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

            /**
             * 圖標點選
             */
            BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Each click wraps the Baidu marker in a new FinalsBaiduMarker, so callers
                    // must match it to stored markers with equals, not ==. The listener's answer
                    // is returned to the map, and without a listener false is returned.
                    if (mMarkerClickListener != null) {
                        FinalsBaiduMarker mFinalsMarker = new FinalsBaiduMarker(marker);
                        return mMarkerClickListener.onMarkerClick(mFinalsMarker);
                    }
                    return false;
                }
            };
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init must run first; before it, and after onDestroy, this call does nothing.
        if (mMapView != null) {
            mMapView.onCreate(mContext, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: the navigation helper goes first, then overlays are cleared and
        // custom styling is switched off while mMapView is still set, since setCustomStyle is a
        // no-op once it is null.
        if (baiduNavUtils != null) {
            baiduNavUtils.onDestroy();
            baiduNavUtils = null;
        }
        Clear();
        setCustomStyle(false);
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        // The stored style is switched back on before mMapView is cleared, again because
        // setCustomStyle needs it; MapView's custom-style switch is static, so this leaves the
        // style enabled for maps created afterwards.
        String path = getCustomMapStylePath(mContext);
        if (!TextUtils.isEmpty(path)) {
            setCustomMapStylePath(path);
            setCustomStyle(true);
        }
        // Map operations that check mBaiduMap or mMapView do nothing on this instance after this
        // point.
        mMapView = null;
        mBaiduMap = null;
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public void Clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    @Override
    public void setCustomStyle(boolean isEnable) {
        // The switch is static on MapView, yet it is only flipped while this instance has a view,
        // so calls before Init or after onDestroy are ignored.
        if (mMapView != null) {
            MapView.setMapCustomEnable(isEnable);
        }
    }

    @Override
    public void setCustomMapStylePath(String mPath) {
        // An invalid path only prints a stack trace; the caller is not told that the style failed
        // to load.
        try {
            MapView.setCustomMapStylePath(mPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        // Gesture settings here and in the two setters below are no-ops until Init has fetched
        // mUiSettings.
        if (mUiSettings != null) {
            mUiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        if (mUiSettings != null) {
            mUiSettings.setEnlargeCenterWithDoubleClickEnable(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (mUiSettings != null) {
            mUiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void ZoomTo(float zoom) {
        // Applied immediately even before the map has loaded; unlike ZoomMap and ScrollByMap, zoom
        // changes are never queued.
        if (mBaiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 设定当前位置中心点
     */
    @Override
    public void setLocation(LatLng latLng, boolean showAnim) {
        if (latLng != null && mBaiduMap != null) {
            // newLatLng moves only the centre and keeps the current zoom; a null position or a
            // missing map is ignored.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            if (showAnim) {
                mBaiduMap.animateMapStatus(update);
            } else {
                mBaiduMap.setMapStatus(update);
            }
        }
    }

    /**
     * 自定义比例
     */
    @Override
    public void setLocationWithZoom(LatLng latLng, boolean showAnim, float zoomLevel) {
        if (latLng != null && mBaiduMap != null) {
            // Centre and zoom change in one update, e.g. a position with 15f recentres and zooms
            // to level 15 in a single step.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel);
            if (showAnim) {
                mBaiduMap.animateMapStatus(update);
            } else {
                mBaiduMap.setMapStatus(update);
            }
        }
    }

    /**
     * 将地图中心点设到指定屏幕坐标
     *
     * @param offSetX
     * @param offSetY
     */
    @Override
    public void changeMapCenter(int offSetX, int offSetY) {
        Point mPoint = new Point(offSetX, offSetY);
        // Only targetScreen is set on the new status, placing the map's target at the screen pixel
        // (offSetX, offSetY), e.g. (540, 400) in view coordinates.
        MapStatus mMapStatus = new MapStatus.Builder().targetScreen(mPoint).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    @Override
    public void ResetMapCenter(int offSetX, int offSetY) {
    }

    /**
     * 按照多个坐标自适应最后中心点
     */
    @Override
    public void ZoomMap(LatLng[] latLngs) {
        // Delegates with zero padding and no animation, which selects the unpadded bounds update.
        ZoomMap(latLngs, 0, 0);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, boolean showAnim) {
        // Same unpadded fit, but with the caller's choice of animation.
        ZoomMap(latLngs, 0, 0, showAnim);
    }


    /**
     * 按照多个坐标自适应最后中心点+padding
     */
    List<MapStatusUpdate> updates = new ArrayList();

    @Override
    public void ZoomMap(LatLng[] latLngs, int paddingX, int paddingY) {
        // Padded fit without animation.
        ZoomMap(latLngs, paddingX, paddingY, false);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, int paddingX, int paddingY, boolean showAnim) {
        // A null array does nothing; null entries are logged and left out, so the bounds cover
        // only the non-null points.
        if (latLngs != null) {
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();

            for (int i = 0; i < latLngs.length; i++) {
                LatLng mLatLng = latLngs[i];
                if (mLatLng != null) {
                    latLngBounds.include(latLngs[i]);
                } else {
                    Log.i("Finals", "latLng== NULL");
                }
            }
            MapStatusUpdate mMapStatusUpdate = null;
            // Zero padding on both sides selects the single-argument overload. Any other pair pads
            // the bounds: paddingX left and right, paddingY above and below.
            if (paddingX == 0 && paddingY == 0) {
                // If building the bounds or the update throws, the exception is printed and the
                // update stays null.
                try {
                    mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.build(), paddingX, paddingY, paddingX, paddingY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mBaiduMap != null) {
                // Before the map has loaded the update is queued in updates, even when it is null,
                // and the load callback applies it; after loading it is applied at once, animated
                // or not. When mBaiduMap is null the request is only logged and dropped.
                if (isLoad) {
                    try {
                        if (showAnim) {
                            mBaiduMap.animateMapStatus(mMapStatusUpdate);
                        } else {
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    updates.add(mMapStatusUpdate);
                }
            } else {
                Log.i("Finals", "mBaiduMap== NULL");
            }

        }
    }

    @Override
    public int getRadius(LatLng mLatLng) {
        // Measures with DistanceUtil from the point under the top-left pixel (0, 0) to mLatLng and
        // truncates to int, e.g. 1234.8 becomes 1234. 100 is returned when the map or its
        // projection is unavailable or the conversion fails.
        Point mPoint = new Point(0, 0);
        int mRadius = 100;
        if (mBaiduMap == null || mBaiduMap.getProjection() == null) {
            return mRadius;
        }
        LatLng mLatLng1 = null;
        Projection mProjection = null;
        try {
            if (mBaiduMap != null) {
                mProjection = mBaiduMap.getProjection();
            }
            if (mProjection != null) {
                mLatLng1 = mProjection.fromScreenLocation(mPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLatLng1 != null) {
            mRadius = (int) DistanceUtil.getDistance(mLatLng1, mLatLng);
        }
        return mRadius;
    }

    @Override
    public LatLng getPointFromLatlng(Point mCenterPoint) {
        // Despite its name, this converts a screen pixel to a LatLng through the map projection;
        // null is returned if the map or projection is missing or the conversion throws.
        LatLng resultLatLng = null;
        if (mBaiduMap != null) {
            try {
                Projection project = mBaiduMap.getProjection();
                if (project != null) {
                    resultLatLng = project.fromScreenLocation(mCenterPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return resultLatLng;
    }

    @Override
    public Point toScreenLocation(LatLng mLatLng) {
        // Inverse of getPointFromLatlng: gives the screen pixel for a coordinate, or null in the
        // same failure cases.
        Point resultPoint = null;
        if (mBaiduMap != null) {
            try {
                Projection project = mBaiduMap.getProjection();

                if (project != null) {
                    resultPoint = project.toScreenLocation(mLatLng);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultPoint;
    }

    /**
     * 加入单个 marker
     *
     * @param mFinalsOverlay
     * @return
     */
    @Override
    public FinalsMarker addMarker(FinalsOverlay mFinalsOverlay) {
        // Returns null, adding nothing, when the overlay or map is missing or no usable icon
        // exists. A single icon wins over the icon list; the list makes a frame-animated marker
        // using the overlay's period, with null frames dropped, e.g. [a, null, b] gives two
        // frames, and a list with no usable frames adds nothing.
        FinalsBaiduMarker mFinalsBaiduMarker = null;
        if (mFinalsOverlay == null) {
            Log.e("Finals", "addMarker: finalsOverlay == null");
            return mFinalsBaiduMarker;

        }
        if (mBaiduMap == null) {
            Log.e("Finals", "addMarker: mBaiduMap == null");
            return mFinalsBaiduMarker;
        }
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(mFinalsOverlay.getPosition());//必传参数  图标设置位置
        mMarkerOptions.zIndex(mFinalsOverlay.getzIndex());//图标设置Z index
        BaseBitmapDescriptor mBitmapDescriptor = mFinalsOverlay.getIcon();//图标设置图片
        ArrayList<BaseBitmapDescriptor> mBaseBitmapDescriptors = mFinalsOverlay.getIcons();//图标设置图片s
        if (mBitmapDescriptor != null) {
            mMarkerOptions.icon(mBitmapDescriptor.getBaiduDescriptor());
        } else if (mBaseBitmapDescriptors != null && mBaseBitmapDescriptors.size() > 0) {
            ArrayList<BitmapDescriptor> mBaiduDescriptors = new ArrayList<>();
            for (int i = 0; i < mBaseBitmapDescriptors.size(); i++) {
                BaseBitmapDescriptor mDescriptor = mBaseBitmapDescriptors.get(i);
                if (mDescriptor != null) {
                    BitmapDescriptor descriptor = mDescriptor.getBaiduDescriptor();
                    if (descriptor != null) {
                        mBaiduDescriptors.add(descriptor);
                    }
                }
            }
            if (mBaiduDescriptors.size() == 0) {
                return mFinalsBaiduMarker;
            }
            mMarkerOptions.icons(mBaiduDescriptors);
            mMarkerOptions.period(mFinalsOverlay.getPeriod());
        } else {
            return mFinalsBaiduMarker;
        }
        if (mBaiduMap != null) {
            // Each added overlay is wrapped so callers can Remove it or compare it later.
            Overlay mOverlay = mBaiduMap.addOverlay(mMarkerOptions);
            mFinalsBaiduMarker = new FinalsBaiduMarker(mOverlay);
        }
        return mFinalsBaiduMarker;
    }

    /**
     * 加入多個 marker
     *
     * @param finalsOverlays
     * @return
     */
    @Override
    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        // Overlays that addMarker rejects are left out, so the result can be shorter than the
        // input and its indices need not match; a null list gives an empty result.
        List<FinalsMarker> baiduMarkers = new ArrayList<>();
        if (finalsOverlays != null) {
            for (int i = 0; i < finalsOverlays.size(); i++) {
                FinalsMarker mFinalsBaiduMarker = addMarker(finalsOverlays.get(i));
                if (mFinalsBaiduMarker != null) {
                    baiduMarkers.add(mFinalsBaiduMarker);
                }
            }
        }
        return baiduMarkers;
    }

    @Override
    public void RemoveAllView() {
        // Only child views of the MapView are removed; Clear is what removes map overlays.
        if (mMapView != null) {
            mMapView.removeAllViews();
        }
    }

    /**
     * 获取地图比例大小
     *
     * @return
     */
    @Override
    public float getZoom() {
        // 17 is the fallback zoom when no map exists.
        return mBaiduMap != null ? mBaiduMap.getMapStatus().zoom : 17;
    }

    @Override
    public LatLng getCenterLatLng() {
        // Reads the screen pixel the map status is centred on and converts it back to a
        // coordinate; with no map the result is null.
        MapStatus mapStatus = null;
        if (mBaiduMap != null) {
            mapStatus = mBaiduMap.getMapStatus();
        }
        Point targetScreen = null;
        if (mapStatus != null) {
            targetScreen = mapStatus.targetScreen;
        }
        return getPointFromLatlng(targetScreen);
    }

    /**
     * 画一个View《目前弹窗使用》
     */
    Overlay infoWindow = null;

    @Override
    public void ShowInfoWindow(View contentView, LatLng mLatLng) {
        // Only one info window exists at a time, so the previous one is removed first. The view is
        // turned into a bitmap now, so later changes to contentView do not show; the marker sits
        // at the highest z-index with perspective off.
        HideInfoWindow();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(contentView);
        if (descriptor != null && mBaiduMap != null) {
            OverlayOptions option = new MarkerOptions()
                    .perspective(false)
                    .position(mLatLng)
                    .zIndex(Integer.MAX_VALUE)
                    .icon(descriptor);
            infoWindow = mBaiduMap.addOverlay(option);
        }
    }


    @Override
    public void HideInfoWindow() {
        // Clearing the reference makes a second call harmless.
        if (infoWindow != null) {
            infoWindow.remove();
            infoWindow = null;
        }
    }


    /**
     * 百度地图坐标系统左上角为（0，0） 增大x，地图向右显示 增大y，地图向下显示
     *
     * @param x
     * @param y
     */
    @Override
    public void ScrollByMap(int x, int y) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.scrollBy(x, y);
        // Before the map has loaded the scroll is queued with the other pending updates and
        // replayed on load; after loading it is dropped if mBaiduMap is null.
        if (isLoad) {
            if (mBaiduMap != null) {
                mBaiduMap.setMapStatus(mapStatusUpdate);
            }
        } else {
            updates.add(mapStatusUpdate);
        }
    }

    /**
     * Snapshot helper created on first use and kept; each request sets its callback before asking
     * for the picture.
     */
    CutPictureUtils cutPictureUtils;

    @Override
    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
        if (cutPictureUtils == null) {
            cutPictureUtils = new BaiduCutPictureUtils(this);
        }
        cutPictureUtils.setSnapshotReadyCallback(callback);
        cutPictureUtils.CutPicture();
    }

    /**
     * 获取轨迹播放
     *
     * @return
     */
    @Override
    public RunningManTraceBean getRunningManTraceBean() {
        // A new trace bean is made on every call, and this class keeps no reference to it.
        BaiduRunningManTraceBean baiduRunningManTraceBean = new BaiduRunningManTraceBean(mContext, this);
        return baiduRunningManTraceBean;
    }


    /**
     * 内部引用
     */
    MapView mMapView;
    /**
     * Null until Init gets it from the view, and null again after onDestroy.
     */
    BaiduMap mBaiduMap;
    /**
     * Fetched in Init; gesture setters do nothing while it is null.
     */
    UiSettings mUiSettings;
    /**
     * Name of the preference file holding the style path, shared by every instance.
     */
    private static String CustomBaiduMapPreference = "finals_custom_baidu";

    /**
     * 获取百度地图对象
     *
     * @return
     */
    public BaiduMap getBaiduMap() {
        // Returns null before Init or after onDestroy.
        return mBaiduMap;
    }


    /**
     * 導航
     */
    BaiduNavUtils baiduNavUtils;

    /**
     * 定位导航至指定位置
     *
     * @param mLocationLatLng       定位资源 当前定位的坐标
     * @param mStartLatLng          导航起始位置
     * @param mEndLatLng            导航终点位置
     * @param Type                  导航方式/路线规划
     * @param sendType              路线规划方式
     * @param onRouteResultListener 路线规划结果回调
     * @param lineColor             路线颜色
     * @param isShowRouteNode       是否显示路线节点
     */
    @Override
    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, FinalsMapUtils.NAVTYPE Type, int sendType, NavUtils.OnRouteResultListener onRouteResultListener, String lineColor, boolean isShowRouteNode) {
        // The navigation helper is built on first use and kept until onDestroy destroys it; the
        // listener is replaced before each request, so results go to the latest caller's listener.
        if (baiduNavUtils == null) {
            baiduNavUtils = new BaiduNavUtils(mContext, this);
        }
        baiduNavUtils.setOnRouteResultListener(onRouteResultListener);
        baiduNavUtils.NavLocation(mLocationLatLng, mStartLatLng, mEndLatLng, Type, sendType, lineColor, isShowRouteNode);
    }


}
