/*
 * Displays a Keyboard and turns touches into key presses. On touch down the key under the finger
 * is marked pressed and kept in pressedKey. Lifting on that same key sends its codes to the
 * listener, while lifting elsewhere or a cancel only clears the pressed state. Measured size comes
 * from the keyboard's totals plus padding.
 */
package com.melberix.creativecenter.customview.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a Keyboard (subclasses draw the keys) and reports the key under the finger: pressed on
 * touch down, sent to the listener when the finger lifts on it.
 */
public class KeyboardView extends View {

    public interface OnKeyboardActionListener {
        void onKey(int primaryCode, int[] keyCodes);
    }

    private Keyboard keyboard;
    private OnKeyboardActionListener listener;
    private Keyboard.Key pressedKey;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        // Layout is requested because the measured size depends on the keyboard.
        requestLayout();
        invalidate();
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The keyboard's own width is used only when the width is unconstrained; otherwise the
        // given width is kept even if the keys are wider.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight();
        }
        // Height ignores the spec mode and is always the keyboard height plus padding.
        setMeasuredDimension(width, keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) return false;
        // Padding is removed so the point is in the same space as each key's x and y.
        int x = (int) event.getX() - getPaddingLeft();
        int y = (int) event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(x, y);
                if (pressedKey != null) pressedKey.pressed = true;
                invalidate();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                Keyboard.Key key = keyAt(x, y);
                if (pressedKey != null) pressedKey.pressed = false;
                // The listener fires only when the finger lifts on the key it went down on, and
                // codes[0] is passed as the primary code.
                if (key != null && key == pressedKey && listener != null) {
                    listener.onKey(key.codes[0], key.codes);
                }
                pressedKey = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedKey != null) pressedKey.pressed = false;
                pressedKey = null;
                invalidate();
                return true;
            default:
                // Moves are consumed but never change which key is pressed.
                return true;
        }
    }

    private Keyboard.Key keyAt(int x, int y) {
        // Keys are checked in layout order and the first hit wins; a point in a gap or outside
        // every key gives null.
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.isInside(x, y)) return key;
        }
        return null;
    }
}
