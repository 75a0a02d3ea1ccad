package cn.melberix.android.account.bean;

/**
 * A passed captcha: its ticket and the captcha app id.
 */
public class CaptchaInfo {
    private final String ticket;
    private final String appId;

    public CaptchaInfo(String ticket, String appId) {
        this.ticket = ticket;
        this.appId = appId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAppId() {
        return appId;
    }
}
