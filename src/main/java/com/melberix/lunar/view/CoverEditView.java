/*
 * Shows a source bitmap behind a centred crop frame (the stage), lets the user pan and pinch it,
 * and renders the framed part into an output bitmap of finalWitdh by finalHeight.
 * setBackgroundBitmap stores the image, and the first onDraw after that sizes the stage from the
 * view size and the output ratio, then scales the image so it just covers the stage. setOffset and
 * setScale move and resize canvasRect, the image's on-screen rectangle. When a touch gesture ends,
 * fitCanvasSizeAndLocation snaps the image back so it covers the stage again.
 * getFinalBackGroundBitmap maps canvasRect, relative to the stage, into the output bitmap, and
 * getShareBitmapEditInfo reports the pan and the accumulated scale. The output size, the paints
 * and movePathUtils must all be assigned before the first draw or touch.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melberix.android.sketch.model.ShareBitmapEditInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import com.melberix.lunar.util.MovePathUtils;

/**
 * 用于分享预览封面，按照100:47或1:1得到图片
 */

public class CoverEditView extends View {
    /**
     * canvasRect is where the bitmap is drawn now and changes with every pan or zoom; stageRect is
     * the fixed frame, and everything outside it is shaded.
     */
    public RectF canvasRect = new RectF();
    public RectF stageRect = new RectF();

    public Bitmap mSrcBitmap;
    public Rect srcRect;
    /**
     * The output bitmap and its canvas are created on the first export and reused by later
     * exports.
     */
    public Bitmap finalShareBitmap;
    public Canvas finalShareCavas;
    public float finalWitdh;

    public CoverEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getFinalWitdh() {
        return finalWitdh;
    }

    public void setFinalWitdh(float finalWitdh) {
        this.finalWitdh = finalWitdh;
    }

    public float getFinalHeight() {
        return finalHeight;
    }

    public void setFinalHeight(float finalHeight) {
        this.finalHeight = finalHeight;
    }

    public float finalHeight;
    public Paint backGroundPaint;
    public Paint stagePaint;
    /**
     * When true, the next onDraw recomputes the stage and image layout; the first draw sets it to
     * false.
     */
    public boolean isInit = true;

    public Paint pngResetPaint;
    public MovePathUtils movePathUtils;


    /**
     * Accumulated zoom relative to the initial cover size: setScale multiplies it, and the fit and
     * export paths overwrite it with absolute values.
     */
    public float scale = 1;
    /**
     * 图片压缩后的大小，该变量和canvasRect区别在于canvasRect会更新，该变量不更新，为图片的初始位置
     */
    public float canvasLeft;
    public float canvasRight;
    public float canvasTop;
    public float canvasBottom;

    /**
     * The image size right after the initial cover fit; it is the 1x reference for the 2x zoom
     * cap.
     */
    public float normalWitdh;
    public float normalHeight;
    /**
     * 累计漫游后的偏移值
     */
    public float canvasDx;
    public float canvasDy;

    public float lastX;
    public float lastY;

    /**
     * Set on a second pointer going down and cleared when the gesture ends; while set, events also
     * go to the scale detector.
     */
    public boolean isScaling;


    @Override
    public void onDraw(Canvas canvas) {
        // Layout is deferred to the first draw because the view's width and height are known by
        // then.
        if (mSrcBitmap == null) {
            return;
        }
        if (isInit) {
            if (mSrcBitmap != null) {
                initBackGroundBitmap();
            }
            isInit = false;
        }

        // The pngResetPaint rectangle is painted under the image, so any transparent pixels show
        // that paint.
        canvas.drawRect(canvasRect, pngResetPaint);
        drawBackground(canvas);
        // Four strips (top, left, right, bottom) shade everything outside the stage, then the
        // stage outline is drawn on top.
        canvas.drawRect(0, 0, getWidth(), stageRect.top, backGroundPaint);
        canvas.drawRect(0, stageRect.top, stageRect.left, stageRect.bottom, backGroundPaint);
        canvas.drawRect(stageRect.right, stageRect.top, getWidth(), stageRect.bottom, backGroundPaint);
        canvas.drawRect(0, stageRect.bottom, getWidth(), getHeight(), backGroundPaint);
        canvas.drawRect(stageRect, stagePaint);

    }

