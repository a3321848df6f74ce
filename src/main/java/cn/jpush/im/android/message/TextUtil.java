/*
 * Null and zero-length strings count as empty; whitespace alone does not.
 */
package cn.jpush.im.android.message;

public final class TextUtil {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}
