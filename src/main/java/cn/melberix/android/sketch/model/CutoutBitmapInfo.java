/*
 * Serializable holder for a cutout's x and y position and its scale. The fields are only written
 * here, through three setters.
 */
package cn.melberix.android.sketch.model;

import java.io.Serializable;

public class CutoutBitmapInfo implements Serializable {
    private float cutOutX, cutOutY;
    private float scale;

    public void setCutOutX(float cutOutX) {
        this.cutOutX = cutOutX;
    }

    public void setCutOutY(float cutOutY) {
        this.cutOutY = cutOutY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
