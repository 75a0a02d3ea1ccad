/*
 * Pairs a CreativeGetImagePathResult with the workUid of the work it belongs to, keeping both as
 * public fields.
 */
package com.melberix.creativecenter.event;

import com.melberix.creativecenter.bean.CreativeGetImagePathResult;

public class CreativeGetImagePathResultEvent {
    public String workUid;
    public CreativeGetImagePathResult result;

    public CreativeGetImagePathResultEvent(String workUid, CreativeGetImagePathResult result) {
        this.workUid = workUid;
        this.result = result;
    }
}
