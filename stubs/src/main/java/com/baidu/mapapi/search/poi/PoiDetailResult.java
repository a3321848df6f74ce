// Stand-in for the Baidu search SDK's PoiDetailResult (no detail search is offered here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String address;
    LatLng location;

    public String getAddress() { return address; }
    public LatLng getLocation() { return location; }
}
