// Stand-in for the Baidu map SDK's SDKInitializer: records the context the SDK was initialised with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
