/*
 * Phone number, code type and oauth ticket for a voice-call code; all three are set-only and stay
 * null unless set.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Send a code by voice call.
 */
public class VoiceCaptchaRequest implements Serializable {
    private String phoneNum;
    private String type;
    private String oauthTicket;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOauthTicket(String oauthTicket) {
        this.oauthTicket = oauthTicket;
    }
}
