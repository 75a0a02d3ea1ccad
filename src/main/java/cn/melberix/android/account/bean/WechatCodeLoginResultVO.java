/*
 * Nonce, timestamp and signature, each with a getter only; the timestamp is kept as a String, not
 * a number.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Signature for a WeChat QR-code (diffdev) auth.
 */
public class WechatCodeLoginResultVO implements Serializable {
    private String nonce_str;
    private String time_stamp;
    private String signature;

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getSignature() {
        return signature;
    }
}
