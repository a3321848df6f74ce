// Stand-in for the Baidu location SDK's LocationClient: delivers fixes from the device setting on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    LocationClientOption option = new LocationClientOption();
    volatile boolean started;
    volatile BDLocation last;

    public LocationClient(Context c) { context = c; }

    public void registerLocationListener(BDAbstractLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener l) { listeners.remove(l); }

    public void setLocOption(LocationClientOption o) { if (o != null) option = o; }

    public LocationClientOption getLocOption() { return option; }

    public void start() {
        if (started) return;
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() { return started; }

    /** 0 = request queued; 1 = client not started (nothing is delivered). */
    public int requestLocation() {
        if (!started) return 1;
        // Only one fix is posted per call, whereas the Baidu SDK keeps locating at the option's
        // scan span while started.
        handler.post(() -> {
            if (!started) return;
            BDLocation l = BDLocation.read();
            last = l;
            for (BDAbstractLocationListener x : listeners) x.onReceiveLocation(l);
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() { return last; }
}
