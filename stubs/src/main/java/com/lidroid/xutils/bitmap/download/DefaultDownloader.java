// Stand-in for xUtils' default downloader: copies an http(s)/file URL, an assets/ path or a local file.
package com.lidroid.xutils.bitmap.download;

import com.lidroid.xutils.BitmapUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDownloader extends Downloader {
    @Override
    public long downloadToStream(String uri, OutputStream out, BitmapUtils.BitmapLoadTask<?> task) {
        long expiry = System.currentTimeMillis() + getDefaultExpiry();
        URLConnection con = null;
        try {
            InputStream in;
            if (uri.startsWith("assets/")) in = getContext().getAssets().open(uri.substring(7));
            else if (uri.startsWith("/")) in = new FileInputStream(uri);
            else {
                con = new URL(uri).openConnection();
                con.setConnectTimeout(getDefaultConnectTimeout());
                con.setReadTimeout(getDefaultReadTimeout());
                in = con.getInputStream();
                if (con.getExpiration() > 0) expiry = con.getExpiration();
            }
            try (InputStream i = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = i.read(buf)) > 0; ) {
                    if (task != null && task.isCancelled()) return -1;
                    out.write(buf, 0, n);
                }
            }
            return expiry;
        } catch (Exception e) {
            return -1;
        }
    }
}
