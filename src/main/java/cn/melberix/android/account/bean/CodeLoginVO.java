/*
 * Request body for SMS-code login, with four fields filled only through setters.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Log in with a phone number and its SMS code.
 */
public class CodeLoginVO implements Serializable {
    private String phone_number;
    private String captcha;
    private String pid;
    private List<String> agreementIds;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The caller's list is stored by reference, so later changes to that list show up in this
     * object.
     */
    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
