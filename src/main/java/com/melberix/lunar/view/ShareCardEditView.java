/*
 * Lets the user pan and zoom a picture behind a fixed square window, then exports what the window
 * covers as a 390×390 bitmap. setBackgroundBitmap stores the picture and marks the layout stale.
 * The next onDraw lays out the picture rectangle (canvasRect), the window (stageRect) and a frame
 * image (outEdgeRect) in initBackGroundBitmap, reapplies the accumulated scale and offset, and
 * clamps the result. Touches feed MovePathUtils' gesture and scale detectors, and the clamp runs
 * again when the gesture ends. getFinalBackGroundBitmap and getShareBitmapEditInfo read the
 * resulting canvasRect, scale and offsets.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.model.ShareBitmapEditInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import com.melberix.lunar.R;
import com.melberix.lunar.util.MovePathUtils;

/**
 * <pre>
 * 分享卡片的编辑视图
 * </pre>
 **/

public class ShareCardEditView extends View {

    /**
     * Size of the exported bitmap; stageRect is mapped onto exactly this square.
     */
    private static final int FINAL_SHARE_BITMAP_WIDTH = 390;
    private static final int FINAL_SHARE_BITMAP_HEIGHT = 390;

    /**
     * Fills everything outside stageRect so the picture shows only through the window.
     */
    public Paint backGroundPaint;
    public Context context;

    /**
     * Created on the first export and reused; every later export draws into the same instance and
     * returns it.
     */
    public Bitmap finalShareBitmap;
    public Canvas finalShareCavas;

    /**
     * Picture being edited; srcRect always covers all of it.
     */
    public Bitmap mSrcBitmap;
    public Rect srcRect;

    /**
     * Frame image drawn over everything else at outEdgeRect.
     */
    public Bitmap outEdgeBitmap;
    public Rect outEdgeBitmapRect;

    public RectF outEdgeRect;

    /**
     * stageRect is the square crop window; canvasRect is where the picture is drawn on screen and
     * moves with pan and zoom.
     */
    public RectF stageRect;
    public RectF canvasRect;

    public float stageWidth, stageHeight;
    public float canvasWidth, canvasHeight;
    /**
     * After layout these hold the picture rectangle before any scale or pan;
     * getShareBitmapEditInfo rebuilds its reference rectangle from them.
     */
    public float canvasLeft, canvasTop, canvasRight, canvasBottom;

    /**
     * Accumulated pan. Offsets are subtracted from canvasRect, so positive values move the picture
     * left or up.
     */
    public float canvasDx;  // 画布拖动距离
    public float canvasDy;

    /**
     * 1 selects the layout sized from the view width; any other value selects the one sized from
     * the view height. Read only inside initBackGroundBitmap.
     */
    public int orientation; // 横向还是纵向

    /**
     * While true, the next onDraw recomputes the layout and reapplies scale and pan before
     * drawing.
     */
    public boolean isInit;  // 数据是否初始化

    public MovePathUtils movePathUtils;

    /**
     * Product of every factor passed to scaleBy; 1 means no zoom.
     */
    public float scale;     // 缩放比例

    public float lastX;     // 上次touch的点
    public float lastY;

    /**
     * Set when a second finger goes down; the scale detector only receives events while it is set.
     */
    public boolean isScaling;

    public ShareCardEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCardEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        scale = 1;
        isInit = true;
        orientation = 1;        // 默认是纵向的名片

        backGroundPaint = new Paint();
        backGroundPaint.setColor(ContextCompat.getColor(context, R.color.minorPageBg));

        stageRect = new RectF();
        canvasRect = new RectF();
        outEdgeRect = new RectF();

