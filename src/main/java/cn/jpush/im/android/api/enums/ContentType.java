package cn.jpush.im.android.api.enums;

import cn.jpush.im.android.api.content.*;

/** Names equal the message types on the wire; each knows its content class. */
public enum ContentType {
    text(TextContent.class), image(ImageContent.class), voice(VoiceContent.class), location(LocationContent.class),
    file(FileContent.class), custom(CustomContent.class), unknown(null);

    public final Class<? extends MessageContent> contentClass;

    ContentType(Class<? extends MessageContent> c) { contentClass = c; }
}
