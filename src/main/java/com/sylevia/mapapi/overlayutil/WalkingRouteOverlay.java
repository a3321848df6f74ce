/*
 * Draws one walking route from a Baidu WalkingRouteLine on an AMap map. setData stores the route.
 * getOverlayOptions, called by the base class with rising batch indexes, places the start and
 * terminal markers on batch 0 and then turns up to MAX_OVERLAY steps per batch into polylines in
 * converted coordinates. lastStepLastPoint carries each step's last point into the next step's
 * line, even across batches, so that segments join without gaps. When isShowRouteNode is set, step
 * entrances and the final exit also get node markers.
 */
package com.sylevia.mapapi.overlayutil;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条步行路线的Overlay。 
 * 1. 构造WalkingRouteOverlay 
 * 2. 调用setData(WalkingRouteLine) 
 * 3. 调用addToMap()方法 4. 可选：可以通过覆写getStartMarker、getTerminalMarker等方法，自定义起点、终点图标
 */
public class WalkingRouteOverlay extends OverlayManager {

	protected WalkingRouteLine mRouteLine = null;
	/**
	 * Last point of the most recent step that had way points; it is the first point of the next
	 * line.
	 */
	LatLng lastStepLastPoint =null;
	/**
	 * @param aMap
	 *            该路线显示的地图
	 */
	public WalkingRouteOverlay(AMap aMap) {
		super(aMap);
	}

	/**
	 * 设置路线数据
	 * 
	 * @param line
	 */
	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<PolylineOptions> getOverlayOptions(int index) {

		// Null tells the base class to stop scheduling batches.
		if (mRouteLine == null) {
			return null;
		}
		final List<PolylineOptions> points = new ArrayList<>();
		if (index == 0) {
			lastStepLastPoint = null;//防止出现重复的线
			// The startPoint and endPoint set here are what zoomToSpan frames.
			RouteNode node = mRouteLine.getStarting();
			if (node != null) {
				startPoint = convert(node.getLocation());
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(startPoint);
				BitmapDescriptor startMarker = getStartMarker();
				if (startMarker == null) {
					startMarker = BitmapDescriptorFactory.fromAsset("finals_Icon_start.png");
				}
				markerOptions.icon(startMarker);
				// zIndex 13 draws the end markers above node markers (12) and route lines (5).
				markerOptions.zIndex(13.0F);
				AddMarkerPoint(markerOptions);
			}

			node = mRouteLine.getTerminal();

			if (node != null) {
				endPoint = convert(node.getLocation());
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(endPoint);
				BitmapDescriptor terminalMarker = getTerminalMarker();
				if (terminalMarker == null) {
					terminalMarker = BitmapDescriptorFactory.fromAsset("finals_Icon_end.png");
				}
				markerOptions.icon(terminalMarker);
				markerOptions.zIndex(13.0F);
				AddMarkerPoint(markerOptions);
			}
		}
    	List<WalkingStep> allStep = mRouteLine.getAllStep();
		if(allStep==null||allStep.size()<=0)
		{
			// An empty list also ends the batch chain in the base class.
			return points;
		}
        for (int j = 0; j < MAX_OVERLAY; j++) {
            // Maps batch and slot to a step, e.g. index 2, j 3 gives step 2*50+3 = 103.
            int currIndex=index* MAX_OVERLAY +j;
            // Running past the last step or a destroyed overlay ends the batch with whatever was
            // built so far.
            if (currIndex >= allStep.size()||isDestroy) {
                return points;
            }
            WalkingStep step = allStep.get(currIndex);

            if (isShowRouteNode) {
                AddRouteNode(points, allStep, currIndex, step);
            }

            List<LatLng> wayPoints = getWayPoints(step);

            if (wayPoints != null && wayPoints.size() > 0) {
                List<LatLng> wpoints = new ArrayList<LatLng>();

                // Prepends the previous step's last point so that this line starts where the last
                // one ended.
                if (lastStepLastPoint != null) {
                    wpoints.add(lastStepLastPoint);
                }

                wpoints.addAll(wayPoints);


                PolylineOptions lineOverlay = new PolylineOptions();
                lineOverlay.setPoints(wpoints);
                lineOverlay.width(getLineWidth());
                // A getLineColor of 0 selects the built-in default color.
                lineOverlay.color(getLineColor()!=0?getLineColor(): Color.argb(255, 0, 114, 237));
                lineOverlay.zIndex(5);

                if (isDestroy) {
                    return points;
                }
                points.add(lineOverlay);
                // Updated only for steps that had points, so a step without way points leaves the
                // joint point unchanged.
                lastStepLastPoint = wayPoints.get(wayPoints.size() - 1);
            }


        }

		return points;
	}

	private void AddRouteNode(final List<PolylineOptions> points, List<WalkingStep> allStep, int currIndex, WalkingStep step) {
		RouteNode entrance = step.getEntrance();

		if ( entrance != null) {
			MarkerOptions markerOptions = new MarkerOptions();
			LatLng convert = convert(entrance.getLocation());

			markerOptions.position(convert);
			markerOptions.rotateAngle(360-step.getDirection());
			markerOptions.zIndex(12.0f);
			markerOptions.anchor(0.5f, 0.5f);
			markerOptions.icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
			if (mAMap!=null) {
				Marker addMarker = mAMap.addMarker(markerOptions);
				markerList.add(addMarker);
			}
		}

		RouteNode exit = step.getExit();
		// Only the final step's exit gets a marker; the other steps add only their entrance.
		if (currIndex == allStep.size() - 1
				&& exit != null) {
			MarkerOptions markerOptions = new MarkerOptions();
			LatLng convert = convert(exit.getLocation());

			markerOptions.position(convert);
			markerOptions.anchor(0.5f, 0.5f);
			markerOptions.zIndex(12.0f);
			markerOptions.icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
			if (mAMap!=null) {
				Marker addMarker = mAMap.addMarker(markerOptions);
				markerList.add(addMarker);
			}
		}
	}


	/**
	 * 覆写此方法以改变默认起点图标
	 * 
	 * @return 起点图标
	 */
	public BitmapDescriptor getStartMarker() {
		// Null makes getOverlayOptions fall back to the bundled start icon asset.
		return null;
	}

	/**
	 * 覆写此方法以改变默认终点图标
	 * 
	 * @return 终点图标
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public int getLineColor() {
		// 0 makes getOverlayOptions use its default line color.
		return 0;
	}
}
