/*
 * Receives a finished task in continueWith or continueWithTask; whatever it throws fails the
 * chained task.
 */
package cn.jpush.im.android.task;

public interface TaskCallback<T, R> {
    R then(Task<T> task) throws Exception;
}
