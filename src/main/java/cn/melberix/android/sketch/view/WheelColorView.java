/*
 * Draws a horizontally scrolling, endlessly looping strip of color swatches under a fixed selector
 * box, and reports the swatch under the selector as the chosen color. Swatches are WheelItem
 * objects kept left to right in wheelItems, with one extra at each edge so no gap shows while
 * scrolling. Drags and tap animations shift them all through handleMove, and adjust moves the item
 * that leaves one edge to the other side with the neighbouring palette color. On release, handleUp
 * snaps the nearest swatch onto the WheelSelect position, and notifyChanged passes the color to
 * the selector and the listener; the items and selector are built in onSizeChanged.
 */
package cn.melberix.android.sketch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//选择颜色的wheelview
public class WheelColorView extends View {
    /**
     * These sizes call getContext() in field initializers, which works because Java runs them
     * after the View superclass constructor has stored the context.
     */
    public int itemHeight = UiUtil.dp2px(getContext(), 22);
    public int itemWidth = UiUtil.dp2px(getContext(), 14);
    public int showCount = 24;
    /**
     * Palette index shown under the selector; notifyChanged and rebuild keep it in step, and
     * initWheelItems lays the strip out around it.
     */
    public int select = 12;
    public int paddingVertical = UiUtil.dp2px(getContext(), 6);
    public int width;
    public int height;
    public Path path;
    public int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public OnWheelViewItemSelectListener listener;
    /**
     * Palette in wheel order; lookups use indexOf, so a color missing from this list leaves select
     * and the listener untouched.
     */
    public List<Integer> colors = Arrays.asList(-14934094, -12708433, -11267667, -9368662, -5963099, -3407244,
            -1899962, -65536, -111101, -100605,
            -93181, -87037, -82173, -77053, -71677,
            -393981, -3607549, -6493181, -10166013, -16529392,
            -16535963, -16541544, -15834972, -15449429);
    /**
     * Sorted left to right by startX; after initWheelItems it holds colors.size() + 2 items, index
     * 0 just off the left edge and the last just off the right, so at rest index 13 sits at the
     * selector (startX = 12 * itemWidth).
     */
    public List<WheelItem> wheelItems = new ArrayList<>();
    public WheelSelect wheelSelect = null;

    public WheelColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ValueAnimator valueAnimator;
    public boolean isMove;
    {
        // Runs from 0 to 50 over 500 ms, and scrollDiff turns each step into part of the scroll
        // distance. Both ends reset lastValue so each run starts its deltas from zero,
        // canStartAnim blocks tap scrolls while one runs, and the end callback snaps to the
        // nearest swatch.
        valueAnimator = ValueAnimator.ofInt(50);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lastValue = 0;
                canStartAnim = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lastValue = 0;
                canStartAnim = true;
                handleUp();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(500);
    }

