/*
 * Looks a user up in UserInfoStore on the background thread and answers the callback from there.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.conversation.UserInfoImpl;
import cn.jpush.im.android.conversation2.UserInfoStore;
import cn.jpush.im.android.message.ServiceChecker;
import cn.jpush.im.android.task.Task;

/** Looks a user up where this client keeps users (it reaches no IM server) and answers the callback. */
public class GetUserInfoTask {
    final String username, appKey;
    final GetUserInfoCallback callback;

    public GetUserInfoTask(String username, String appKey, GetUserInfoCallback callback, boolean refresh, boolean withNote) {
        this.username = username;
        this.appKey = appKey;
        this.callback = callback;
    }

    public void execute() {
        // The callback runs on Task's background thread, so callers that touch UI must switch
        // threads themselves.
        Task.callInBackground(() -> {
            UserInfoImpl info = UserInfoStore.getInstance().queryUserInfo(username, appKey);
            // A missing user gets FAILED, a message naming the user and null info; success gets
            // code 0.
            if (info == null) callback.gotResult(ServiceChecker.FAILED, "no user " + username, null);
            else callback.gotResult(0, "", info);
            return null;
        });
    }
}
