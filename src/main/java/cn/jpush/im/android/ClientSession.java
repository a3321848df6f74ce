package cn.jpush.im.android;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.conversation2.DbOperator;

/** The signed-in IM user of this client; each start opens the local store and counts a new session. */
public final class ClientSession {
    private static String myUsername;
    private static long userId, sessionId;

    public static synchronized void start(Context c, String username, long uid) {
        MessageCounter.appContext = c.getApplicationContext();
        JCoreInterface.init(c);
        DbOperator.open(MessageCounter.appContext);
        myUsername = username;
        userId = uid;
        sessionId++;
    }

    public static String getMyUsername() { return myUsername; }

    public static long getUserId() { return userId; }

    public static long getSessionId() { return sessionId; }
}
