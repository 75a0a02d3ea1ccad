/*
 * Lets the user pull the layout down. onInterceptTouchEvent takes the gesture from the children
 * once the finger has moved down more than the touch slop, and onTouchEvent then moves the layout
 * with the finger. On release it animates over 200 ms, either down by its full height followed by
 * onClose, or back to 0 followed by onOpen. downY, set on the down event, is the anchor both
 * methods share.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A bottom sheet body that the user drags down to close: past a third of its height it closes,
 * otherwise it springs back. The listener hears the drag (how far, as a share of the height),
 * the close and the re-open.
 */
public class CreativeSmartDragLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();

        void onDrag(int dragBottom, float percent, boolean success);

        void onOpen();
    }

    private OnCloseListener listener;
    private final int touchSlop;
    private float downY;
    /**
     * True once a downward move has passed the slop in this gesture; reset on each down and on
     * release.
     */
    private boolean dragging;

    public CreativeSmartDragLayout(Context context) {
        this(context, null);
    }

    public CreativeSmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop) {
            dragging = true;
        }
        // Once this is true, every later event of the gesture is taken from the children.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Movement above the starting point is clamped to 0, so the layout never moves above its
        // place.
        float dy = Math.max(0f, event.getRawY() - downY);
        // The share of the height dragged: 300 px on a 900 px layout gives 0.33. It is 0 before
        // the layout has a height.
        float percent = getHeight() > 0 ? dy / getHeight() : 0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child took the down event, the layout handles it here and needs its own
                // anchor.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                if (listener != null) listener.onDrag((int) dy, percent, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The drag must be more than a third of the height: on a 900 px layout, 400 px
                // (0.44) closes and 200 px (0.22) springs back.
                boolean close = percent > 1f / 3f;
                // The release is reported once more, with whether it will close, before the
                // animation starts.
                if (listener != null) listener.onDrag((int) dy, percent, close);
                if (close) {
                    animate().translationY(getHeight()).setDuration(200).withEndAction(() -> {
                        if (listener != null) listener.onClose();
                    }).start();
                } else {
                    animate().translationY(0f).setDuration(200).withEndAction(() -> {
                        if (listener != null) listener.onOpen();
                    }).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
