/*
 * Holds a download count and a download success count in public fields set by the constructor.
 */
package com.melberix.creativecenter.utils.bcm.events;

public class DownloadProgressEvent {
    public int downloadCount;
    public int downloadSuccessCount;

    public DownloadProgressEvent(int downloadCount, int downloadSuccessCount) {
        this.downloadCount = downloadCount;
        this.downloadSuccessCount = downloadSuccessCount;
    }
}
