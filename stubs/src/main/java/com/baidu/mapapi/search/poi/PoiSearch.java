// Stand-in for the Baidu search SDK's PoiSearch over the stand-in place list (name contains the keyword),
// answering on the main looper. In a city: places of that city (of any city when none there and cityLimit is
// off); nearby: places within the radius, nearest first. Paged by pageCapacity (10 if not positive).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import standin.map.Places;

public class PoiSearch {
    final Handler main = new Handler(Looper.getMainLooper());
    OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

    public boolean searchInCity(PoiCitySearchOption o) {
        List<Places.Place> in = new ArrayList<>(), any = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (o.keyword == null || !p.name.contains(o.keyword)) continue;
            any.add(p);
            if (p.city.equals(o.city)) in.add(p);
        }
        return answer(in.isEmpty() && !o.cityLimit ? any : in, o.pageCapacity, o.pageNum);
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        List<Places.Place> l = new ArrayList<>();
        if (o.location != null) for (Places.Place p : Places.byDistance(o.location))
            if (o.keyword != null && p.name.contains(o.keyword) && DistanceUtil.getDistance(o.location, p.location) <= o.radius) l.add(p);
        return answer(l, o.pageCapacity, o.pageNum);
    }

    boolean answer(List<Places.Place> found, int capacity, int page) {
        int n = capacity > 0 ? capacity : 10, from = Math.max(0, page) * n;
        PoiResult r = new PoiResult();
        r.error = from < found.size() ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
        if (r.error == ERRORNO.NO_ERROR) {
            r.pois = new ArrayList<>();
            for (Places.Place p : found.subList(from, Math.min(found.size(), from + n))) r.pois.add(new PoiInfo(p));
        }
        main.post(() -> { if (listener != null) listener.onGetPoiResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
