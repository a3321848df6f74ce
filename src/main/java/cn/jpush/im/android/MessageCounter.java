package cn.jpush.im.android;

import android.content.Context;

/** Total unread count over all conversations. */
public final class MessageCounter {
    public static Context appContext;
    private static int total;

    public static synchronized void addTotalUnreadCount(int delta) { total += delta; }
}