    /**
     * 设置背景图片
     *
     * @param bitmap 背景位图
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        this.mSrcBitmap = bitmap;
        // A null bitmap throws a NullPointerException here.
        srcRect = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        invalidate();
    }

    /**
     * 初始化背景图片
     */
    public final void initBackGroundBitmap() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float stageWidth = viewWidth * .94f;
        float stageHeight;
        // Only an exact 1:1 ratio gets a square stage. For a 1000x800 view, stageWidth is 940 and
        // stageHeight is 640, so both become 640. Any other ratio gets a height of 0.467 times the
        // width, so 940 wide gives about 439 high.
        if (finalWitdh / finalHeight == 1) {
            stageHeight = viewHeight * .8f;
            if (stageWidth > stageHeight) {
                stageWidth = stageHeight;
            } else {
                stageHeight = stageWidth;
            }
        } else {
            stageHeight = stageWidth * .467f;
        }
        // Right and bottom mirror left and top, so the stage is centred in the view.
        stageRect.left = (viewWidth - stageWidth) / 2;
        stageRect.top = (viewHeight - stageHeight) / 2;
        stageRect.right = viewWidth - stageRect.left;
        stageRect.bottom = viewHeight - stageRect.top;

        float bitmapWidth = mSrcBitmap.getWidth();
        float bitmapHeight = mSrcBitmap.getHeight();
        // Taking the larger factor makes the image cover the stage on both axes. For a 2000x1000
        // bitmap and a 940x439 stage, the factors are 0.47 and 0.439, so the image becomes 940x470
        // after truncation to whole pixels.
        float scale = Math.max(stageWidth / bitmapWidth, stageHeight / bitmapHeight);
        float actualBitmpaWidth = (int) (bitmapWidth * scale);
        float actualBitmpaHeight = (int) (bitmapHeight * scale);
        normalWitdh = actualBitmpaWidth;
        normalHeight = actualBitmpaHeight;
        // The image is centred on the view, which is also the stage's centre.
        canvasLeft = (viewWidth - actualBitmpaWidth) / 2;
        canvasTop = (viewHeight - actualBitmpaHeight) / 2;
        canvasRight = canvasLeft + actualBitmpaWidth;
        canvasBottom = canvasTop + actualBitmpaHeight;
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
    }


    /**
     * 调整缩放和偏移
     */
    public final void fitCanvasSizeAndLocation() {
        float dx = 0;
        float dy = 0;
        float scaleXy;
        float canvasWidth = canvasRect.width();
        // Zoom is capped at twice the cover size: a wider image is scaled back to exactly 2x
        // normalWitdh.
        if (canvasWidth > (normalWitdh * 2)) {
            scale = 2;
            float ratio = (normalWitdh * 2) / canvasRect.width();
            updateAllScale(ratio);
        } else {
            float stageWa = 1.0f;
            float stageHa = 1.0f;
            // Each ratio says how much the image must grow on that axis to reach the stage, and
            // the larger ratio is applied so both axes are covered. For a 470x235 image on a
            // 940x439 stage, the ratios are 2 and about 1.87, so the image is doubled to 940x470.
            if (canvasRect.width() < stageRect.width()) {
                stageWa = stageRect.width() / canvasRect.width();
            }
            if (canvasRect.height() < stageRect.height()) {
                stageHa = stageRect.height() / canvasRect.height();
            }
            if (stageWa > 1 && stageWa >= stageHa) {
                scale = stageRect.width() / normalWitdh;
            } else if (stageHa > 1) {
                scale = stageRect.height() / normalHeight;
            }
            scaleXy = Math.max(stageWa, stageHa);
            updateAllScale(scaleXy);
        }


        // The gap on each axis is measured. If canvasRect.left is 40 and stageRect.left is 30, dx
        // is 10, and updateAllOffset moves the image by -10 so its left edge meets the stage.
        if (canvasRect.left > stageRect.left) {
            dx = canvasRect.left - stageRect.left;
        } else if (canvasRect.right < stageRect.right) {
            dx = canvasRect.right - stageRect.right;
        }

        if (canvasRect.top > stageRect.top) {
            dy = canvasRect.top - stageRect.top;
        } else if (canvasRect.bottom < stageRect.bottom) {
            dy = canvasRect.bottom - stageRect.bottom;
        }
        canvasDx += dx;
        canvasDy += dy;
        updateAllOffset(dx, dy, true);
    }

    public final void drawBackground(Canvas canvas) {
        RectF rect = new RectF(canvasRect);
        // Nothing is drawn once the bitmap has been recycled.
        if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mSrcBitmap, srcRect, rect, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so ACTION_POINTER_DOWN matches for any pointer.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        float touchX = event.getX();
        float touchY = event.getY();
        // Pinch scaling starts only when a second pointer goes down. The scale detector is fed
        // events only until ACTION_UP or ACTION_CANCEL clears the flag.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.getPointerCount() > 1) {
                isScaling = true;
            }
        }
        movePathUtils.getGestureDetector().onTouchEvent(event);
        if (isScaling) {
            movePathUtils.getScaleDetector().onTouchEvent(event);
        }
        // When the finger lifts or the gesture is cancelled, the image snaps back inside the stage.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fitCanvasSizeAndLocation();
            invalidate();
            isScaling = false;
        }
        lastX = touchX;
        lastY = touchY;
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }


    public final void updateAllOffset(float dx, float dy, boolean withText) {
        // The offset is negated, so positive dx and dy move the image left and up; withText has no
        // effect here.
        canvasRect.offset(-dx, -dy);
    }

    public final void updateAllScale(float scaleXY) {
        RectUtil.scaleRect(canvasRect, scaleXY, getWidth(), getHeight());
    }

    /**
     * 获得生成最后图片的bitmap,核心思路是根据最终宽高和当前编辑view中的比例，将当前编辑中的位图按照比例缩放到实际预览图的宽高，按照位置从当前编辑背景位图中采样到结果bitmap上。
     * 对于编辑位图中超出最后结果图区域，会自动剪切，不会有问题。
     *
     * @return 结果位图
     */
    public Bitmap getFinalBackGroundBitmap() {
        //保证不小于框的尺寸
        if (normalWitdh < normalHeight) {//如果图片宽度小于高度，以宽度为基准将图片填充
            // Only one axis is checked, chosen by whether the initial cover size is portrait or
            // landscape.
            if (canvasRect.width() < stageRect.width()) {
                scale = (stageRect.width() / normalWitdh);
                updateAllScale((stageRect.width() / canvasRect.width()));
            }
        } else {
            if (canvasRect.height() < stageRect.height()) {
                scale = (stageRect.height() / normalHeight);
                updateAllScale((stageRect.height() / canvasRect.height()));
            }
        }


        float offsetX = 0;
        float offsetY = 0;
        if (canvasRect.left > stageRect.left) {
            offsetX = canvasRect.left - stageRect.left;
        } else if (canvasRect.right < stageRect.right) {
            offsetX = canvasRect.right - stageRect.right;
        }

        if (canvasRect.top > stageRect.top) {
            offsetY = canvasRect.top - stageRect.top;
        } else if (canvasRect.bottom < stageRect.bottom) {
            offsetY = canvasRect.bottom - stageRect.bottom;
        }
        canvasDx += offsetX;
        canvasDy += offsetY;
        updateAllOffset(offsetX, offsetY, true);

        invalidate();

        //实际位图尺寸和stage框的比例
        float rate = finalWitdh / stageRect.width();
        float offsetBgX = canvasRect.left - stageRect.left;
        float offsetBgY = canvasRect.top - stageRect.top;
        float finalBgWidth = canvasRect.width() * rate;
        float finalBgHeight = canvasRect.height() * rate;
        float finalBgOffsetX = offsetBgX * rate;
        float finalBgOffsetY = offsetBgY * rate;

        RectF finalBgRect = new RectF(finalBgOffsetX, finalBgOffsetY, finalBgWidth + finalBgOffsetX, finalBgHeight + finalBgOffsetY);

        // If the scaled image stops short of the output's bottom edge, it is shifted down to meet
        // it.
        if (finalBgRect.bottom < finalHeight) {
            finalBgRect.offset(0, finalHeight - finalBgRect.bottom);
        }


        if (finalShareBitmap == null) {
            // RGB_565 has no alpha channel, and the size is fixed on creation, so later changes to
            // finalWitdh or finalHeight do not resize it.
            finalShareBitmap = Bitmap.createBitmap((int) Math.ceil(finalWitdh), (int) Math.ceil(finalHeight), Bitmap.Config.RGB_565);
            finalShareCavas = new Canvas(finalShareBitmap);
            finalShareCavas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        // The target area is painted first, so the previous export is covered under the new image.
        finalShareCavas.drawRect(finalBgRect, pngResetPaint);
        finalShareCavas.drawBitmap(mSrcBitmap, srcRect, finalBgRect, null);

        return finalShareBitmap;
    }


    /**
     * 获得原始背景位图的信息，对于图层需要在编辑成功后记录编辑信息，用于下次恢复
     */
    public ShareBitmapEditInfo getShareBitmapEditInfo() {
        // This rebuilds where the initial rectangle would sit at the current scale, so the
        // difference from canvasRect is the pan alone, returned negated.
        RectF rect = new RectF(canvasLeft, canvasTop, canvasRight, canvasBottom);
        RectUtil.scaleRect(rect, scale, getWidth(), getHeight());
        float dx = canvasRect.left - rect.left;
        float dy = canvasRect.top - rect.top;
        return new ShareBitmapEditInfo(-dx, -dy, scale);
    }

    public void setScale(float scale) {
        // The factor is relative: calling it with 1.5 twice leaves scale at 2.25 times its earlier
        // value.
        this.scale *= scale;
        updateAllScale(scale);
        invalidate();
    }

    public void setOffset(float dx, float dy) {
        // The offsets accumulate in canvasDx and canvasDy before the rectangle is moved.
        canvasDx += dx;
        canvasDy += dy;
        updateAllOffset(dx, dy, true);
        invalidate();
    }


}
