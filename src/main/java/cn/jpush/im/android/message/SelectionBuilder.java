/*
 * Joins column names into an equality selection whose bound arguments must follow the same column
 * order.
 */
package cn.jpush.im.android.message;

public final class SelectionBuilder {
    /** "c1=? AND c2=?" */
    public static String build(String[] columns) { return String.join("=? AND ", columns) + "=?"; }
}
