/*
 * Pairs a GetRuntimeListMsg result with a workUid string, keeping both as public mutable fields.
 */
package com.melberix.creativecenter.event;

import com.melberix.creativestore.bean.GetRuntimeListMsg;

public class GetRuntimeListMsgEvent {
    public String workUid;
    public GetRuntimeListMsg result;

    public GetRuntimeListMsgEvent(String workUid, GetRuntimeListMsg result) {
        this.workUid = workUid;
        this.result = result;
    }
}
