// Stand-in for the Tencent captcha SDK (vendor only, not served): the dialog's answer, a JSON
// object with ret (0 passed, -1 closed), and on success ticket, randstr and appid.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
