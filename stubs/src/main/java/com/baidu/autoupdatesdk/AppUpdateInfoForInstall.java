// Stand-in for the Baidu autoupdate SDK's AppUpdateInfoForInstall (type only; this service never pre-downloads).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
