/*
 * Draws a route on an AMap map as polylines and markers, in batches. addToMap clears earlier
 * drawings and draws batch 0 at once through the subclass's getOverlayOptions. A main-looper
 * Handler then asks for the next batch index, first after 300 ms and then every 400 ms, until a
 * null or empty list comes back. Every polyline and marker added is kept in mOverlayList or
 * markerList so that removeFromMap can take it off again. Subclasses set startPoint and endPoint,
 * which zoomToSpan uses to frame the camera, and onDestroy stops further batches.
 */
package com.sylevia.mapapi.overlayutil;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.DPoint;
import com.baidu.mapapi.search.core.RouteStep;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements AMap.OnMarkerClickListener {
	/**
	 * Batch size: WalkingRouteOverlay turns steps index*50 through index*50+49 into batch index.
	 */
	public  static final int MAX_OVERLAY=50;
	public static boolean IS_ROUTE_FIX_OPEN=true;
	protected AMap mAMap = null;
	protected List<Polyline> mOverlayList = null;
	protected List<Marker> markerList = null;
	protected LatLng startPoint,endPoint;
	
	public OverlayManager(AMap aMap) {

		mAMap = aMap;
		mOverlayList = new ArrayList<Polyline>();
		markerList = new ArrayList<Marker>();
		// Bound to the main looper, so the delayed batch runnable runs on the UI thread like the
		// rest of the map calls.
		handler=new Handler(Looper.getMainLooper());
		isDestroy=false;
	}
	
	
	
	public final void addToMap() {
		if (mAMap == null) {
			return;
		}

		// Clears what an earlier call drew, so calling addToMap twice doesn't stack two copies of
		// the route.
		removeFromMap();
		// 画第一批点现在就画 后面的不着急
		currentIndex = 0;
		List<PolylineOptions> list = getOverlayOptions(currentIndex);

		if (list != null) {
			addToMap(list);
			currentIndex++;
			if (handler!=null) {
				// Drops any pending batch from an earlier draw so that only one chain of batches
				// runs at a time.
				handler.removeCallbacks(runnable);
			}
			if (handler!=null) {
				handler.postDelayed(runnable, 300);
			}
		}
	}

	protected void addToMap(List<PolylineOptions> options)
    {
        for(PolylineOptions option:options)
        {
            // Checked for each option, so a batch stops partway once onDestroy has run.
            if (mAMap == null||isDestroy) {
                return;
            } else {
                Polyline overlay = mAMap.addPolyline(option);
                mOverlayList.add(overlay);
            }
        }

    }
	/**
	 * 删除覆盖物
	 */
	public final void removeFromMap() {
		if (mAMap == null)
			return;
		for (Polyline line : mOverlayList) {
			if (line != null) {
				line.remove();
			}

		}
		mOverlayList.clear();
		for (Marker marker : markerList) {
			if (marker != null) {
				marker.remove();
			}

		}
		markerList.clear();
	}

	/**
	 * 显示所有Polyline.
	 */
	public void zoomToSpan() {
		if (mAMap != null&&startPoint!=null&&endPoint!=null) {
			// Framing happens only after at least one polyline has been drawn.
			if (mOverlayList.size() > 0 ) {
				LatLngBounds bounds = getLatLngBounds();
				mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			}
		}

	}

	// 根据路线线路规划看出覆盖物的边框矩形
	protected LatLngBounds getLatLngBounds() {
        // The rectangle holds only the start and end points, so way points that bulge past them
        // can fall outside the view.
        LatLngBounds.Builder b= LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude,startPoint.longitude));
        b.include(new LatLng(endPoint.latitude,endPoint.longitude));
		return b.build();
        
	}

	public void onDestroy() {
		isDestroy=true;
		if (handler!=null) {
			// Passing null removes every pending post; nulling the handler also keeps the runnable
			// from rescheduling itself.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	protected Handler handler;
	int currentIndex = 0;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			List<PolylineOptions> list = getOverlayOptions(currentIndex);
			// Incremented even when the list is empty, but then nothing is posted, so the chain
			// ends.
			currentIndex++;
			if (list != null&&list.size()>0) {
				addToMap(list);
                if (handler!=null) {
                    // Reschedules only after a non-empty batch; a batch of 0 to 49 steps with no
                    // drawable points still counts as non-empty if it returned options.
                    handler.postDelayed(runnable, 400);
                }
			} else {
                Log.e("Finals","地图加载完毕");
			}
		}
	};

	/**
	 * 只覆写此方法
	 * @param i
	 * @return
	 */
	public abstract List<PolylineOptions> getOverlayOptions(int i);

	public abstract int getLineColor();
	
	public int getLineWidth()
	{
		return 10;
	}
	// 百度地图转换成高德的经纬度
	protected boolean isDestroy = false;
	 double pi = 3.14159265358979324;
	    /**
	     * Runs two rounds that refine an offset: each round subtracts the current offset from the
	     * input to get a guess, applies the forward shift of transformLatitude/transformLongitude
	     * to that guess, and takes the new offset as input minus result. Any Throwable is printed,
	     * and the raw coordinates are returned instead.
	     */
	    public LatLng convert(com.baidu.mapapi.model.LatLng point) {
				LatLng latLng = null;
				try {
					 DPoint dpoint = null;
					 if (point != null) {
				            double oldLat = point.latitude;
				            double oldLon = point.longitude;
				            double subLon = 0.006401062;
				            double subLat = 0.0060424805;

				            for (int i = 0; i < 2; i++) {
				            	dpoint = DPoint.obtain();
				                double lat = oldLat - subLat;
				                double lon = oldLon - subLon;
				                DPoint po = DPoint.obtain();
				                po.x = 0.0065 + (transformLatitude(lat) + Math.sqrt(lat * lat + lon * lon)) * Math.cos(Math.atan2(lat, lon) + transformLongitude(lon));
				                po.y = 0.006 + (transformLatitude(lat) + Math.sqrt(lat * lat + lon * lon)) * Math.sin(Math.atan2(lat, lon) + transformLongitude(lon));
				                dpoint.x = oldLon + lon - po.x;
				                dpoint.y = oldLat + lat - po.y;
				                subLon = oldLon - dpoint.x;
				                subLat = oldLat - dpoint.y;
				            }
				            latLng = new com.amap.api.maps.model.LatLng(dpoint.y, dpoint.x, false);
				            // Returns the pooled DPoint taken from DPoint.obtain in the last
				            // round.
				            dpoint.recycle();
				        }
				} catch (Throwable e) {
					e.printStackTrace();
				}
			   if (latLng == null) {
					latLng = new LatLng(point.latitude, point.longitude);
				}
		        return latLng;
			}
	    
	    private double transformLatitude(double y) {
	        return 0.00002 * Math.sin(3000 * y * (pi / 180));
	    }

	    private double transformLongitude(double x) {
	        return 0.000003 * Math.cos(3000 * x * (pi / 180));
	    }
	    
	    private double roundTo8Places(double value) {
	        return new BigDecimal(value).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
	    }
	protected boolean isShowRouteNode=false;
	/**
	 * 获取该段路线的途经点
	 * @param step
	 * @return
	 */


	protected List<LatLng> getWayPoints(RouteStep step) {
		return getWayPoints(step.getWayPoints());
	}
	/**
	 * 获取途经点
	 * @param wayPoints 百度的中间路线点
	 * @return 高德的中间路线点
	 */
	protected List<LatLng> getWayPoints(List<com.baidu.mapapi.model.LatLng> wayPoints) {
		// Returns an empty list, never null, when the input is null or empty, and keeps the input
		// order.
		List<LatLng> list = new ArrayList<LatLng>();
		if (wayPoints!=null&&wayPoints.size()>0) {
			for (com.baidu.mapapi.model.LatLng latlng:wayPoints) {
				
				LatLng convert = convert(latlng);
				list.add(convert);
			}
		}
		return list;
	}
	
	public boolean isShowRouteNode() {
		return isShowRouteNode;
	}
	
	public void setShowRouteNode(boolean isShowNode) {
		isShowRouteNode=isShowNode;
	}
	/**
	 * Adds the marker and records it, so that removeFromMap takes it off the map later.
	 */
	protected void AddMarkerPoint(MarkerOptions markerOptions)
	{
		if (mAMap!=null) {
			final Marker addMarker = mAMap.addMarker(markerOptions);
			if (addMarker != null) {
				
				markerList.add(addMarker);
			}
		}
		
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}
}
