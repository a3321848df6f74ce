// Stand-in for the JCore SDK's JCoreInterface: the app key the app is registered with (manifest meta-data JPUSH_APPKEY).
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class JCoreInterface {
    static String appKey = "";

    public static void init(Context c) {
        try {
            Bundle b = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appKey = b == null ? "" : b.getString("JPUSH_APPKEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = "";
        }
    }

    public static String getAppKey() { return appKey; }
}
