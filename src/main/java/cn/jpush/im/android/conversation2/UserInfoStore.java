/*
 * Looks up a stored user by user name and app key in the user_info table and rebuilds it from that
 * row's JSON through the shared snake_case GSON.
 */
package cn.jpush.im.android.conversation2;

import android.database.Cursor;

import cn.jpush.im.android.conversation.UserInfoImpl;
import cn.jpush.im.android.message.JsonUtil;

/** Users this client knows, by name and app key. */
public final class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();

    public static UserInfoStore getInstance() { return INSTANCE; }

    public UserInfoImpl queryUserInfo(String name, String appKey) {
        try (Cursor c = DbOperator.rawQuery("SELECT json FROM user_info WHERE username=? AND appkey=?", new String[]{name, appKey})) {
            // Only the first matching row is used. No row gives null, so callers such as
            // GetUserInfoTask must handle a missing user.
            return c.moveToFirst() ? JsonUtil.GSON.fromJson(c.getString(0), UserInfoImpl.class) : null;
        }
    }
}
