/*
 * Clips the drawn content of a RelativeLayout to rounded corners by erasing each corner after the
 * children draw. dispatchDraw opens an offscreen layer and lets the children paint into it. Each
 * corner method then fills a wedge with roundPaint, whose DST_OUT mode removes the layer's pixels
 * under that wedge. Restoring the layer puts the result back on the canvas. The radii are read on
 * every draw, so a changed value shows at the next redraw.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melberix.lunar.util.ScreenUtils;

public class RoundRelativeLayout extends RelativeLayout {


    /**
     * Radii are in pixels, and a value of 0 or less skips that corner. They are set only when
     * attrs is non-null; otherwise they stay 0 and no corner is cut.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * Only the area that roundPaint covers matters under DST_OUT, not its white colour. imagePaint
     * has no transfer mode and is used to composite the layer.
     */
    public Paint roundPaint;
    public Paint imagePaint;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        if (attrs != null) {
            float defalutRadius =  ScreenUtils.dp2px(8f);
            topLeftRadius = defalutRadius;
            topRightRadius =defalutRadius;
            bottomLeftRadius = defalutRadius;
            bottomRightRadius = defalutRadius;

        }

        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer makes DST_OUT erase only the children's pixels drawn into it, not what the
        // parent drew underneath.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        //  左上角
        drawTopLeft(canvas);
        //  右上角
        drawTopRight(canvas);
        //  左下角
        drawBottomLeft(canvas);
        //  右下角
        drawBottomRight(canvas);

        canvas.restore();
    }

    //  左上角
    public final void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);  //  左上角
            path.lineTo(topLeftRadius, 0);
            RectF oval = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(oval, -90, -90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }

    }

    //  右上角
    public final void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);  //  右上角
            path.lineTo(width, topRightRadius);
            RectF oval = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            path.arcTo(oval, 0, -90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }

    }

    //  左下角
    public final void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();

            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);  //  左下角
            path.lineTo(bottomLeftRadius, height);
            RectF oval = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(oval, 90, 90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }

    }

    //  右下角
    public final void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);  //  右下角
            path.lineTo(width, height - bottomRightRadius);
            RectF oval = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            path.arcTo(oval, 0, 90);
            path.close();

            canvas.drawPath(path, roundPaint);
        }

    }

}
