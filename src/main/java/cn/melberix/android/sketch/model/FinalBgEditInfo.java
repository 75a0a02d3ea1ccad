package cn.melberix.android.sketch.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A finished background: the image cut to the stage and its offset (dx, dy) from the stage
 * centre.
 */
public class FinalBgEditInfo {
    private RectF stageRect;
    private float dx;
    private float dy;
    private Bitmap bitmap;

    public void setStageRect(RectF stageRect) {
        this.stageRect = stageRect;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
