/*
 * Holds one stamp icon: its bitmap, decoded from a resource at construction, plus its size and
 * spacing in design units. The getters multiply by unSize, which is 1 until setUnSize is called,
 * so a 36-wide icon at unit size 2 reports a width of 72.
 */
package cn.melberix.android.sketch.view.strokes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class StokeBean {
    public Bitmap bitmap;
    public float width;
    public float height;
    public float diffHor;
    public float diffVer;
    public float unSize = 1;

    public StokeBean(Context context, int resId, float width, float height, float diffHor, float diffVer) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        this.width = width;
        this.height = height;
        this.diffHor = diffHor;
        this.diffVer = diffVer;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public float getWidth() {
        return width * unSize;
    }

    public void setUnSize(float unSize) {
        this.unSize = unSize;
    }

    public float getHeight() {
        return height * unSize;
    }

    public float getDiffHor() {
        return diffHor * unSize;
    }
}
