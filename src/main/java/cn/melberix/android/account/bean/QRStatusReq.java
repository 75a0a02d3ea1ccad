/*
 * Carries a scene ID, a pid and a list of agreement IDs; the one constructor sets all three, and
 * setters can change them.
 */
package cn.melberix.android.account.bean;

import java.util.List;

public class QRStatusReq {
    private String sceneId;
    private String pid;
    private List<String> agreement_ids;

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here too.
     */
    public QRStatusReq(String sceneId, String pid, List<String> agreement_ids) {
        this.sceneId = sceneId;
        this.pid = pid;
        this.agreement_ids = agreement_ids;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<String> getAgreement_ids() {
        return agreement_ids;
    }

    public void setAgreement_ids(List<String> agreement_ids) {
        this.agreement_ids = agreement_ids;
    }

}
