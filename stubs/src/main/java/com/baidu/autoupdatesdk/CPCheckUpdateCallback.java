// Stand-in for the Baidu autoupdate SDK's CPCheckUpdateCallback: result of an update check (null info = none).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
