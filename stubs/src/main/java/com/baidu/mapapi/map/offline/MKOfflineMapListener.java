// Stand-in for the Baidu map SDK's offline-map listener.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** type 0: progress of city id state. */
    void onGetOfflineMapState(int type, int state);
}
