/*
 * Decides whether a user's session exists, meaning ClientSession has a non-empty user name.
 * isReady adds a FAILED answer to the callback when it does not.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;

import cn.jpush.im.android.ClientSession;
import cn.jpush.im.api.BasicCallback;

/** The IM calls work only while a user's session is started. */
public final class ServiceChecker {
    public static final int FAILED = 871300;

    public static boolean isReady(String caller, BasicCallback callback) {
        if (check(caller)) return true;
        // check has already logged the warning, so only the callback is answered here.
        invokeCallback(callback, FAILED, "no IM session");
        return false;
    }

    public static boolean check(String caller) {
        boolean ready = !TextUtils.isEmpty(ClientSession.getMyUsername());
        if (!ready) Logger.warn("ServiceChecker", caller + ": no IM session");
        return ready;
    }

    public static long currentTime() { return System.currentTimeMillis(); }

    public static void invokeCallback(BasicCallback callback, int code, String desc) {
        // A null callback is skipped, so callers can pass null when they need no answer.
        if (callback != null) callback.gotResult(code, desc);
    }
}
