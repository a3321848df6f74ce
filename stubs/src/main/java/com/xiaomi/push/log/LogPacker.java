// Stand-in for the Xiaomi push SDK's LogPacker: zips the push log files written in a date range.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogPacker {
    private int days = 1;

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Packs the files of filesDir/MiPushLog last written between start and end (at most days days
     * before end) into dir/yyyyMMdd-yyyyMMdd.zip; null when none is in range or writing fails.
     */
    public File pack(Context context, Date start, Date end, File dir) {
        long from = Math.max(start.getTime(), end.getTime() - days * 86400000L);
        File[] logs = new File(context.getFilesDir(), "MiPushLog").listFiles();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        File zip = new File(dir, day.format(start) + "-" + day.format(end) + ".zip");
        boolean any = false;
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : logs == null ? new File[0] : logs) {
                if (!f.isFile() || f.lastModified() < from || f.lastModified() > end.getTime()) continue;
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                out.closeEntry();
                any = true;
            }
        } catch (IOException e) {
            any = false;
        }
        if (!any) zip.delete();
        return any ? zip : null;
    }
}
