// Stand-in for the Xinge push SDK's XGPushTextMessage: a pass-through text message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    final String content;

    XGPushTextMessage(String content) { this.content = content; }

    public String getContent() { return content; }
}
