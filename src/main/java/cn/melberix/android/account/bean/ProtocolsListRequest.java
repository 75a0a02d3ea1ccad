/*
 * Request body naming a platform pid and the agreement codes whose texts are wanted; it has
 * setters only, no getters.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Agreement texts of a platform, by code.
 */
public class ProtocolsListRequest implements Serializable {
    private String pid;
    private List<String> codeList;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }
}
