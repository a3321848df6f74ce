// Stand-in for the Baidu location SDK's LocationClientOption: records the requested options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps, useCache = true, needAddress, needPoi, needDescribe, simulateGps, deviceDirect;
    int timeOut, scanSpan;
    String coorType = "gcj02", prodName;

    public void setLocationMode(LocationMode m) { mode = m; }
    public void setOpenGps(boolean b) { openGps = b; }
    public boolean isOpenGps() { return openGps; }
    public void disableCache(boolean b) { useCache = !b; }
    public void setTimeOut(int t) { timeOut = t; }
    public void setCoorType(String t) { coorType = t; }
    /**
     * Every option here is only stored and LocationClient never reads it, so none of them changes
     * the fix delivered.
     */
    public void setScanSpan(int s) { scanSpan = s; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setProdName(String n) { prodName = n; }
    public void setIsNeedLocationPoiList(boolean b) { needPoi = b; }
    public void setIsNeedLocationDescribe(boolean b) { needDescribe = b; }
    public void setEnableSimulateGps(boolean b) { simulateGps = b; }
    public void setNeedDeviceDirect(boolean b) { deviceDirect = b; }
}
