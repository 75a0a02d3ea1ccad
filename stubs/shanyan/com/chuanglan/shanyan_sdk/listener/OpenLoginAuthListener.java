// Stand-in for the Shanyan one-key login SDK (vendor only, not served): whether the login page opened (1000 shown).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
