package com.milanix.paotui.schoolshop.util;

import android.os.Handler;
import android.os.Looper;

import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Gets one location fix before the route request is built. StartLocation runs on the request's
 * worker thread and waits for the first fix, at most TIMEOUT ms; the client's own listener stores
 * the fix. CancelThread releases a waiting StartLocation at once.
 */
public class FBDLocationThread {
    static final long TIMEOUT = 10000L;
    FLocationClient mClient;
    CountDownLatch mLatch;

    public FBDLocationThread(FLocationClient client) {
        this.mClient = client;
    }

    public void StartLocation() throws Exception {
        mLatch = new CountDownLatch(1);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable release = new Runnable() {
            @Override
            public void run() {
                CancelThread();
            }
        };
        final FLocationClient.FBDLocationListener listener = new FLocationClient.FBDLocationListener() {
            @Override
            public void onReceiveLocation(FBDLocation fbdlocation) {
                // Released after every listener has had this fix, so the client's own listener has stored it.
                handler.post(release);
            }
        };
        mClient.registerLocationListener(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClient.isStarted()) {
                    mClient.start();
                }
                mClient.requestLocation();
            }
        });
        try {
            mLatch.await(TIMEOUT, TimeUnit.MILLISECONDS);
        } finally {
            mClient.unRegisterLocationListener(listener);
        }
    }

    public void CancelThread() {
        if (mLatch != null) {
            mLatch.countDown();
        }
    }
}
