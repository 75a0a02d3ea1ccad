// Stand-in for the Shanyan one-key login SDK (vendor only, not served): the phone number pre-fetch result (1022 success).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
