/*
 * Downloads, pauses, removes and checks offline city maps through the AMap OfflineMapManager,
 * reporting progress and outcome to the base class's offlineMapListener. init must be called
 * first, because it creates the manager and sets isInit once the SDK reports verification
 * complete. City names are turned into city codes by scanning the manager's city list, and SDK
 * download statuses are translated in ProcessMapState. currentCityName marks a download as active:
 * start sets it and a SUCCESS status clears it. pause and destroy read it.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.alvirel.finalsmaplibs.OfflineDownload;

import java.util.ArrayList;

/**
 * 说明  图商：高德
 */
public class GaoOfflineDownload extends OfflineDownload {
    
    /**
     * Stays null until init, so every method guards against it.
     */
    OfflineMapManager amapManager = null;
    /**
     * Set only by the verify-complete callback and never reset; remove refuses to run and
     * isDownload defers its check while it is false.
     */
    boolean isInit = false;

    /**
     * Bound to the main looper, so deferred isDownload checks call back on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public GaoOfflineDownload(Context context) {
        super(context);
    }

    @Override
    public void init(OfflineMapListener offlineMapListener) {
        super.init(offlineMapListener);
        com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener listener = new com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener() {
            @Override
            public void onDownload(int status, int completeCode, String name) {
                // Every download status goes to ProcessMapState. Update checks and remove results
                // are ignored.
                ProcessMapState(status, completeCode, name);
            }

            @Override
            public void onCheckUpdate(boolean hasNew, String name) {

            }

            @Override
            public void onRemove(boolean success, String name, String describe) {

            }
        };
        com.amap.api.maps.offlinemap.OfflineMapManager.OfflineLoadedListener listener2 = new com.amap.api.maps.offlinemap.OfflineMapManager.OfflineLoadedListener() {
            @Override
            public void onVerifyComplete() {
                isInit = true;
            }
        };
        amapManager = new OfflineMapManager(context, listener);
        amapManager.setOnOfflineLoadedListener(listener2);
    }

    // Maps the SDK's download status codes to the listener callbacks
    private void ProcessMapState(int status, int completeCode, String name) {
        // SUCCESS is treated as finished. Clearing currentCityName stops pause and destroy from
        // treating a download as active.
        if (status == OfflineMapStatus.SUCCESS) {
            currentCityName = "";
            if (offlineMapListener != null) {
                offlineMapListener.onFinish();
            }
        } else if (status == OfflineMapStatus.LOADING) {
            if (offlineMapListener != null) {
                offlineMapListener.onChange(completeCode);
            }
        } else if (status == OfflineMapStatus.UNZIP) {
            // completeCode is only logged during unzipping, and the listener always sees 100
            // before onFinish.
            Log.d("Finals", "解压进度" + completeCode);
            if (offlineMapListener != null) {
                offlineMapListener.onChange(100);
            }
        } else if (status == OfflineMapStatus.START_DOWNLOAD_FAILD) {
            // All five failure statuses end in onFail. currentCityName is left unchanged, so pause
            // and destroy still treat that city as active.
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        } else if (status == OfflineMapStatus.EXCEPTION_AMAP) {
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        } else if (status == OfflineMapStatus.EXCEPTION_NETWORK_LOADING) {
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        } else if (status == OfflineMapStatus.EXCEPTION_SDCARD) {
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        } else if (status == OfflineMapStatus.ERROR) {
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        }
    }

    /**
     * Returns true only when the city code is found and downloadByCityCode does not throw. Before
     * init, getCityId yields "", so this reports onFail and returns false. A thrown exception
     * returns false without calling the listener.
     */
    @Override
    public boolean start(String cityName) {
        boolean mON_Download;
        String cityId = getCityId(cityName);
        if (!TextUtils.isEmpty(cityId)) {
            if (amapManager != null) {
                try {
                    amapManager.downloadByCityCode(cityId);
                    // Set only after the download call succeeds, so a failed start does not mark a
                    // city as active.
                    currentCityName = cityName;
                    mON_Download = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mON_Download = false;
                }
            } else {
                mON_Download = false;
            }
        } else {
            mON_Download = false;
            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        }
        return mON_Download;
    }


    @Override
    public void pause() {
        // Pauses only when a download was started and has not yet reported success.
        if (!TextUtils.isEmpty(currentCityName)) {
            if (amapManager != null) {
                amapManager.pause();
            }
        } else {
            Log.d("Finals", "没有下载");
        }
    }

    @Override
    public void remove(String cityName) {
        // The code lookup only confirms that the name is a known city; the manager is given the
        // name itself.
        if (isInit) {
            String id = getCityId(cityName);
            if (!TextUtils.isEmpty(id)) {
                if (amapManager != null) {
                    amapManager.remove(cityName);
                }
            } else {
                Log.d("Finals", "城市找不到");
            }
        } else {
            Log.d("Finals", "没有初始化，无法移除");
        }
    }

    @Override
    public void destroy() {
        // Pending deferred isDownload checks are dropped before the manager is torn down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // stop runs only for an active download, but destroy runs whenever a manager exists.
        if (!TextUtils.isEmpty(currentCityName)) {
            if (amapManager != null) {
                amapManager.stop();
            }
        }
        if (amapManager != null) {
            amapManager.destroy();
        }
    }

    @Override
    public void isDownload(final String cityName, final OfflineMapCheckDownloadListener listener) {
        if (isInit) {
            boolean aDownload = isDownload(cityName);
            if (listener != null) {
                listener.onCallback(aDownload);
            }
        } else {
            // Before verification, the check runs once after 200 ms without rechecking isInit,
            // with the city and listener of its own call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean aDownload = isDownload(cityName);
                    if (listener != null) {
                        listener.onCallback(aDownload);
                    }
                }
            }, 200);
        }
    }

    /**
     * Matches the exact city name against the manager's downloaded list. A null or empty name, no
     * manager or no match all give false.
     */
    private boolean isDownload(String cityName) {
        boolean down = false;
        if (!TextUtils.isEmpty(cityName)) {
            ArrayList<OfflineMapCity> downloadOfflineMapCityList = null;
            if (amapManager != null) {
                downloadOfflineMapCityList = amapManager.getDownloadOfflineMapCityList();
            }
            if (downloadOfflineMapCityList != null) {
                for (int i = 0; i < downloadOfflineMapCityList.size(); i++) {
                    OfflineMapCity offlineMapCity = downloadOfflineMapCityList.get(i);
                    if (cityName.equals(offlineMapCity.getCity())) {
                        down = true;
                        break;
                    }
                }
            }
        }
        return down;
    }

    /**
     * Returns the code of the first city whose name equals cityName exactly, or "" when there is
     * no manager or no match.
     */
    private String getCityId(String cityName) {
        ArrayList<OfflineMapCity> offlineMapCityList = null;
        if (amapManager != null) {
            offlineMapCityList = amapManager.getOfflineMapCityList();
        }
        if (offlineMapCityList != null) {
            for (OfflineMapCity offlineMapCity : offlineMapCityList) {
                if (offlineMapCity.getCity().equals(cityName)) {
                    return offlineMapCity.getCode();
                }
            }
        }
        return "";
    }
}
