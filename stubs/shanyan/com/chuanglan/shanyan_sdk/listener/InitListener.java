// Stand-in for the Shanyan one-key login SDK (vendor only, not served): the SDK init result (1022 success).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
