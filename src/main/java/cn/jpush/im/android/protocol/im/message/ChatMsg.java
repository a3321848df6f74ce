/*
 * Models a delivered chat message as nested holders: the public constructor takes flat values and
 * builds MsgContent, which carries the JSON and a Notification, and an Option. Every string
 * becomes a UTF-8 Bytes wrapper, and the getter chain, such as
 * getMsgContent().getContent().toStringUtf8(), turns it back into text. All fields are final, and
 * the nested constructors are package-private, so the outer constructor is the only way code
 * elsewhere can build the tree.
 */
package cn.jpush.im.android.protocol.im.message;

import java.nio.charset.StandardCharsets;

/** A chat message as the server delivers it: sender uid, ids, time, JSON content and notification settings. */
public final class ChatMsg {
    public static final class Bytes {
        final byte[] bytes;

        /**
         * A null string is stored as zero bytes, so toStringUtf8 later returns an empty string
         * rather than null.
         */
        Bytes(String s) { bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8); }

        /**
         * Decodes with the same UTF-8 charset used to encode, so text passes through unchanged.
         */
        public String toStringUtf8() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    public static final class Notification {
        /**
         * Tells whether the title, alert and at-prefix replace the default notification text; the
         * three are held alongside it.
         */
        final boolean customEnabled;
        final Bytes title, alert, atPrefix;

        Notification(boolean customEnabled, String title, String alert, String atPrefix) {
            this.customEnabled = customEnabled;
            this.title = new Bytes(title);
            this.alert = new Bytes(alert);
            this.atPrefix = new Bytes(atPrefix);
        }

        public boolean getCustomEnabled() { return customEnabled; }

        public Bytes getTitle() { return title; }

        public Bytes getAlert() { return alert; }

        public Bytes getAtPrefix() { return atPrefix; }
    }

    public static final class MsgContent {
        final Bytes content;
        final Notification notification;

        MsgContent(Bytes content, Notification notification) {
            this.content = content;
            this.notification = notification;
        }

        public Bytes getContent() { return content; }

        public Notification getNotification() { return notification; }
    }

    public static final class Option {
        final boolean noNotification;

        Option(boolean noNotification) { this.noNotification = noNotification; }

        public boolean getNoNotification() { return noNotification; }
    }

    /**
     * The three longs are copied as given; createTime's unit is whatever the sender supplied.
     */
    final long fromUid, msgId, createTime;
    final MsgContent msgContent;
    final Option option;

    public ChatMsg(long fromUid, long msgId, long createTime, String json, boolean noNotification,
                   boolean customEnabled, String title, String alert, String atPrefix) {
        this.fromUid = fromUid;
        this.msgId = msgId;
        this.createTime = createTime;
        // The JSON body and all four notification values go into one MsgContent, matching the
        // nested shape the getters expose.
        msgContent = new MsgContent(new Bytes(json), new Notification(customEnabled, title, alert, atPrefix));
        // Option carries only the no-notification flag, kept apart from the notification text.
        option = new Option(noNotification);
    }

    public long getFromUid() { return fromUid; }

    public long getMsgId() { return msgId; }

    public long getCreateTime() { return createTime; }

    public MsgContent getMsgContent() { return msgContent; }

    public Option getOption() { return option; }
}
