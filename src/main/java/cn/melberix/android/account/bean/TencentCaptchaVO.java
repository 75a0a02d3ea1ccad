package cn.melberix.android.account.bean;

/**
 * Result of the Tencent slider captcha, sent to the server for its ticket.
 */
public class TencentCaptchaVO {
    private String ticket;
    private String randstr;
    private String appid;

    public TencentCaptchaVO(String ticket, String randstr, String appid) {
        this.ticket = ticket;
        this.randstr = randstr;
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
