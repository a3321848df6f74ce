/*
 * Stores messages in the messages table, each row keyed by a local _id and scoped to an owner and
 * a conversation target. Writes store scalar fields in their own columns plus the whole message as
 * JSON. Reads rebuild from that JSON and then overwrite id, server id, time, status, type and
 * content from the columns. Every query and delete combines the target selection built by target()
 * with owner, so one owner never sees another's rows.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.jpush.JsonElement;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageImpl;
import cn.jpush.im.android.conversation.UserInfoImpl;
import cn.jpush.im.android.conversation2.DbOperator;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.task.Task;

import java.util.ArrayList;
import java.util.List;

/** Messages per owner; a conversation's messages are those of its target (user name + app key, or group id). */
public final class MessageStore {
    /**
     * BY_ID also requires the owner, so an id alone cannot reach another owner's message.
     */
    private static final String T = "messages", BY_ID = "_id=? AND owner=?";

    public static void insertMessage(MessageImpl m, String owner) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        // Stored as text; target() compares it with type.name(), so the two spellings must agree
        // for rows to match.
        v.put("conv_type", String.valueOf(m.getTargetType()));
        v.put("target_id", m.getTargetId());
        v.put("target_appkey", m.getTargetAppKey());
        v.put("server_id", m.getServerMessageId());
        v.put("create_time", m.getCreateTime());
        v.put("status", m.getStatus().name());
        v.put("content_type", m.getContentType().name());
        // Content is kept both in its own column and inside the json column; query takes it from
        // the content column.
        v.put("content", JsonUtil.GSON.toJson(m.getContent()));
        v.put("json", JsonUtil.GSON.toJson(m));
        // The row id returned by insert becomes the message's local id, narrowed to int.
        m.setId((int) DbOperator.insert(T, v));
    }

    public static Task<Void> insertMessages(long sessionId, List<MessageImpl> messages, String owner) {
        // Runs on Task's single background thread, so batches are written in the order they were
        // submitted.
        return Task.callInBackground(() -> {
            SQLiteDatabase db = DbOperator.db();
            // All inserts share one transaction: if any insert throws, the finally block ends it
            // without success and none of the batch is kept.
            db.beginTransaction();
            try {
                for (MessageImpl m : messages) insertMessage(m, owner);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }

    public static boolean deleteAllMessages(Object targetInfo, ConversationType type, String owner) {
        List<String> args = new ArrayList<>();
        // target() fills args while building the selection, so args has to be read after that
        // call, as the argument order here ensures; true means at least one row was removed.
        return DbOperator.db().delete(T, target(targetInfo, type, owner, args), args.toArray(new String[0])) > 0;
    }

    public static boolean deleteMessage(int id, String owner) { return DbOperator.db().delete(T, BY_ID, args(id, owner)) > 0; }

    public static MessageImpl queryLatestMessage(Object targetInfo, ConversationType type, String owner) {
        // Newest first, and _id breaks ties between messages with the same create_time; one row at
        // most.
        List<Message> l = query(new ArrayList<>(), targetInfo, type, owner, null, null, "create_time DESC, _id DESC", 0, 1);
        return l.isEmpty() ? null : (MessageImpl) l.get(0);
    }

    public static List<Message> queryAllMessages(ArrayList<Message> out, Object targetInfo, ConversationType type, String owner) {
        // A limit of -1 means no limit to SQLite, so every message of the conversation is
        // returned, oldest first.
        return query(out, targetInfo, type, owner, null, null, "create_time, _id", 0, -1);
    }

    public static Message queryMessage(int id, Object targetInfo, ConversationType type, String owner) {
        // Matching the id alone is not enough: the row must also belong to the given conversation
        // and owner.
        List<Message> l = query(new ArrayList<>(), targetInfo, type, owner, "_id", String.valueOf(id), null, 0, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    public static List<Message> queryMessages(ArrayList<Message> out, String order, int offset, int limit, Object targetInfo, ConversationType type, String owner) {
        // order is spliced into the SQL as written, so callers pass column names and directions
        // such as "create_time DESC".
        return query(out, targetInfo, type, owner, null, null, order, offset, limit);
    }

    public static Message queryMessageByServerId(long serverId, Object targetInfo, ConversationType type, String owner) {
        List<Message> l = query(new ArrayList<>(), targetInfo, type, owner, "server_id", String.valueOf(serverId), null, 0, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Bound values must match the placeholders in order: target values first, then the optional
     * column value, then limit and offset. For a user target looked up by _id 7 that is owner,
     * type name, user name, app key, "7", "1", "0".
     */
    private static List<Message> query(List<Message> out, Object info, ConversationType type, String owner, String column, String value, String order, int offset, int limit) {
        List<String> args = new ArrayList<>();
        String sel = target(info, type, owner, args);
        if (column != null) {
            // column is inserted as text, not bound; only value is a bound argument.
            sel += " AND " + column + "=?";
            args.add(value);
        }
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        // An empty or null order leaves SQLite's row order undefined, so paging through it is only
        // stable when an order is given.
        String sql = "SELECT * FROM " + T + " WHERE " + sel + (TextUtils.isEmpty(order) ? "" : " ORDER BY " + order) + " LIMIT ? OFFSET ?";
        try (Cursor c = DbOperator.rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                // Columns are read by position from SELECT *, so the table must keep _id at 0,
                // server_id 5, create_time 6, status 7, content_type 8, content 9 and json 10.
                MessageImpl m = JsonUtil.GSON.fromJson(c.getString(10), MessageImpl.class);
                ContentType ct = ContentType.valueOf(c.getString(8));
                m.setId(c.getInt(0));
                // A NULL server_id maps to a null Long, so messages never acknowledged by a server
                // keep no server id.
                m.setServerMessageId(c.isNull(5) ? null : c.getLong(5));
                m.setCreateTime(c.getLong(6));
                m.setStatus(MessageStatus.valueOf(c.getString(7)));
                m.setContentType(ct);
                // Content is decoded with the row's content type, which is why the type is read
                // first.
                m.setContent(MessageContent.fromJson(new JsonElement(JsonParser.parseString(c.getString(9))), ct));
                // The target comes from the query argument, not from the row, so every returned
                // message shares the caller's target object.
                m.setTargetInfo(info);
                out.add(m);
            }
        }
        return out;
    }

    /** The selection of one conversation's messages; its values are added to args. */
    private static String target(Object info, ConversationType type, String owner, List<String> args) {
        args.add(owner);
        args.add(type.name());
        if (info instanceof UserInfoImpl) {
            args.add(((UserInfoImpl) info).getUserName());
            args.add(((UserInfoImpl) info).getAppKey());
            return "owner=? AND conv_type=? AND target_id=? AND target_appkey=?";
        }
        args.add(String.valueOf(((GroupInfoImpl) info).getGroupID()));
        return "owner=? AND conv_type=? AND target_id=?";
    }

    /**
     * The order matches BY_ID: id first, then owner.
     */
    private static String[] args(int id, String owner) { return new String[]{String.valueOf(id), owner}; }

    /**
     * Takes column and value pairs, e.g. "status", "SENT"; the count must be even, or the read at
     * i + 1 runs past the array.
     */
    private static boolean update(String owner, int id, String... columnValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < columnValues.length; i += 2) v.put(columnValues[i], columnValues[i + 1]);
        return DbOperator.update(T, v, BY_ID, args(id, owner));
    }

    public static boolean updateContent(String owner, int id, MessageContent c) {
        // Content and its type are written together so query later decodes the content with the
        // right type.
        return update(owner, id, "content", JsonUtil.GSON.toJson(c), "content_type", c.getContentType().name());
    }

    public static boolean updateCreateTime(String owner, int id, long time) { return update(owner, id, "create_time", String.valueOf(time)); }

    public static boolean updateServerMessageId(String owner, int id, Long serverId) { return update(owner, id, "server_id", String.valueOf(serverId)); }

    public static boolean updateStatus(String owner, int id, MessageStatus status) { return update(owner, id, "status", status.name()); }

    /**
     * Same as updateContent but drops the result, for callers that do not check whether a row
     * changed.
     */
    public static void saveContent(String owner, int id, MessageContent c) { updateContent(owner, id, c); }

    public static void saveStatus(String owner, int id, MessageStatus status) { updateStatus(owner, id, status); }
}
