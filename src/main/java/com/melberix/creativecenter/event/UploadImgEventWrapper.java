/*
 * Pairs an UploadImgEvent with a workUid, keeping both as public mutable fields.
 */
package com.melberix.creativecenter.event;

/**
 * Description:传图的数据带上workuid
 */

public class UploadImgEventWrapper {
    public String workUid;
    public UploadImgEvent result;

    public UploadImgEventWrapper(String workUid, UploadImgEvent result) {
        this.workUid = workUid;
        this.result = result;
    }
}
