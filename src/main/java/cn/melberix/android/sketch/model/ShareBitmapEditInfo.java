/*
 * Serializable record of a bitmap's x and y offset and zoom scale. All three values are set only
 * in the constructor.
 */
package cn.melberix.android.sketch.model;

import java.io.Serializable;

public class ShareBitmapEditInfo implements Serializable {

    private float offsetX;
    private float offsetY;
    private float zoomScale;

    public ShareBitmapEditInfo(float offsetX, float offsetY, float zoomScale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.zoomScale = zoomScale;
    }
}
