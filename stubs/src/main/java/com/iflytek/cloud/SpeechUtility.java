// Stand-in for the iFlytek SDK's SpeechUtility: the process-wide service handle created from "appid=...".
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    static SpeechUtility utility;
    final String appId;

    SpeechUtility(String appId) { this.appId = appId; }

    /** params "key=value,key=value"; without a non-empty appid no utility is created (null). */
    public static synchronized SpeechUtility createUtility(Context c, String params) {
        for (String kv : (params == null ? "" : params).split(",")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2 && p[0].trim().equals("appid") && !p[1].trim().isEmpty())
                return utility = new SpeechUtility(p[1].trim());
        }
        return null;
    }

    public static synchronized SpeechUtility getUtility() { return utility; }

    public boolean destroy() {
        synchronized (SpeechUtility.class) { if (utility == this) utility = null; }
        return true;
    }
}
