// Stand-in for the Baidu autoupdate SDK's AppUpdateInfo: an available update (apk url and note).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    final String url, note;

    AppUpdateInfo(String url, String note) {
        this.url = url;
        this.note = note;
    }
}
