// Stand-in for the Baidu map SDK's MKOLUpdateElement: a local city package (status 1 downloading, 3 paused, 4 done).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
}
