// Stand-in for xUtils' BitmapUtils: loads images off the main thread through the global config's Downloader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    final Context context;
    final BitmapGlobalConfig global;
    final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
    final Handler main = new Handler(Looper.getMainLooper());
    final List<BitmapLoadTask<?>> pending = new ArrayList<>();

    public BitmapUtils(Context c) {
        context = c;
        global = BitmapGlobalConfig.getInstance(c, "");
    }

    public void configDefaultBitmapConfig(Bitmap.Config c) { defaultConfig.setBitmapConfig(c); }

    public void configDefaultLoadingImage(int resId) { defaultConfig.loadingImage = resId; }

    public void configDefaultLoadFailedImage(int resId) { defaultConfig.loadFailedImage = resId; }

    /** Pending loads are dropped: they deliver nothing. */
    public void cancel() {
        synchronized (pending) {
            for (BitmapLoadTask<?> t : pending) t.cancelled = true;
            pending.clear();
        }
    }

    public <T extends View> void display(T v, String uri) { display(v, uri, null, null); }

    public <T extends View> void display(T v, String uri, BitmapDisplayConfig c) { display(v, uri, c, null); }

    public <T extends View> void display(T v, String uri, BitmapLoadCallBack<T> cb) { display(v, uri, null, cb); }

    public <T extends View> void display(T v, String uri, BitmapDisplayConfig c, BitmapLoadCallBack<T> cb) {
        if (v == null) return;
        if (c == null) c = defaultConfig;
        if (cb == null) cb = new BitmapLoadCallBack<T>() {
            @Override
            public void onLoadCompleted(T v, String u, Bitmap b, BitmapDisplayConfig c, BitmapLoadFrom f) {
                show(v, new BitmapDrawable(v.getResources(), b));
            }

            @Override
            public void onLoadFailed(T v, String u, Drawable d) { if (d != null) show(v, d); }
        };
        synchronized (pending) {
            for (BitmapLoadTask<?> t : pending) if (t.view == v) t.cancelled = true;
        }
        cb.onLoadStarted(v, uri, c);
        if (uri == null || uri.isEmpty()) {
            cb.onLoadFailed(v, uri, drawable(c.loadFailedImage));
            return;
        }
        // Only this memory cache is consulted and downloads are never written to disk, so
        // DISK_CACHE is never reported and the downloader's expiry is ignored, unlike xUtils,
        // which also keeps a disk cache.
        Bitmap cached = global.memoryCache.get(uri);
        if (cached != null) {
            cb.onLoadCompleted(v, uri, cached, c, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        Drawable loading = drawable(c.loadingImage);
        if (loading != null) show(v, loading);
        BitmapLoadTask<T> t = new BitmapLoadTask<>(v, uri, c, cb);
        synchronized (pending) { pending.add(t); }
        global.executor.execute(t);
    }

    static void show(View v, Drawable d) {
        if (v instanceof ImageView) ((ImageView) v).setImageDrawable(d);
        else v.setBackground(d);
    }

    Drawable drawable(int resId) {
        try {
            return resId == 0 ? null : context.getResources().getDrawable(resId, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public class BitmapLoadTask<T extends View> implements Runnable {
        final T view;
        final String uri;
        final BitmapDisplayConfig config;
        final BitmapLoadCallBack<T> callBack;
        volatile boolean cancelled;

        BitmapLoadTask(T v, String u, BitmapDisplayConfig c, BitmapLoadCallBack<T> cb) {
            view = v; uri = u; config = c; callBack = cb;
        }

        public boolean isCancelled() { return cancelled; }

        @Override
        public void run() {
            Bitmap b = null;
            if (!cancelled) try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (global.getDownloader().downloadToStream(uri, out, this) >= 0) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inPreferredConfig = config.bitmapConfig;
                    b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), o);
                }
            } catch (Exception e) {
                b = null;
            }
            Bitmap r = b;
            main.post(() -> {
                synchronized (pending) { pending.remove(this); }
                if (cancelled) return;
                if (r == null) callBack.onLoadFailed(view, uri, drawable(config.loadFailedImage));
                else {
                    global.memoryCache.put(uri, r);
                    callBack.onLoadCompleted(view, uri, r, config, BitmapLoadFrom.URI);
                }
            });
        }
    }
}
