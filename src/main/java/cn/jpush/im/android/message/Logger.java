/*
 * Thin wrappers over android.util.Log at fixed levels; error, errorWithCause and severe all log at
 * error level, the cause adding its stack trace.
 */
package cn.jpush.im.android.message;

import android.util.Log;

public final class Logger {
    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void errorWithCause(String tag, String msg, Throwable cause) { Log.e(tag, msg, cause); }

    public static void severe(String tag, String msg) { Log.e(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void verbose(String tag, String msg) { Log.v(tag, msg); }
}
