package cn.jpush.im.android.api.callback;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    final boolean onMainThread;

    public GetUserInfoCallback(boolean onMainThread) { this.onMainThread = onMainThread; }

    public abstract void gotResult(int code, String desc, UserInfo info);

    /** Answers on the main thread when asked to, else on the caller's thread. */
    public final void deliver(int code, String desc, UserInfo info) {
        Runnable r = () -> gotResult(code, desc, info);
        if (onMainThread) new Handler(Looper.getMainLooper()).post(r);
        else r.run();
    }
}