        movePathUtils = new MovePathUtils(getContext(), this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a picture the frame and window keep their previous values, but the stored scale
        // and pan are still applied to canvasRect.
        if (isInit) {
            if (mSrcBitmap != null) {
                // 有外边框的底图
                initBackGroundBitmap();
            }

            // 所有的尺寸先放大到正常的显示比例，再调整位置，保证位置的相对位置正确
            updateAllScale(scale);
            updateAllOffset(canvasDx, canvasDy, false);
            // Clamps the rebuilt layout so a stored zoom or pan that no longer fits is corrected
            // before the first draw.
            fitCanvasSizeAndLocation();

            isInit = false;
        }

        // 画编辑框四个角到边框的留白
        drawBackground(canvas);
        // Four strips cover the areas above, left of, right of and below stageRect grown by 2 px
        // on each side, so the picture stays visible in a 2 px margin around the window.
        canvas.drawRect(0, 0, getWidth(), stageRect.top - 2, backGroundPaint);
        canvas.drawRect(0, stageRect.top - 2, stageRect.left - 2, stageRect.bottom + 2, backGroundPaint);
        canvas.drawRect(stageRect.right + 2, stageRect.top - 2, getWidth(), stageRect.bottom + 2, backGroundPaint);
        canvas.drawRect(0, stageRect.bottom + 2, getWidth(), getHeight(), backGroundPaint);

        // 外边框
        if (outEdgeBitmap != null && !outEdgeBitmap.isRecycled()) {
            // Drawn last so the frame overlaps both the picture and the mask.
            canvas.drawBitmap(outEdgeBitmap, outEdgeBitmapRect, outEdgeRect, null);
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mSrcBitmap = bitmap;
        // Dereferences the argument immediately, so the bitmap must not be null.
        srcRect = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        isInit = true;
        invalidate();
    }

    /**
     * 创建有边框的底图
     */
    public final void initBackGroundBitmap() {
        // Both branches load the same frame resource; only the geometry differs.
        if (orientation == 1) {
            outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.out_edge_rectangle);
            outEdgeBitmapRect = new Rect();
            outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());

            canvasWidth = getWidth();
            canvasHeight = getHeight();

            canvasTop = canvasRect.top;
            canvasBottom = canvasRect.bottom;

            // Both frame dimensions derive from the view width. For a width of 1080 the frame is
            // 1033.2 × 1022.4.
            float outEdgeWidth = canvasWidth * 287 / 300;
            float outEdgeHeight = canvasWidth * 284 / 300;

            float tempWidth = mSrcBitmap.getWidth();
            float tempHeight = mSrcBitmap.getHeight();
            int targetBitmapWidth = mSrcBitmap.getWidth();
            int targetBitmapHeight = mSrcBitmap.getHeight();

            // 原图与可编辑区域宽高比例
            float scale = Math.max(canvasWidth / tempWidth, canvasHeight / tempHeight);

            if (scale >= 1) {
                // 放大
                targetBitmapWidth = (int) (tempWidth * scale);
                targetBitmapHeight = (int) (tempHeight * scale);
            } else {
                // This branch runs only when the picture exceeds the view in both directions, so
                // the min ratio is at least 1. Dividing by it equals multiplying by the cover
                // scale. For example, a 2000×3000 picture in a 1000×1500 view becomes 1000×1500.
                scale = Math.min(tempWidth / canvasWidth, tempHeight / canvasHeight);

                // 缩小
                if (scale >= 1) {
                    targetBitmapWidth = (int) (tempWidth / scale);
                    targetBitmapHeight = (int) (tempHeight / scale);
                }
            }

            // Centres the picture; in the 1500×1500 example, left = (1000 − 1500) / 2 = −250 and
            // top = 0.
            canvasLeft = (canvasWidth - targetBitmapWidth) / 2.0f;
            canvasTop = (canvasHeight - targetBitmapHeight) / 2.0f;
            canvasRight = canvasLeft + targetBitmapWidth;
            canvasBottom = canvasTop + targetBitmapHeight;

            canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);

            outEdgeRect.left = (canvasWidth - outEdgeWidth) / 2.0f;
            outEdgeRect.right = outEdgeRect.left + outEdgeWidth;
            // getWidth() is an int, so this divides as integers: a width of 1080 gives 133, not
            // 133.2.
            outEdgeRect.top = getWidth() * 37 / 300;
            outEdgeRect.bottom = outEdgeRect.top + outEdgeHeight;

