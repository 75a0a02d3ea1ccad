package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Ask which one-key login provider serves this platform.
 */
public class PreOnekeyLoginInfoRequestVO implements Serializable {
    private String pid;
    private String platform;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
