/*
 * Login request with a WeChat auth code, app id, platform pid and the accepted agreement ids; all
 * four fields are set-only.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Log in with a WeChat auth code.
 */
public class WechatLoginVO implements Serializable {
    private String code;
    private String app_id;
    private String pid;
    /**
     * This login bean calls the list agreeProtocolIds, while the QQ and silent login beans call
     * the same kind of list agreementIds.
     */
    private List<String> agreeProtocolIds;

    public void setCode(String code) {
        this.code = code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAgreeProtocolIds(List<String> agreeProtocolIds) {
        this.agreeProtocolIds = agreeProtocolIds;
    }
}
