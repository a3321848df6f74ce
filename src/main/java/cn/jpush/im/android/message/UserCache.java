/*
 * Keeps an in-memory map from user id to user name and app key, stored as a two-element array.
 */
package cn.jpush.im.android.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** User id to name and app key, as users are saved. */
public final class UserCache {
    private static final Map<Long, String[]> USERS = new ConcurrentHashMap<>();

    /**
     * A later put for the same uid replaces the earlier name and app key.
     */
    public static void put(String userName, String appKey, long uid) { USERS.put(uid, new String[]{userName, appKey}); }

    public static String getUserName(long uid) { return get(uid, 0); }

    public static String getAppKey(long uid) { return get(uid, 1); }

    private static String get(long uid, int i) {
        String[] user = USERS.get(uid);
        // Index 0 is the name and 1 the app key; an unknown uid gives null for both.
        return user == null ? null : user[i];
    }
}
