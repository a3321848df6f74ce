// Stand-in for the Xinge push SDK's XGPushManager: device token, account/tag records, results to the app's receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final int REGISTER = 1, UNREGISTER = 2, SET_TAG = 3;
    static final Set<String> accounts = new LinkedHashSet<>(), tags = new LinkedHashSet<>();

    public static void registerPush(Context c, XGIOperateCallback cb) {
        String device = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The token is computed locally as a name-based UUID of ANDROID_ID and package name with
        // dashes removed, not issued by the Xinge server; every answer reports success with code
        // 0.
        String t = UUID.nameUUIDFromBytes(("xg/" + device + "/" + c.getPackageName()).getBytes()).toString().replace("-", "");
        XGPushConfig.token = t;
        answer(c, cb, t, REGISTER, t);
    }

    public static void unregisterPush(Context c, XGIOperateCallback cb) {
        XGPushConfig.token = "";
        answer(c, cb, null, UNREGISTER, null);
    }

    public static void unregisterPush(Context c) { unregisterPush(c, null); }

    public static void bindAccount(Context c, String a) { accounts.add(a); }

    public static void delAccount(Context c, String a) { accounts.remove(a); }

    public static void setTag(Context c, String t) {
        tags.add(t);
        answer(c, null, null, SET_TAG, t);
    }

    /** Callback on the main looper, then a FEEDBACK broadcast (extras type, code, value) to the app package. */
    static void answer(Context c, XGIOperateCallback cb, Object data, int type, String value) {
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(data, 0));
        c.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(c.getPackageName())
                .putExtra("type", type).putExtra("code", 0).putExtra("value", value));
    }
}