            // The window is a square 90% of the frame width, centred horizontally and 4% of the
            // frame width below the frame top. For width 1080 its side is 929.88.
            stageWidth = outEdgeWidth * 0.9f;
            stageHeight = stageWidth;
            float stageRectTop = outEdgeRect.top + outEdgeWidth * 0.04f;
            float stageRectLeft = (getWidth() - stageWidth) / 2.0f;
            float stageRectRight = stageRectLeft + stageWidth;
            float stageRectBottom = stageRectTop + stageHeight;
            stageRect.set(stageRectLeft, stageRectTop, stageRectRight, stageRectBottom);
        } else {
            outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.out_edge_rectangle);
            outEdgeBitmapRect = new Rect();
            outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());

            // Here the picture rectangle ignores the picture's own proportions. It is sized from
            // the view height with a 562:900 ratio and centred.
            canvasWidth = getHeight() * 0.579f;
            canvasHeight = canvasWidth * 900 / 562;

            canvasLeft = (getWidth() - canvasWidth) / 2.0f;
            canvasTop = (getHeight() - canvasHeight) / 2.0f;
            canvasRight = canvasLeft + canvasWidth;
            canvasBottom = canvasTop + canvasHeight;

            canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);

            float outEdgeWidth = canvasWidth;
            // The frame shares the picture rectangle's width and right edge and is centred
            // vertically.
            float outEdgeHeight = canvasWidth * 0.986f + getHeight() * 0.004f;

            outEdgeRect.right = canvasRect.right;
            outEdgeRect.left = canvasRect.right - outEdgeWidth;
            outEdgeRect.top = (getHeight() - outEdgeHeight) / 2.0f;
            outEdgeRect.bottom = outEdgeRect.top + outEdgeHeight;

            // Square window whose side is 43.6% of the view height, inset 6.8% of the height from
            // the frame's right edge.
            stageWidth = getHeight() * 0.436f;
            stageHeight = stageWidth;
            float stageRectRight = outEdgeRect.right - getHeight() * 0.068f;
            float stageRectTop = outEdgeRect.top + getHeight() * 0.02133f;
            float stageRectLeft = stageRectRight - stageWidth;
            float stageRectBottom = stageRectTop + stageHeight;
            // Right and bottom are grown by 1 px in this orientation only.
            stageRect.set(stageRectLeft, stageRectTop, stageRectRight + 1, stageRectBottom + 1);
        }
    }

    /**
     * 判断canvas的大小，如果过大或过小，自动调整
     */
    public final void fitCanvasSizeAndLocation() {
        float adjustDx = 0;
        float adjustDy = 0;

        // 宽度不能超过画布宽度的2倍
        if (canvasRect.width() > 2 * canvasWidth) {
            scaleBy((2 * canvasWidth) / canvasRect.width());
        } else if (canvasRect.width() < stageRect.width()) {
            scaleBy(stageRect.width() / canvasRect.width());
        }

        // 不能超出显示区域外面
        if (canvasRect.left > stageRect.left) {
            adjustDx = canvasRect.left - stageRect.left;
        } else if (canvasRect.right < stageRect.right) {
            adjustDx = canvasRect.right - stageRect.right;
        }

        // 纵向不能超出显示区域
        if (canvasRect.top > stageRect.top) {
            adjustDy = canvasRect.top - stageRect.top;
        } else if (canvasRect.bottom < stageRect.bottom) {
            adjustDy = canvasRect.bottom - stageRect.bottom;
        }

        // Added to the stored pan so the correction survives the next layout rebuild.
        canvasDx += adjustDx;
        canvasDy += adjustDy;
        updateAllOffset(adjustDx, adjustDy, true);
    }

    public final void drawBackground(Canvas canvas) {
        RectF rectF = new RectF(canvasRect);
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            canvas.drawBitmap(mSrcBitmap, srcRect, rectF, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so ACTION_POINTER_DOWN matches for any extra finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float dx = event.getX();
        float dy = event.getY();

        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 1) {
            isScaling = true;
        }

        // The gesture detector sees every event, whether or not a pinch is active.
        movePathUtils.getGestureDetector().onTouchEvent(event);

        if (isScaling) {
            movePathUtils.getScaleDetector().onTouchEvent(event);
        }

        // Zoom and pan are clamped only when the last finger lifts or the gesture is cancelled, not
        // during the drag.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fitCanvasSizeAndLocation();
            invalidate();
            isScaling = false;
        }

        lastX = dx;
        lastY = dy;

        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    public final void updateAllOffset(float ddx, float ddy, boolean hasOffsetText) {
        // hasOffsetText does not affect the result.
        canvasRect.offset(-ddx, -ddy);
    }

    public final void updateAllScale(float scale) {
        // Delegates to RectUtil.scaleRect with the current view size.
        RectUtil.scaleRect(canvasRect, scale, getWidth(), getHeight());
    }

    public Bitmap getFinalBackGroundBitmap() {
        float adjustDx = 0;
        float adjustDy = 0;

        // 宽度不能小于显示区域
        if (canvasRect.width() < stageRect.width()) {
            scaleBy(stageRect.width() / canvasRect.width());
        }

        // 不能超出显示区域外面
        if (canvasRect.left > stageRect.left) {
            adjustDx = canvasRect.left - stageRect.left;
        } else if (canvasRect.right < stageRect.right) {
            adjustDx = canvasRect.right - stageRect.right;
        }

        // 纵向不能超出显示区域
        if (canvasRect.top > stageRect.top) {
            adjustDy = canvasRect.top - stageRect.top;
        } else if (canvasRect.bottom < stageRect.bottom) {
            adjustDy = canvasRect.bottom - stageRect.bottom;
        }

        canvasDx += adjustDx;
        canvasDy += adjustDy;
        updateAllOffset(adjustDx, adjustDy, true);
        invalidate();

        // Maps window pixels to output pixels. A 929.88-wide window gives 390 / 929.88 ≈ 0.419, so
        // a picture starting 100 px left of the window starts about 41.9 px left of the output's
        // origin.
        float scale = FINAL_SHARE_BITMAP_WIDTH / stageRect.width();
        float resultLeft = 0;
        float resultTop = 0;
        float resultRight = canvasRect.width() * scale;
        float resultBottom = canvasRect.height() * scale;

        float dx = canvasRect.left - stageRect.left;
        float dy = canvasRect.top - stageRect.top;
        dx *= scale;
        dy *= scale;

        resultLeft += dx;
        resultTop += dy;
        resultRight += dx;
        resultBottom += dy;

        RectF resultRectF = new RectF(resultLeft, resultTop, resultRight, resultBottom);
        // If the scaled picture ends above the output's bottom edge, it is pushed down so its
        // bottom meets 390.
        if (resultRectF.bottom < FINAL_SHARE_BITMAP_HEIGHT) {
            resultRectF.offset(0, FINAL_SHARE_BITMAP_HEIGHT - resultRectF.bottom);
        }

        // RGB_565 has no alpha channel. The draw filter adds anti-aliasing and bitmap filtering to
        // every draw on this canvas.
        if (finalShareBitmap == null) {
            finalShareBitmap = Bitmap.createBitmap(FINAL_SHARE_BITMAP_WIDTH, FINAL_SHARE_BITMAP_HEIGHT, Bitmap.Config.RGB_565);
            finalShareCavas = new Canvas(finalShareBitmap);
            finalShareCavas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

        // Requires mSrcBitmap to be set; the earlier contents of the reused bitmap are not cleared
        // first.
        finalShareCavas.drawBitmap(mSrcBitmap, srcRect, resultRectF, null);

        return finalShareBitmap;
    }

    public ShareBitmapEditInfo getShareBitmapEditInfo() {
        // Rebuilds the unpanned picture rectangle and applies the accumulated scale in a single
        // step. The difference from the current left and top is then returned negated, together
        // with scale.
        RectF rectF = new RectF(canvasLeft, canvasTop, canvasRight, canvasBottom);
        RectUtil.scaleRect(rectF, scale, getWidth(), getHeight());

        float l = canvasRect.left;
        float t = canvasRect.top;

        float dx = l - rectF.left;
        float dy = t - rectF.top;

        return new ShareBitmapEditInfo(-dx, -dy, scale);
    }

    public void setScale(float s) {
        // Neither setScale nor setOffset clamps; limits are enforced on the next gesture end or
        // layout rebuild.
        scaleBy(s);
        invalidate();
    }

    /** Scales the canvas by s and keeps scale in step with it. */
    private void scaleBy(float s) {
        scale *= s;
        updateAllScale(s);
    }

    public void setOffset(float dx, float dy) {
        canvasDx += dx;
        canvasDy += dy;

        updateAllOffset(dx, dy, true);
        invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Changing this neither rebuilds the layout nor redraws. It takes effect the next time
        // initBackGroundBitmap runs, for example after setBackgroundBitmap.
        this.orientation = orientation;
    }
}
