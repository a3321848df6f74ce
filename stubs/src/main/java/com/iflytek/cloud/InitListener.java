// Stand-in for the iFlytek SDK's InitListener: engine initialisation result (0 = ok).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
