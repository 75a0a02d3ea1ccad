package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Check a captcha (old endpoint).
 */
public class CheckCaptchaVO implements Serializable {
}
