/*
 * Draws a ring with a knob at the current angle and turns touches into that angle. onTouchEvent
 * measures the touch from the view's centre, setProgress folds it into 0..359 and redraws, and
 * onDraw places the knob on the ring at that angle. Down and move report through onProgressChange,
 * and up reports the final angle through onProgressChangeEnd. Cancel reports the last angle
 * without moving the knob.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial for an angle (the keyboard's turntable): dragging around its centre sets the progress in
 * degrees, 0 at the top, clockwise, 0 to 359. The listener hears the angle while dragging and once
 * more when the finger lifts.
 */
public class CmAngularView extends View {

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);

        void onProgressChangeEnd(int progress);
    }

    private int progress;
    private OnProgressChangeListener changeListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CmAngularView(Context context) {
        this(context, null);
    }

    public CmAngularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#8E6CFF"));
        knobPaint.setColor(Color.parseColor("#FFC94D"));
    }

    public void setChangeListener(OnProgressChangeListener listener) {
        this.changeListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The double modulo keeps negatives in range: -90 becomes ((-90 % 360) + 360) % 360 = 270,
        // and 360 becomes 0.
        this.progress = ((progress % 360) + 360) % 360;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // With x as dx and y as -dy, atan2 measures clockwise from straight up, since screen y
        // grows downward. A touch right of centre (dx 50, dy 0) gives 90; one left of it gives
        // -90, which setProgress folds to 270.
        int angle = (int) Math.round(Math.toDegrees(Math.atan2(dx, -dy)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress(angle);
                if (changeListener != null) changeListener.onProgressChange(progress);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(angle);
                if (changeListener != null) changeListener.onProgressChangeEnd(progress);
                return true;
            // A cancelled gesture keeps the last progress; the touch point of the cancel is not
            // used.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) changeListener.onProgressChangeEnd(progress);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring radius is 80% of half the smaller side, which leaves room for the stroke and
        // the knob.
        float radius = Math.min(cx, cy) * 0.8f;
        // Nothing is drawn before the view has a size.
        if (radius <= 0) return;
        ringPaint.setStrokeWidth(radius * 0.12f);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        double rad = Math.toRadians(progress);
        // The knob's centre: sin moves it right and cos moves it up from the centre, so 0 sits at
        // the top and 90 at the right, matching the touch angle.
        canvas.drawCircle(cx + (float) (radius * Math.sin(rad)), cy - (float) (radius * Math.cos(rad)), radius * 0.15f, knobPaint);
    }
}
