package cn.melberix.android.account.listener;

import cn.melberix.android.account.bean.TencentCaptchaVO;

/**
 * Result of the Tencent captcha dialog.
 */
public interface WaterproofWallListener {
    void onResponse(TencentCaptchaVO tencentCaptchaVO);

    void onError(String errorCode, String errorMsg);
}
