/*
 * Receives a result code and text; ServiceChecker passes FAILED with a reason.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int code, String desc);
}
