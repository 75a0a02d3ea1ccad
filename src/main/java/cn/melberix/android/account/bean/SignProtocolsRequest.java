/*
 * Holds only the list of agreement ids; the setter keeps the caller's list reference instead of
 * copying it.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sign agreements by id.
 */
public class SignProtocolsRequest implements Serializable {
    private List<String> agreementIds;

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
