package cn.jpush.im.android.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.conversation.UserInfoImpl;
import cn.jpush.im.android.message.JsonUtil;

/** Users this client knows, by name and app key. */
public final class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();

    public static UserInfoStore getInstance() { return INSTANCE; }

    public UserInfoImpl queryUserInfo(String name, String appKey) {
        try (Cursor c = DbOperator.rawQuery("SELECT json FROM user_info WHERE username=? AND appkey=?", new String[]{name, appKey})) {
            return c.moveToFirst() ? JsonUtil.GSON.fromJson(c.getString(0), UserInfoImpl.class) : null;
        }
    }

    public void saveUserInfo(UserInfoImpl info) {
        ContentValues v = new ContentValues();
        v.put("username", info.getUserName());
        v.put("appkey", info.getAppKey());
        v.put("json", JsonUtil.GSON.toJson(info));
        DbOperator.db().insertWithOnConflict("user_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
