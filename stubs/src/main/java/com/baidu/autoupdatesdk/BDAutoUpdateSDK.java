// Stand-in for the Baidu autoupdate SDK's BDAutoUpdateSDK: asks the stand-in backend for an update, downloads and installs the apk.
package com.baidu.autoupdatesdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BDAutoUpdateSDK {
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static URLConnection open(String url) throws IOException {
        URLConnection c = new URL(url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() / 100 != 2)
            throw new IOException("HTTP " + ((HttpURLConnection) c).getResponseCode());
        return c;
    }

    /** GET {schoolshop.server}autoupdate/check → {"HasUpdate","Url","Note"}; answers on the main looper (null = none or failure). */
    public static void cpUpdateCheck(Context ctx, CPCheckUpdateCallback cb) {
        new Thread(() -> {
            AppUpdateInfo info = null;
            // The context is ignored and no package name or version is sent, so the backend's
            // HasUpdate alone decides; the Baidu SDK identifies the installed app to its service
            // when it checks.
            try (InputStream in = open(System.getProperty("schoolshop.server", "http://127.0.0.1:18765/") + "autoupdate/check").getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out, -1, null);
                JSONObject j = new JSONObject(out.toString("UTF-8"));
                if (j.optBoolean("HasUpdate") && !j.optString("Url").isEmpty())
                    info = new AppUpdateInfo(j.optString("Url"), j.optString("Note"));
            } catch (Exception e) {
                info = null;
            }
            AppUpdateInfo r = info;
            post(() -> cb.onCheckUpdateCallback(r, null));
        }).start();
    }

    public static void cpUpdateDownload(Context ctx, AppUpdateInfo info, CPUpdateDownloadCallback cb) {
        post(cb::onStart);
        new Thread(() -> {
            try {
                if (info == null) throw new IOException("no update");
                File dir = ctx.getExternalFilesDir(null) != null ? ctx.getExternalFilesDir(null) : ctx.getFilesDir();
                dir.mkdirs();
                String name = Uri.parse(info.url).getLastPathSegment();
                File f = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
                URLConnection c = open(info.url);
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                    copy(in, out, c.getContentLengthLong(), cb);
                }
                post(() -> cb.onDownloadComplete(f.getAbsolutePath()));
            } catch (Exception e) {
                post(() -> cb.onFail(e, e.getMessage()));
            }
        }).start();
    }

    static void copy(InputStream in, OutputStream out, long total, CPUpdateDownloadCallback cb) throws IOException {
        byte[] buf = new byte[8192];
        long got = 0;
        int last = -1;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            got += n;
            int p = total > 0 ? (int) (got * 100 / total) : 0;
            if (cb != null && p != last) {
                last = p;
                long g = got;
                post(() -> cb.onPercent(p, g, total));
            }
        }
    }

    /** ACTION_VIEW for the apk in a new task; no installer → nothing happens. */
    public static void cpUpdateInstall(Context ctx, String apkPath) {
        Intent i = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        try {
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
