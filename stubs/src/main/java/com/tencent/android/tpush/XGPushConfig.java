// Stand-in for the Xinge push SDK's XGPushConfig: records settings and holds the device token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static volatile String token = "";
    /**
     * These settings are only stored; no debug logging or vendor push channel is switched on,
     * unlike the Xinge SDK.
     */
    static boolean debug, otherPush, huaweiDebug;
    static String miAppId, miAppKey, mzAppId, mzAppKey;

    public static void enableDebug(Context c, boolean b) { debug = b; }
    public static void enableOtherPush(Context c, boolean b) { otherPush = b; }
    public static void setHuaweiDebug(boolean b) { huaweiDebug = b; }
    public static void setMiPushAppId(Context c, String s) { miAppId = s; }
    public static void setMiPushAppKey(Context c, String s) { miAppKey = s; }
    public static void setMzPushAppId(Context c, String s) { mzAppId = s; }
    public static void setMzPushAppKey(Context c, String s) { mzAppKey = s; }
    public static String getToken(Context c) { return token; }
}
