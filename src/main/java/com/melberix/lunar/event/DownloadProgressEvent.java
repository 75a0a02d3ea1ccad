/*
 * Event carrying two counters, downloadCount and downloadSuccessCount, which the constructor sets
 * together.
 */
package com.melberix.lunar.event;

public class DownloadProgressEvent {
    public int downloadCount;
    public int downloadSuccessCount;

    public DownloadProgressEvent(int downloadCount,int downloadSuccessCount){
        this.downloadCount=downloadCount;
        this.downloadSuccessCount=downloadSuccessCount;
    }
}
