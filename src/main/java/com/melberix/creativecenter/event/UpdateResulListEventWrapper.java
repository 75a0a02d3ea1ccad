/*
 * Pairs an UpdateResulListEvent with a workUid; the constructor accepts either one as null without
 * checks.
 */
package com.melberix.creativecenter.event;

/**
 * Description:数据带上workuid
 */

public class UpdateResulListEventWrapper {
    public String workUid;
    public UpdateResulListEvent result;

    public UpdateResulListEventWrapper(String workUid, UpdateResulListEvent result) {
        this.workUid = workUid;
        this.result = result;
    }
}
