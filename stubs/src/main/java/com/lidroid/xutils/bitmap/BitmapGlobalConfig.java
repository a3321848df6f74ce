// Stand-in for xUtils' BitmapGlobalConfig: per-cache-path downloader, memory cache and loader threads.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.lidroid.xutils.bitmap.download.Downloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapGlobalConfig {
    static final Map<String, BitmapGlobalConfig> instances = new HashMap<>();
    public final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 << 20)) {
        @Override
        protected int sizeOf(String key, Bitmap b) { return b.getByteCount(); }
    };
    public final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapLoad");
        t.setDaemon(true);
        return t;
    });
    Context context;
    Downloader downloader;

    /** One instance per disk cache path; "" (or null) is the default one used by new BitmapUtils(ctx). */
    public static synchronized BitmapGlobalConfig getInstance(Context c, String diskCachePath) {
        String key = diskCachePath == null ? "" : diskCachePath;
        BitmapGlobalConfig g = instances.get(key);
        if (g == null) instances.put(key, g = new BitmapGlobalConfig());
        g.context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        return g;
    }

    public void setDownloader(Downloader d) { downloader = d; }

    /**
     * Without setDownloader this returns null, so every uncached load then fails through the
     * caught exception, unlike xUtils, which falls back to its default downloader.
     */
    public synchronized Downloader getDownloader() {
        if (downloader != null) downloader.setContext(context);
        return downloader;
    }
}
