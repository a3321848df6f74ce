// Stand-in for the Baidu search SDK's ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Offers no getAddress or getLocation, unlike the SDK's result.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province, city, district, street, streetNumber;
    }

    AddressComponent address;
    List<PoiInfo> pois;

    public AddressComponent getAddressDetail() { return address; }
    public List<PoiInfo> getPoiList() { return pois; }
}
