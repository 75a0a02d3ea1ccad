/*
 * Extends LoginUserInfoVO with a thirdPartyUid string, kept alongside the inherited user_info and
 * auth.
 */
package cn.melberix.android.account.bean;

public class DuerOSLoginResultVO extends LoginUserInfoVO {

    private String thirdPartyUid;

    public String getThirdPartyUid() {
        return thirdPartyUid;
    }

    public void setThirdPartyUid(String thirdPartyUid) {
        this.thirdPartyUid = thirdPartyUid;
    }
}
