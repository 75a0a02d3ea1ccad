package com.melberix.cvscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

/**
 * The scanner overlay: a laser line sweeping down the view, and the points where a code was found.
 */
public class ViewfinderView extends View {
    private final Paint laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Point> resultPoints = new ArrayList<>();
    private int laserY;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        laserPaint.setColor(Color.parseColor("#FF1FB3E2"));
        laserPaint.setStrokeWidth(4f);
        pointPaint.setColor(Color.parseColor("#FFFFC107"));
    }

    /** color: a colour value, as the fragment's album text colour is (the scanner screens pass resolved colours). */
    public void setLaserColor(int color) {
        laserPaint.setColor(color);
        invalidate();
    }

    /** Shows these points (nulls skipped) and stops the laser. */
    public void showResultPoints(List<Point> points) {
        resultPoints.clear();
        for (Point p : points) if (p != null) resultPoints.add(p);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resultPoints.isEmpty()) {
            float radius = 12f * getResources().getDisplayMetrics().density;
            for (Point p : resultPoints) canvas.drawCircle(p.x, p.y, radius, pointPaint);
            return;
        }
        int height = getHeight();
        if (height <= 0) return;
        laserY = (laserY + 8) % height;
        canvas.drawLine(getWidth() * 0.1f, laserY, getWidth() * 0.9f, laserY, laserPaint);
        postInvalidateDelayed(16);
    }
}
