/*
 * Reads a group's name from the group_info table by id and returns it as a GroupInfoImpl.
 */
package cn.jpush.im.android.storage;

import android.database.Cursor;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation2.DbOperator;

/** Groups this client knows, by id. */
public final class GroupInfoStore {
    public static GroupInfo queryGroupInfo(long groupId) {
        try (Cursor c = DbOperator.rawQuery("SELECT name FROM group_info WHERE gid=?", new String[]{String.valueOf(groupId)})) {
            // No row for the id gives null, which GetGroupInfoTask reports as FAILED.
            if (!c.moveToFirst()) return null;
            GroupInfoImpl g = new GroupInfoImpl();
            // The id comes from the argument and only the name column is read, so no other group
            // field is filled.
            g.setGroupID(groupId);
            g.setGroupName(c.getString(0));
            return g;
        }
    }
}
