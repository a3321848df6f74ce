// Stand-in for the Baidu search SDK's PoiInfo, filled from a stand-in place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import standin.map.Places;

public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String name, address, city;
    public LatLng location;
    public POITYPE type;

    public PoiInfo(Places.Place p) {
        name = p.name; address = p.address(); city = p.city; location = p.location; type = POITYPE.valueOf(p.type);
    }
}
