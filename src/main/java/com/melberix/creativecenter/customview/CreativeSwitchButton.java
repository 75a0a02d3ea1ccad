/*
 * Keeps one boolean and draws it. A click calls toggle, which goes through setChecked; setChecked
 * stores the new state, redraws and tells the listener. onDraw fills the padded area with a
 * rounded track whose colour follows the state, and puts the knob at the right end when checked
 * and at the left when not.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white knob. A tap
 * toggles it; setChecked sets it; the listener hears every change of state.
 */
public class CreativeSwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CreativeSwitchButton switchButton, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CreativeSwitchButton(Context context) {
        this(context, null);
    }

    public CreativeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so the click listener below receives taps.
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again neither redraws nor calls the listener, so the listener
        // hears only real changes, including changes made from code.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn while the padding leaves no area.
        if (w <= 0 || h <= 0) return;
        // A corner radius of half the height makes the track's ends fully round, and the knob's
        // centre sits one radius in from either end.
        float r = h / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? Color.parseColor("#51D166") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = checked ? rect.right - r : rect.left + r;
        // The knob's radius is 80% of the track's half height, which leaves a rim of track around
        // it.
        canvas.drawCircle(cx, rect.centerY(), r * 0.8f, paint);
    }
}
