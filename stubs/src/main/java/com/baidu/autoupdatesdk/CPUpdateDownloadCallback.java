// Stand-in for the Baidu autoupdate SDK's CPUpdateDownloadCallback: apk download progress.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();
    void onStop();
    void onPercent(int percent, long rcvLen, long fileSize);
    void onFail(Throwable error, String content);
    void onDownloadComplete(String apkPath);
}
