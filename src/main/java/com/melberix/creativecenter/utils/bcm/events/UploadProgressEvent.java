/*
 * Holds an upload count and an upload success count in public fields set by the constructor.
 */
package com.melberix.creativecenter.utils.bcm.events;

public class UploadProgressEvent {
    public int uploadCount;
    public int uploadSuccessCount;
    public UploadProgressEvent(int uploadCount, int uploadSuccessCount) {
        this.uploadCount = uploadCount;
        this.uploadSuccessCount = uploadSuccessCount;
    }
}
