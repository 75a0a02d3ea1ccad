/*
 * Pairs a Rect with a workUid; the constructor takes workUid first.
 */
package com.melberix.creativecenter.event;

import android.graphics.Rect;

public class RectEvent {
    public Rect rect;
    public String workUid;

    public RectEvent(String workUid,  Rect rect) {
        this.rect = rect;
        this.workUid = workUid;
    }
}
