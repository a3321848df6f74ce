/*
 * Records server message ids already received in the server_ids table, per owner app key, and
 * keeps a conversation's in-memory set in step when saving a batch.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;

import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.MessageImpl;
import cn.jpush.im.android.conversation2.DbOperator;
import cn.jpush.im.android.task.Task;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Server message ids already received, per owner app key. */
public final class ServerMessageStore {
    /**
     * Each row holds server_id, create_time and owner_appkey, written by values().
     */
    private static final String T = "server_ids";

    /** In ascending order. */
    public static Set<Long> loadServerMessageIds(String ownerAppKey) {
        // A LinkedHashSet keeps the ascending order of the ORDER BY while dropping repeats.
        Set<Long> ids = new LinkedHashSet<>();
        try (Cursor c = DbOperator.rawQuery("SELECT server_id FROM " + T + " WHERE owner_appkey=? ORDER BY server_id", new String[]{ownerAppKey})) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /** Drops the 300 lowest ids, as the conversation's trim does. */
    public static void pruneServerMessageIds(String ownerAppKey) {
        // The owner app key is bound twice, once for the delete and once for the subquery that
        // picks the lowest ids.
        DbOperator.db().execSQL("DELETE FROM " + T + " WHERE owner_appkey=? AND server_id IN (SELECT server_id FROM " + T
                + " WHERE owner_appkey=? ORDER BY server_id LIMIT 300)", new Object[]{ownerAppKey, ownerAppKey});
    }

    public static Task<Long> insertServerMessageId(long serverId, long createTime, String ownerAppKey) {
        // Insertion goes through DbOperator.insertAsync, and the returned Task completes when it
        // does.
        return DbOperator.insertAsync(T, values(serverId, createTime, ownerAppKey));
    }

    /**
     * Each element must be a MessageImpl; the id goes into the conversation's memory first and
     * then into the table, one insert per message with no shared transaction.
     */
    public static void saveServerMessageIds(ConversationImpl conversation, List messages, String ownerAppKey) {
        for (Object o : messages) {
            MessageImpl m = (MessageImpl) o;
            conversation.addServerMessageId(m.getServerMessageId());
            DbOperator.insert(T, values(m.getServerMessageId(), m.getCreateTime(), ownerAppKey));
        }
    }

    /**
     * Builds the three columns of one row; every insert path uses it, so the columns stay the same
     * everywhere.
     */
    private static ContentValues values(long serverId, long createTime, String ownerAppKey) {
        ContentValues v = new ContentValues();
        v.put("server_id", serverId);
        v.put("create_time", createTime);
        v.put("owner_appkey", ownerAppKey);
        return v;
    }
}
