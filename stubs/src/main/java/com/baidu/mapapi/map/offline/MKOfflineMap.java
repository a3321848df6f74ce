// Stand-in for the Baidu map SDK's MKOfflineMap: offers the cities of the stand-in place list and "downloads"
// one in 25% steps (one per 100 ms on the main looper). Packages live as long as this object.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.map.Places;

public class MKOfflineMap {
    final Map<Integer, MKOLUpdateElement> local = new LinkedHashMap<>();
    final Handler main = new Handler(Looper.getMainLooper());
    MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener l) { listener = l; return true; }

    /**
     * Gives a flat list of cities with childCities left null, whereas the Baidu SDK groups cities
     * under provinces in childCities.
     */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (String c : Places.cities()) {
            MKOLSearchRecord r = new MKOLSearchRecord();
            r.cityName = c;
            r.cityID = Places.cityId(c);
            list.add(r);
        }
        return list;
    }

    public boolean start(int id) {
        String name = Places.cityName(id);
        if (name == null) return false;
        MKOLUpdateElement e = local.computeIfAbsent(id, k -> new MKOLUpdateElement());
        e.cityID = id;
        e.cityName = name;
        if (e.status == 4) return false;
        if (e.status == 1) return true;
        e.status = 1;
        main.postDelayed(new Runnable() {
            public void run() {
                if (e.status != 1) return;
                e.ratio = Math.min(100, e.ratio + 25);
                if (e.ratio == 100) e.status = 4; else main.postDelayed(this, 100);
                if (listener != null) listener.onGetOfflineMapState(0, id);
            }
        }, 100);
        return true;
    }

    public boolean pause(int id) {
        MKOLUpdateElement e = local.get(id);
        if (e == null || e.status != 1) return false;
        e.status = 3;
        return true;
    }

    public boolean remove(int id) {
        MKOLUpdateElement e = local.remove(id);
        if (e != null) e.status = 0;
        return e != null;
    }

    public MKOLUpdateElement getUpdateInfo(int id) { return local.get(id); }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() { return local.isEmpty() ? null : new ArrayList<>(local.values()); }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        for (MKOLUpdateElement e : local.values()) if (e.status == 1) e.status = 3;
    }
}
