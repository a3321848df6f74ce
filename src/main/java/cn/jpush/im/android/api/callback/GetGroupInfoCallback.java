package cn.jpush.im.android.api.callback;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    final boolean onMainThread;

    public GetGroupInfoCallback(boolean onMainThread) { this.onMainThread = onMainThread; }

    public abstract void gotResult(int code, String desc, GroupInfo info);

    /** Answers on the main thread when asked to, else on the caller's thread. */
    public final void deliver(int code, String desc, GroupInfo info) {
        Runnable r = () -> gotResult(code, desc, info);
        if (onMainThread) new Handler(Looper.getMainLooper()).post(r);
        else r.run();
    }
}
