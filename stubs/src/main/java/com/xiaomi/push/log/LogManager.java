// Stand-in for the Xiaomi push SDK's LogManager: a queue of log tasks run one at a time on the main looper.
package com.xiaomi.push.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayDeque;

public class LogManager {
    final Context context;
    final ArrayDeque<Task> pending = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LogManager(Context context) {
        this.context = context;
    }

    /** Runs the next pending task (prepare, then finish) after delay ms. */
    void scheduleNext(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Task task = pending.poll();
                if (task != null) {
                    task.prepare();
                    task.finish();
                }
            }
        }, delay);
    }

    public class Task {
        public void prepare() {
        }

        public void finish() {
            scheduleNext(0);
        }
    }

    /** A packed log file waiting to be sent; no log server exists here, so the file stays in place. */
    public class UploadTask extends Task {
        final String tag;
        final String fileName;
        final File file;
        final boolean upload;

        public UploadTask(String tag, String fileName, File file, boolean upload) {
            this.tag = tag;
            this.fileName = fileName;
            this.file = file;
            this.upload = upload;
        }
    }
}