    public WheelColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and forces a fixed size: 24 swatch widths by one swatch
        // height plus padding above and below.
        width = itemWidth * showCount;
        height = itemHeight + paddingVertical * 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Swatches and selector are built here because the selector needs the measured height; it
        // takes the slot at startX 12 * itemWidth and the color of list index 13, the swatch under
        // it.
        initWheelItems(itemWidth, itemHeight, paddingVertical);
        wheelSelect = new WheelSelect(itemWidth * 12, itemWidth, height, wheelItems.get(13).getFontColor(), getContext());
        path = new Path();
        RectF rectF = new RectF();
        rectF.top = paddingVertical;
        rectF.left = 0;
        rectF.right = width;
        rectF.bottom = itemHeight + paddingVertical;
        // Rounded band covering only the swatch row; onDraw clips the swatches to it, while the
        // taller selector is drawn outside the clip.
        path.addRoundRect(rectF, paddingVertical / 3, paddingVertical / 3, Path.Direction.CCW);
    }

    public RectF getSelRect() {
        if (wheelSelect != null) {
            return wheelSelect.getSelRectF();
        }
        return null;
    }

    public int touchIndex;

    public final void initWheelItems(int itemWidth, int itemHeight, int paddingVertical) {
        wheelItems.clear();
        // start shifts the palette so colors[select] lands at loop index 12, which becomes list
        // index 13 once the left extra is inserted; for example, select 3 gives start -9, so slot
        // 0 wraps to colors[15].
        int start = select - 12;
        for (int i = 0; i < colors.size(); i++) {
            float startX = itemWidth * i;
            int p = start + i;
            if (p < 0) {
                p = p + colors.size();
            }
            if (p >= colors.size()) {
                p = p - colors.size();
            }
            wheelItems.add(new WheelItem(startX, itemWidth, itemHeight, colors.get(p), paddingVertical));
        }
        // Extra swatch one width left of the view, holding the color just before slot 0
        // (colors[23] when select is 12).
        int index = start - 1;
        int p = index;
        if (index < 0) {
            p = index + colors.size();
        }
        wheelItems.add(0, new WheelItem(-itemWidth, itemWidth, itemHeight, colors.get(p), paddingVertical));
        // Extra swatch just past the right edge with the color after the last slot; when select is
        // 12, index 24 wraps to colors[0].
        index = start + colors.size();
        p = index;
        if (index >= colors.size()) {
            p = index - colors.size();
        }
        wheelItems.add(new WheelItem(itemWidth * showCount, itemWidth, itemHeight, colors.get(p), paddingVertical));
    }

    public float mTouchX;
    public float mStartX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A drag ends with a snap. A tap without a drag scrolls the tapped swatch to the
                // selector: tapping index 15 gives a diff of -2 * itemWidth, which moves the wheel
                // two swatches left.
                if (isMove) {
                    handleUp();
                } else {
                    if (canStartAnim && touchIndexSafe()) {
                        RectF r1 = wheelItems.get(13).getRect();
                        RectF r2 = wheelItems.get(touchIndex).getRect();
                        scrollDiff(r1.left - r2.left);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mStartX = mTouchX = event.getX();
                float y = event.getY();
                touchIndex = touchItem(mTouchX, y);
                Log.d("WheelColorView", "onTouchEvent: touchIndex = " + touchIndex);
                // Returning true claims the gesture so the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is the horizontal change since the last event. The wheel follows the finger
                // on every move, while isMove turns true only once the total travel from the down
                // point reaches the touch slop.
                float dy = event.getX() - mTouchX;
                if (!isMove && Math.abs(event.getX() - mStartX) >= TouchSlop) {
                    isMove = true;
                }
                Log.d("WheelColorView", "onTouchEvent: dy = " + dy + " TouchSlop = " + TouchSlop);
                mTouchX = event.getX();
                handleMove(dy);
                notifyChanged(wheelItems.get(13).getFontColor());
                break;
        }
        return super.onTouchEvent(event);
    }

    public final boolean touchIndexSafe() {
        // Index 13 is already selected, and 0 and the last index are the half-hidden edge
        // swatches; touchItem also returns 0 on a miss, so misses are rejected too.
        return touchIndex != 13 && touchIndex > 0 && touchIndex < wheelItems.size() - 1;
    }

    public final void scrollDiff(float diff) {
        Log.d("WheelColorView", "scrollDiff: diff = " + diff);
        // Each animated unit moves diff/50, so the 50 units add up to diff; for example, a diff of
        // -28 moves -0.56 per unit.
        final float diffItem = diff / 50;
        // The shared animator's listener is replaced on each call so only the latest diff drives
        // it.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                handleMove((value - lastValue) * diffItem);
                notifyChanged(wheelItems.get(13).getFontColor());
                lastValue = value;
            }
        });
        valueAnimator.start();
    }

    public final int touchItem(float x, float y) {
        // Returns the first swatch containing the point, or 0 when none does.
        int s = 0;
        for (int i = 0; i < wheelItems.size(); i++) {
            if (wheelItems.get(i).containsPoint(x, y)) {
                s = i;
                break;
            }
        }
        return s;
    }

    public final synchronized void handleMove(float dy) {
        if (dy == 0) {
            return;
        }
        // Splits a large delta into steps of at most one swatch width so adjust can recycle one
        // edge item per step; with itemWidth 14, a dy of 30 is applied as 2, then 14, then 14.
        if (Math.abs(dy) > itemWidth) {
            if (dy > 0) {
                handleMove(dy - itemWidth);
                dy = itemWidth;
            } else {
                handleMove(dy + itemWidth);
                dy = -itemWidth;
            }
        }
        for (WheelItem item : wheelItems) {
            item.adjust(dy);
        }
        invalidate();
        adjust();
    }

    public final synchronized void handleUp() {
        // Finds the first swatch whose left edge is past the selector's. Within half a width, that
        // swatch is pulled back onto the selector; otherwise the swatch before it is pushed right.
        // With the selector at 168 and width 14, a swatch at 172 moves by -4, while one at 178
        // makes its predecessor at 164 move by +4.
        int s = -1;
        for (int i = 0; i < wheelItems.size(); i++) {
            final WheelItem item = wheelItems.get(i);
            if (item.getStartX() > wheelSelect.getStartX() && item.getStartX() < wheelSelect.getStartX() + itemWidth / 2) {
                s = i;
                break;
            }
            if (item.getStartX() >= wheelSelect.getStartX() + itemWidth / 2 && item.getStartX() < wheelSelect.getStartX() + itemWidth) {
                s = i - 1;
                break;
            }
        }
        // No match means a swatch already sits exactly on the selector, so there is nothing to
        // snap.
        if (s == -1) {
            return;
        }
        float dy = wheelSelect.getStartX() - wheelItems.get(s).getStartX();
        for (WheelItem item : wheelItems) {
            item.adjust(dy);
        }
        invalidate();
        adjust();
        notifyChanged(wheelItems.get(s).getFontColor());
    }

    public final void notifyChanged(int fontColor) {
        if (wheelSelect != null) {
            wheelSelect.setFontColor(fontColor);
        }
        // Only palette colors update select and reach the listener; the selector is recolored in
        // either case.
        int sel = colors.indexOf(fontColor);
        if (sel != -1) {
            select = sel;
            if (listener != null) {
                listener.onColorSelected(fontColor);
            }
        }
    }

    public final void adjust() {
        // Keeps the first swatch's left edge between -1.5 and -0.5 widths, using integer halves.
        // Drifting right to -itemWidth/2 moves the last swatch to the front with the previous
        // palette color; drifting left to -1.5 widths moves the first swatch to the end with the
        // next color. Only one item moves per call.
        if (wheelItems.get(0).getStartX() >= -itemWidth / 2) {
            WheelItem lastItem = wheelItems.remove(wheelItems.size() - 1);
            lastItem.setStartX(wheelItems.get(0).getStartX() - itemWidth);
            int index = colors.indexOf(wheelItems.get(0).getFontColor());
            if (index == -1) {
                return;
            }
            int sindex = index - 1;
            int s;
            if (sindex < 0) {
                s = sindex + colors.size();
            } else {
                s = sindex;
            }
            lastItem.setFontColor(colors.get(s));
            wheelItems.add(0, lastItem);
            invalidate();
        } else {
            if (wheelItems.get(0).getStartX() <= (-itemWidth / 2 - itemWidth)) {
                WheelItem firstItem = wheelItems.remove(0);
                firstItem.setStartX(wheelItems.get(wheelItems.size() - 1).getStartX() + itemWidth);
                int index = colors.indexOf(wheelItems.get(wheelItems.size() - 1).getFontColor());
                if (index == -1) {
                    return;
                }
                int sindex = index + 1;
                int s;
                if (sindex < colors.size()) {
                    s = sindex;
                } else {
                    s = 0;
                }
                firstItem.setFontColor(colors.get(s));
                wheelItems.add(firstItem);
                invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Swatches are clipped to the rounded band, and restore lifts the clip before the selector
        // draws so it can span the full height.
        canvas.save();
        canvas.clipPath(path);
        for (WheelItem item : wheelItems) {
            item.onDraw(canvas);
        }
        canvas.restore();
        if (wheelSelect != null) {
            wheelSelect.onDraw(canvas);
        }
    }

    public WheelColorView listener(OnWheelViewItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSelectColor(int color) {
        // Updates select and the selector color but leaves the swatches where they are; rebuild
        // also re-centers the strip.
        notifyChanged(color);
    }

    public void rebuild(int fontColor) {
        if (wheelSelect != null) {
            wheelSelect.setFontColor(fontColor);
        }
        int sel = colors.indexOf(fontColor);
        if (sel != -1) {
            select = sel;
        }
        // Regenerates every swatch so colors[select] sits under the selector; a fontColor not in
        // the palette keeps the previous select.
        initWheelItems(itemWidth, itemHeight, paddingVertical);
        invalidate();
    }

    /**
     * Shared with the animator callbacks: canStartAnim is false while an animation runs, and
     * lastValue holds the previous animated value.
     */
    public boolean canStartAnim = true;
    public int lastValue = 0;
}
