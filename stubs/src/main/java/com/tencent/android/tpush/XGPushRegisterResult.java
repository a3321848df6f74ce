// Stand-in for the Xinge push SDK's XGPushRegisterResult: the device token of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    final String token;

    XGPushRegisterResult(String token) { this.token = token; }

    public String getToken() { return token; }
}
