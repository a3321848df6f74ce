package com.milanix.paotui.schoolshop.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.paotui.schoolshop.net.NetConnectionPollingNotices;

/**
 * Polls the order notices while the shop is logged in and hands each result to the page on the
 * local broadcast com.alvirel.pushorder.action (extra "Orders"). The request itself asks for the
 * alert sound. Without an interval from the route it polls every DEFAULT_INTERVAL ms.
 */
public class NewLocationThread extends Thread {
    static final int DEFAULT_INTERVAL = 15000;
    Context mContext;
    long mDelay;
    int mInterval;
    volatile boolean isRunning = true;
    volatile NetConnectionPollingNotices mConnection;

    public NewLocationThread(Context context, long delay, int interval) {
        this.mContext = context;
        this.mDelay = delay;
        this.mInterval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(mDelay);
            while (isRunning) {
                if (!TextUtils.isEmpty(Utility.getBaseApplication(mContext).getBaseUserConfig().getToken())) {
                    mConnection = new NetConnectionPollingNotices(mContext, null);
                    BaseNetConnection.ResponseCode code = mConnection.PostDataSyn();
                    if (isRunning && NetConnectionThread.IsResultSuccess(code)) {
                        Intent intent = new Intent("com.alvirel.pushorder.action");
                        intent.putExtra("Orders", mConnection.getOrderState().toString());
                        Utility.sendLocalBroadcast(mContext, intent);
                    }
                }
                Thread.sleep(mInterval);
            }
        } catch (InterruptedException e) {
            // stopped by onDestroy
        }
    }

    public void onDestroy() {
        isRunning = false;
        interrupt();
        NetConnectionPollingNotices connection = mConnection;
        if (connection != null) {
            connection.StopThread();
        }
    }
}
