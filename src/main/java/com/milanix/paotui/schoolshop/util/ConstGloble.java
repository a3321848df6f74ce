package com.milanix.paotui.schoolshop.util;

/**
 * The server root comes from the setting "schoolshop.server" (a system property), which points at
 * this machine's stand-in backend.
 */
public class ConstGloble {
    public static final String[] SERVER_URL = {System.getProperty("schoolshop.server", "http://127.0.0.1:18765/")};
}
