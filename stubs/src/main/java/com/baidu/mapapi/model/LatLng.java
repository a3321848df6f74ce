// Stand-in for the Baidu map SDK's LatLng: a BD09 coordinate.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double lat, double lng) { latitude = lat; longitude = lng; }

    @Override
    public String toString() { return latitude + "," + longitude; }
}
