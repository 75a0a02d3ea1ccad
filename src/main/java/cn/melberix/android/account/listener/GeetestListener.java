package cn.melberix.android.account.listener;

import cn.melberix.android.account.bean.CaptchaVerifyVO;

/**
 * Told when a Geetest captcha has been accepted by the server.
 */
public interface GeetestListener {
    void onSuccess(CaptchaVerifyVO captchaVerifyVO);
}
