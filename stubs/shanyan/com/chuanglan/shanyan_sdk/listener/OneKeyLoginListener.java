// Stand-in for the Shanyan one-key login SDK (vendor only, not served): the login result (1000 with a token, 1011 cancelled).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
