/*
 * An image view that zooms its drawing around the centre and reports taps, zoom changes and the
 * left edge of the scaled image through OnImageClick. onTouchEvent feeds events to the scale
 * detector of MovePathUtils once a second finger goes down, tracks whether the gesture is still a
 * tap, and snaps the zoom back to 1 when a pinch ends below it. onDraw applies scale to the
 * canvas, then reads the image matrix to work out the displayed image width and the resulting left
 * offset.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.view.paint.ScaleControll;

public class CreativeScaleImageView extends AppCompatImageView implements ScaleControll {
    public float maxScale = 4f;
    public float scale = 1f;
    public boolean isScaling = false;
    //记录本次触摸是否为单击
    public boolean isClick = true;
    public OnImageClick onImageClick;
    public float startX;
    public float startY;
    public MovePathUtils movePathUtils;
    /**
     * Displayed image width in pixels, recomputed on each draw; -9999 before the first draw and
     * after resetScale.
     */
    public int bitmapWidth = -9999;
    public Matrix matrix;
    public float[] values = new float[9];

    public CreativeScaleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public final void init(Context context) {
        // This view is handed over as the ScaleControll whose setScale it implements.
        movePathUtils = new MovePathUtils(context, this);
    }


    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }


    public void setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    @Override
    public void setScale(float scale) {
        // Multiplies the zoom by the factor but caps the product at maxScale: at scale 3 with
        // maxScale 4, a factor of 1.5 would give 4.5, so the multiplier becomes 4/3 and scale ends
        // at 4. There is no lower bound here; values below 1 are undone on finger up.
        this.scale *= this.scale * scale > maxScale ? maxScale / this.scale : scale;
        invalidate();
        if (onImageClick != null) {
            onImageClick.onScaleChange(this.scale);
        }
    }

    public void resetScale() {
        // No invalidate here; the reset zoom shows on the next draw.
        scale = 1;
        bitmapWidth = -9999;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Zooms around the view centre, so the image grows equally to both sides.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        //恢复，保证后续操作不受影响
        canvas.restore();
        caculateWidth();

        if (onImageClick != null) {
            // Left edge of the scaled image relative to the view: width 1080, bitmapWidth 900 and
            // scale 1.2 give (1080 - 1080) / 2 = 0; a negative value means the image spills past
            // the left edge.
            onImageClick.onLeftChange((int) ((getWidth() - bitmapWidth * scale) / 2));
        }
    }

    public void caculateWidth() {
        matrix = getImageMatrix();
        matrix.getValues(values);
        int translateX = (int) (values[Matrix.MTRANS_X]);
        // Takes the image as centred horizontally by its matrix, so its width is the view width
        // less the offset on both sides; the scale from onDraw is not in this matrix.
        bitmapWidth = getWidth() - translateX * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;

        float touchX = event.getX();
        float touchY = event.getY();

        // Pinch handling starts only with a second pointer; single-finger gestures never reach the
        // scale detector.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 1) {
            isScaling = true;
        }
        if (isScaling)
            movePathUtils.getScaleDetector().onTouchEvent(event);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isScaling) {
                    // A pinch that ends below 1 snaps back to 1; zoom above 1 is kept.
                    if (this.scale < 1f) {
                        this.scale = 1f;
                        invalidate();
                    }
                } else {
                    // A tap fires only for a gesture with no pinch and no movement beyond the
                    // touch slop.
                    if (isClick) {
                        if (onImageClick != null)
                            onImageClick.onClick(this);
                    }
                }
                //重置属性
                isClick = true;
                isScaling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //移动超出触摸阈值则不再视为单击
                if (Math.abs(touchX - startX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(touchY - startY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Still within the slop and still a tap, so it stays one; once isClick is
                    // false it stays false until the gesture ends, even if the finger returns.
                    if (isClick)
                        break;
                }
                isClick = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isClick = true;
                isScaling = false;
                break;
            default:
                break;
        }
        // Consumes every event, so this view receives the whole gesture, including the up that
        // triggers onClick.
        return true;
    }

    public interface OnImageClick {
        void onClick(View view);

        void onScaleChange(float scale);

        void onLeftChange(int left);
    }

}
