/*
 * A vertical slider with a thumb bitmap that reports a progress from 0 at the bottom to
 * maxProgress at the top. Dragging past the touch slop moves the thumb by the drag distance,
 * clamps it to the track, converts its position to progress and notifies the listeners; up and
 * cancel send onStop. onDraw recomputes the thumb position from progress, so progress is the value
 * that counts. The view is half transparent when idle and opaque while touched, and the thumb
 * bitmap is recycled on detach and rebuilt on attach.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalSeekBar extends View {
    // view宽度
    public int width;
    // view高度
    public int height;
    // view中心x轴坐标
    public int centerX;
    // view中心y轴坐标
    public int centerY;
    /**
     * A single paint serves all three rounded rectangles, with its colour switched before each
     * one.
     */
    public Paint paint;
    public Paint iamgePaint;
    /* bitmap for the thumb */
    public Bitmap mThumb;
    /* Destination rect for mThumb. */
    public RectF mDestRect;
    /* 总进度*/
    public int maxProgress = 40;

    /* Color */
    public int unSelectColor;// 未选中颜色
    public int selectColor;// 已选择的颜色
    public int traceColor;//进度背景


    /**
     * Kept as a float; listeners and getProgress receive it truncated to an int.
     */
    public float progress = 20;// 进度,默认为20

    public float downY;
    public float downX;

    /**
     * A field initializer runs after the super constructor, so getContext is already available
     * here.
     */
    public int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();// 最小滑动距离,防止出现抖动

    /**
     * The centre of the thumb, in view pixels.
     */
    public float locationY = 0;// 游标y轴坐标
    // 绘制的矩形
    public RectF rectF, selF, unselF;

    // 滑动监听器
    public List<SlideChangeListener> listeners = new ArrayList<>();
    // 游标的高度
    public int thumbHeight;
    public int thumbWidth;
    //画笔宽度
    public int traceWidth;
    /**
     * traceWidth is added on each side of progressWidth to make the outer track.
     */
    public int progressWidth;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 获取自定义属性
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each colour falls back to its default when the attribute is absent, and the TypedArray
        // is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyle, 0);
        traceWidth = UiUtil.dp2px(getContext(), 2);
        progressWidth = UiUtil.dp2px(getContext(), 6);
        unSelectColor = ta.getColor(R.styleable.VerticalSeekBar_vs_barbg, 0x1F6547A9);
        traceColor = ta.getColor(R.styleable.VerticalSeekBar_vs_traceColor, 0x1A000000);
        selectColor = ta.getColor(R.styleable.VerticalSeekBar_vs_progressbg, 0xB3947CD9);
        ta.recycle();
        init();
    }

    // 初始化游标
    public final void init() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的笔触为圆形
        iamgePaint = new Paint();
        // The thumb is scaled to a 22dp square; createScaledBitmap can return the same instance,
        // so the original is recycled only when a new copy was made.
        int r = UiUtil.dp2px(getContext(), 22);
        mThumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumb);
        Bitmap thumb = Bitmap.createScaledBitmap(mThumb, r, r, true);
        if (mThumb != thumb) {
            if (!mThumb.isRecycled()) {
                mThumb.recycle();
            }
            mThumb = thumb;
        }
        thumbHeight = mThumb.getHeight();
        thumbWidth = mThumb.getWidth();
        mDestRect = new RectF(0, 0, thumbWidth, thumbHeight);
        setAlpha(0.5f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset to the middle here, but onDraw overwrites locationY from progress.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        centerX = width / 2;
        centerY = height / 2;
        locationY = height / 2;// 游标的位置在中间
        rectF = new RectF();
        // Example: with progressWidth 12px, traceWidth 4px and centerX 50, the track spans 40..60,
        // from half the thumb height minus 4 down to the same distance from the bottom.
        rectF.left = centerX - (progressWidth >> 1) - traceWidth;
        rectF.top = mDestRect.height() / 2 - traceWidth;
        rectF.right = centerX + (progressWidth >> 1) + traceWidth;
        rectF.bottom = height - mDestRect.height() / 2 + traceWidth;

        selF = new RectF();
        unselF = new RectF();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so pointer-down and pointer-up events of extra fingers match
        // no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // downY only moves once the slop is exceeded, so small moves add up until they
                // pass it.
                float deltaY = event.getY() - downY;
                // 防止滑动产生的抖动
                if (Math.abs(deltaY) > TouchSlop) {
                    locationY += deltaY;
                    fixLocationY();
                    // Example: with height 200 and thumbHeight 44, the usable range is 156, so
                    // locationY 22 gives 40, 178 gives 0, and 100 gives 40-78/156*40=20.
                    progress = maxProgress - (locationY - (thumbHeight >> 1))// 减去一半游标高度
                            / (height - thumbHeight) * maxProgress;
                    progress = Math.max(progress, 0);
                    //防止移动超出区域导致计算结果为负数

                    downY = event.getY();
                    downX = event.getX();
                    for (SlideChangeListener listener : listeners) {
                        listener.onProgress(VerticalSeekBar.this, (int) progress);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(0.5f);
                for (SlideChangeListener listener : listeners) {
                    // 滑动停止时进行回调
                    listener.onStop(VerticalSeekBar.this, (int) progress);
                }
                break;
        }
        return true;
    }

    // 修正y轴坐标
    public final void fixLocationY() {
        // Keeps the thumb centre between half the thumb height and the height minus that half.
        if (locationY <= (thumbHeight >> 1)) {
            locationY = (thumbHeight >> 1);
        } else if (locationY >= height - (thumbHeight >> 1)) {
            locationY = height - (thumbHeight >> 1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inverse of the touch mapping; with the numbers above, progress 20 gives
        // 22+20*156/40=100.
        locationY = thumbHeight * 0.5f + (maxProgress - progress) * (height - thumbHeight) / maxProgress;
        paint.setColor(traceColor);
        float radiusTrace = mDestRect.height() / 2;
        canvas.drawRoundRect(rectF, progressWidth, progressWidth, paint);
        paint.setColor(unSelectColor);
        // The part above the thumb is painted with unSelectColor and the part below with
        // selectColor; progressWidth / 2 uses integer division.
        selF.left = centerX - progressWidth / 2;
        selF.top = mDestRect.height() / 2;
        selF.right = centerX + progressWidth / 2;
        selF.bottom = locationY;
        canvas.drawRoundRect(selF, progressWidth, progressWidth, paint);

        paint.setColor(selectColor);
        unselF.left = centerX - progressWidth / 2;
        unselF.top = locationY;
        unselF.right = centerX + progressWidth / 2;
        unselF.bottom = height - radiusTrace;
        canvas.drawRoundRect(unselF, progressWidth, progressWidth, paint);

        // Only the vertical position changes; left and right stay at 0 and thumbWidth from init.
        mDestRect.top = (locationY - radiusTrace);
        mDestRect.bottom = locationY + radiusTrace;
        canvas.drawBitmap(mThumb, null, mDestRect, iamgePaint);

        super.onDraw(canvas);
    }

    /**
     * 设置游标的位置
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Progress is stored without checking it against 0..maxProgress.
        if (height == 0) {
            height = getMeasuredHeight();
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return (int) progress;
    }

    @Override
    public void onDetachedFromWindow() {
        // onAttachedToWindow calls init again when the thumb is missing or recycled, which also
        // recreates the paints and resets the alpha to 0.5.
        if (mThumb != null) {
            mThumb.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mThumb == null || mThumb.isRecycled()) {
            init();
        }
    }

    public void addOnSlideChangeListener(SlideChangeListener listener) {
        // Null listeners and ones already present (by equals) are ignored.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the one it needs.
     */
    public static abstract class SlideChangeListener {
        /**
         * 进度改变时进行回调
         *
         * @param slideBar
         * @param progress
         */
        public void onProgress(VerticalSeekBar slideBar, int progress) {

        }

        /**
         * 滑动停止时进行回调
         *
         * @param slideBar
         * @param progress
         */
        public void onStop(VerticalSeekBar slideBar, int progress) {

        }
    }
}
