/*
 * Gives a LinearLayout rounded corners and a thin outline. Children are drawn into an offscreen
 * layer; the four corner areas outside a quarter circle are then erased with DST_OUT, and the
 * layer is composited back. A 1 dp rounded outline is then stroked on top, outside the layer, so
 * it is not erased. Each corner is cut only when its radius is positive.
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
import android.widget.LinearLayout;

import com.melberix.lunar.R;
import com.melberix.lunar.util.ScreenUtils;

public class SortDialogLinearLayout extends LinearLayout {

    /**
     * Each radius is 4 dp when the view comes from XML with attributes, and 0 otherwise, which
     * disables the cut for that corner.
     */
    public float topLeftRadius, topRightRadius;
    public float bottomRightRadius, bottomLeftRadius;
    public Paint roundPaint;
    public Paint strokePaint;
    public Paint imagePaint;
    public RectF strokeRectf;

    public SortDialogLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortDialogLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            float radius = ScreenUtils.dp2px(4);
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
        }

        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer wherever this paint draws, making the corner areas transparent.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        // With no transfer mode, the offscreen layer is composited back normally on restore.
        imagePaint.setXfermode(null);
        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(R.color.shareimg_dialog_line_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtils.dp2px(1));
        strokePaint.setAntiAlias(true);

        // The view has no size yet in the constructor; dispatchDraw resets this rectangle on every
        // pass.
        strokeRectf = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer isolates the children so the erase affects only them, not what lies behind the
        // view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
        strokeRectf.set(0, 0, getWidth(), getHeight());
        // The outline radius is always 4 dp, whatever the corner fields hold.
        canvas.drawRoundRect(strokeRectf, ScreenUtils.dp2px(4), ScreenUtils.dp2px(4), strokePaint);
    }

    public final void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // Outlines the area between the square corner and the quarter arc. The arc runs
            // counter-clockwise from (r, 0) to (0, r), so filling the path covers only what lies
            // outside the rounded edge.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    public final void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // Starts at the right edge, at (width, r), and sweeps back to the top, at (width − r,
            // 0), closing the same wedge for the top-right corner.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, 0 + topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    public final void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // Sweeps from the bottom point (r, height) to the left point (0, height − r) of the
            // quarter circle.
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    public final void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // Sweeps clockwise from the right point (width, height − r) to the bottom point (width
            // − r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

}
