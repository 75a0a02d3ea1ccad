/*
 * Event carrying a CreateData item and, from the two-argument constructor, a position; the
 * one-argument constructor leaves position at 0.
 */
package com.melberix.lunar.event;

import com.melberix.lunar.bean.CreateData;

/**
 * Description : 通知开始上传还是取消上传
 */
public class UploadBcmEvent {
    public CreateData data;
    public int position;    //需要取消的position

    public UploadBcmEvent(CreateData data,int position) {
        this.data = data;
        this.position=position;
    }

    public UploadBcmEvent(CreateData data){
        this.data = data;
    }
}
