/*
 * Carries the old and new phone numbers and a pid read from PlatformConfig.getPID() as each
 * instance is built; pid has no getter or setter.
 */
package cn.melberix.android.account.bean;

import cn.melberix.android.account.util.PlatformConfig;

public class UpdataPhoneCaptchaVO {

    private String old_phone_number;
    private String phone_number;
    private String pid = PlatformConfig.getPID();

    public String getOld_phone_number() {
        return old_phone_number;
    }

    public void setOld_phone_number(String old_phone_number) {
        this.old_phone_number = old_phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
