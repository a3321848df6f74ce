// Stand-in for the Xinge push SDK's XGPushShowedResult (type only).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
