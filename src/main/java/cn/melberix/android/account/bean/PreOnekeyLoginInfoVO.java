package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * The one-key login provider the server chose (SHANYAN, JIGUANG).
 */
public class PreOnekeyLoginInfoVO implements Serializable {
    private String provider;

    public String getProvider() {
        return provider;
    }
}
