/*
 * Event carrying uploadCount and uploadSuccessCount, which the constructor sets together.
 */
package com.melberix.lunar.event;

public class UploadPorgressEvent {
    public int uploadCount;
    public int uploadSuccessCount;

    public UploadPorgressEvent(int uploadCount,int uploadSuccessCount){
        this.uploadCount=uploadCount;
        this.uploadSuccessCount=uploadSuccessCount;
    }
}
