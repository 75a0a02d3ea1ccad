package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * A WeChat official-account QR code to scan (url) and how to poll its state.
 */
public class OfficialAccountLoginResult implements Serializable {
    private String url;
    private boolean officialAccountCode;
    private int pollingInterval;
    private String sceneId;

    public String getUrl() {
        return url;
    }

    public boolean isOfficialAccountCode() {
        return officialAccountCode;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public String getSceneId() {
        return sceneId;
    }
}
