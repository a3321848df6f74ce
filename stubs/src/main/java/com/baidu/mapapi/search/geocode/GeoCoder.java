// Stand-in for the Baidu search SDK's GeoCoder, answering from the stand-in place list on the main looper:
// geocode = first place in the city whose name or address contains the address (or the reverse);
// reverse geocode = the nearest place's address plus the places within 1 km.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

import standin.map.Places;

/**
 * Nothing is sent to the SDK's online service, so any address or point outside the local place
 * list gets RESULT_NOT_FOUND; both calls still return true.
 */
public class GeoCoder {
    final Handler main = new Handler(Looper.getMainLooper());
    OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) { listener = l; }

    public boolean geocode(GeoCodeOption o) {
        GeoCodeResult r = new GeoCodeResult();
        r.error = ERRORNO.RESULT_NOT_FOUND;
        if (o.address != null && !o.address.isEmpty()) {
            for (Places.Place p : Places.all()) {
                String a = p.address();
                if ((o.city == null || o.city.isEmpty() || o.city.equals(p.city))
                        && (p.name.contains(o.address) || a.contains(o.address) || o.address.contains(p.name) || o.address.contains(a))) {
                    r.error = ERRORNO.NO_ERROR;
                    r.address = p.city + a;
                    r.location = p.location;
                    break;
                }
            }
        }
        main.post(() -> { if (listener != null) listener.onGetGeoCodeResult(r); });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        if (o.location == null) r.error = ERRORNO.SEARCH_OPTION_ERROR;
        else if (!Places.covered(o.location)) r.error = ERRORNO.RESULT_NOT_FOUND;
        else {
            Places.Place n = Places.byDistance(o.location).get(0);
            r.address = new ReverseGeoCodeResult.AddressComponent();
            r.address.province = n.province; r.address.city = n.city; r.address.district = n.district;
            r.address.street = n.street; r.address.streetNumber = n.number;
            r.pois = new ArrayList<>();
            for (Places.Place p : Places.byDistance(o.location))
                if (DistanceUtil.getDistance(o.location, p.location) <= 1000) r.pois.add(new PoiInfo(p));
        }
        main.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
