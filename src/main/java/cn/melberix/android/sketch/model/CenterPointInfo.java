/*
 * Plain holder for a center point: its current x and y, a final x and y set separately, a float
 * and an int rectangle, and four paths named by side. It has no behaviour beyond two setters.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class CenterPointInfo {
    public float finalX  =  0;
    public float finalY  =  0;
    public RectF rectF = new RectF();
    public float x;
    public float y;
    public Path topPath = new Path();
    public Path rightPath = new Path();
    public Path leftPath = new Path();
    public Path bottomPath = new Path();
    public Rect rect = new Rect();

    public void setFinalX(float finalX) {
        this.finalX = finalX;
    }

    public void setFinalY(float finalY) {
        this.finalY = finalY;
    }

}
