// Stand-in for xUtils' Downloader: base of the classes that fetch an image uri into a stream.
package com.lidroid.xutils.bitmap.download;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

import java.io.OutputStream;

public abstract class Downloader {
    private Context context;

    /** Copies the uri's bytes into out; returns the expiry time, or -1 on failure. */
    public abstract long downloadToStream(String uri, OutputStream out, BitmapUtils.BitmapLoadTask<?> task);

    public Context getContext() { return context; }

    public void setContext(Context c) { context = c; }

    public long getDefaultExpiry() { return 30L * 24 * 3600 * 1000; }

    public int getDefaultConnectTimeout() { return 15000; }

    public int getDefaultReadTimeout() { return 15000; }
}
