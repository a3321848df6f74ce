package com.milanix.paotui.schoolshop.util;

/**
 * Request codes of the activities the web page starts.
 */
public class Common {
    public static final int CHOSE_FILE = 1001;
    public static final int LOGIN = 1002;
}
