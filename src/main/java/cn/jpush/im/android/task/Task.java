/*
 * Represents a result that arrives later, completed once by finish with a value or an exception.
 * Continuations added before completion wait in a list and run on the finishing thread; those
 * added after run at once on the caller's thread. continueWith and continueWithTask chain new
 * tasks from the result, and getResult blocks until completion.
 */
package cn.jpush.im.android.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A result that comes later; background work runs in order on one thread. */
public class Task<T> {
    /**
     * One thread runs every background task in submission order, and as a daemon it never keeps
     * the process alive.
     */
    static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-background");
        t.setDaemon(true);
        return t;
    });
    private boolean done;
    private T result;
    private Exception error;
    /**
     * Set to null once finished; whenDone checks done under the same lock, so it never adds to the
     * cleared list.
     */
    private List<Runnable> waiting = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> t = new Task<>();
        t.finish(result, null);
        return t;
    }

    public static <T> Task<T> callInBackground(Callable<T> work) {
        Task<T> t = new Task<>();
        BACKGROUND.execute(() -> {
            try {
                t.finish(work.call(), null);
            } catch (Exception e) {
                t.finish(null, e);
            }
        });
        return t;
    }

    private void finish(T r, Exception e) {
        List<Runnable> next;
        // State and the waiting list are swapped under the lock so a concurrent whenDone either
        // joins the list or sees done.
        synchronized (this) {
            result = r;
            error = e;
            done = true;
            next = waiting;
            waiting = null;
            // Wakes any thread blocked in getResult.
            notifyAll();
        }
        // Continuations run outside the lock, on the finishing thread, so a slow continuation
        // cannot block other callers of this task.
        for (Runnable x : next) x.run();
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    /** Waits until the task is done; null when it failed. */
    public synchronized T getResult() {
        // The loop guards against waking before completion.
        while (!done) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller's thread still sees the
                // interruption, and the caller gets null.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return result;
    }

    public <R> Task<R> continueWith(TaskCallback<T, R> callback) {
        Task<R> next = new Task<>();
        whenDone(() -> {
            try {
                // The callback gets this finished task and reads its result or error itself; its
                // return value completes next.
                next.finish(callback.then(this), null);
            } catch (Exception e) {
                next.finish(null, e);
            }
        });
        return next;
    }

    public <R> Task<R> continueWithTask(TaskCallback<T, Task<R>> callback) {
        Task<R> next = new Task<>();
        whenDone(() -> {
            try {
                Task<R> inner = callback.then(this);
                // A callback that returns no task completes next with a null result.
                if (inner == null) next.finish(null, null);
                else inner.whenDone(() -> next.finish(inner.result, inner.error));
            } catch (Exception e) {
                // A throwing callback fails next with that exception instead of escaping to the
                // finishing thread.
                next.finish(null, e);
            }
        });
        return next;
    }
}
