// Stand-in for the Xinge push SDK's XGPushClickedResult (type only).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
