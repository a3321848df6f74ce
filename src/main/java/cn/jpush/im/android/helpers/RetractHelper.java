package cn.jpush.im.android.helpers;

import android.content.Context;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.message.ServiceChecker;
import cn.jpush.im.api.BasicCallback;

public final class RetractHelper {
    /** Retracting is the IM server's work; this client reaches none, so it reports failure. */
    public static void retract(Context context, long serverMsgId, long myUid, ConversationImpl conversation, Message message, BasicCallback callback) {
        ServiceChecker.invokeCallback(callback, ServiceChecker.FAILED, "no IM server to retract " + serverMsgId);
    }
}
