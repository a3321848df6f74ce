package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.message.ServiceChecker;
import cn.jpush.im.android.storage.GroupInfoStore;
import cn.jpush.im.android.task.Task;

/** Looks a group up where this client keeps groups (it reaches no IM server) and answers the callback. */
public class GetGroupInfoTask {
    final long groupId;
    final GetGroupInfoCallback callback;

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean refresh) {
        this.groupId = groupId;
        this.callback = callback;
    }

    public void execute() {
        Task.callInBackground(() -> {
            GroupInfo info = GroupInfoStore.queryGroupInfo(groupId);
            if (info == null) callback.gotResult(ServiceChecker.FAILED, "no group " + groupId, null);
            else callback.gotResult(0, "", info);
            return null;
        });
    }
}
