/*
 * Pairs a GetRuntimeVaribleMsg result with a workUid string, keeping both as public mutable
 * fields.
 */
package com.melberix.creativecenter.event;

import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;

public class GetRuntimeVaribleMsgEvent {
    public String workUid;
    public GetRuntimeVaribleMsg result;

    public GetRuntimeVaribleMsgEvent(String workUid, GetRuntimeVaribleMsg result) {
        this.workUid = workUid;
        this.result = result;
    }
}
