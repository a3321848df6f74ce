// Stand-in for the Xinge push SDK's XGPushBaseReceiver: turns the SDK's broadcasts into the receiver callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context c, Intent i) {
        int code = i.getIntExtra("code", 0);
        String v = i.getStringExtra("value");
        // Only text messages and register, unregister and set-tag feedback are dispatched; the
        // delete-tag and notification callbacks are never called, unlike the Xinge SDK.
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(i.getAction())) {
            onTextMessage(c, new XGPushTextMessage(i.getStringExtra("content")));
        } else if (XGPushManager.ACTION_FEEDBACK.equals(i.getAction())) {
            switch (i.getIntExtra("type", 0)) {
                case XGPushManager.REGISTER: onRegisterResult(c, code, new XGPushRegisterResult(v)); break;
                case XGPushManager.UNREGISTER: onUnregisterResult(c, code); break;
                case XGPushManager.SET_TAG: onSetTagResult(c, code, v); break;
            }
        }
    }

    public abstract void onRegisterResult(Context c, int errorCode, XGPushRegisterResult result);
    public abstract void onUnregisterResult(Context c, int errorCode);
    public abstract void onSetTagResult(Context c, int errorCode, String tag);
    public abstract void onDeleteTagResult(Context c, int errorCode, String tag);
    public abstract void onTextMessage(Context c, XGPushTextMessage message);
    public abstract void onNotifactionClickedResult(Context c, XGPushClickedResult result);
    public abstract void onNotifactionShowedResult(Context c, XGPushShowedResult result);
}
