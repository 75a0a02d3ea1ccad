/*
 * A pan-and-zoom editor that shows a source bitmap behind a fixed stage window, dims everything
 * outside the stage with translucent black and draws an edge frame bitmap on top. On the first
 * draw, it computes the canvas, frame and stage rectangles from the view size and orientation,
 * then applies any stored scale and offset and clamps the result. Every touch event goes to the
 * gesture detector of MovePathUtils, and the scale detector also gets events once a second finger
 * is down. setScale and setOffset change canvasRect step by step and keep scale, canvasDx and
 * canvasDy as running totals. On the final up or cancel, the canvas is clamped so it fully covers
 * the stage. getFinalBackGroundBitmap renders the covered area into a 390x390 bitmap, and
 * getShareBitmapEditInfo reports the offset and scale relative to the initial layout.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.ShareBitmapEditInfo;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;

public class ShareEditView extends View {

    public MovePathUtils movePathUtils;//move gestrue detector
    /**
     * Placeholder sizes; initBackGroundBitmap replaces both with values derived from the view
     * size.
     */
    public float stageWidth = 660;
    public float stageHeight = 460;
    public Paint backGroundPaint;//paint to imagebubble base background
    public Bitmap mSrcBitmap; //source bitmap
    public Bitmap outEdgeBitmap;//edgebitmap
    public Rect outEdgeBitmapRect;//edgebitamp srcRect
    public Rect srcRect;
    public Context context;

    public RectF canvasRect;//edit canvas
    public RectF outEdgeRect;//edgebitmap draw rect
    public RectF stageRect;

    public boolean isScaling = false;//scale flag
    /**
     * Total zoom relative to the initial canvas width; the clamp in fitCanvasSizeAndLocation keeps
     * it between stage width / canvasWidth and 2.
     */
    public float scale = 1.0f;//scale
    /**
     * Running total of pan offsets; updateAllOffset moves canvasRect by the negative, so a
     * positive dx shifts the image left.
     */
    public float canvasDx = 0;//canvasRect offsetX
    public float canvasDy = 0;//canvasRect offsetY

    public float lastX, lastY;
    /**
     * While true, the next onDraw performs the one-time layout, because getWidth and getHeight are
     * only reliable once the view is laid out.
     */
    public boolean isInit = true;

    /**
     * Initial, unzoomed canvas geometry; getShareBitmapEditInfo rebuilds its reference rectangle
     * from these values.
     */
    public float canvasWidth;
    public float canvasHeight;
    public float canvasLeft;
    public float canvasTop;
    public float canvasRight;
    public float canvasBottom;


    /**
     * Must be set through setOrientation before the first draw; any value other than PORTRAIT,
     * including UNDEFINED, selects the landscape layout.
     */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;

    public Paint cavasPaint;//canvas paint
    /**
     * Created lazily on the first export and reused; each later export draws over the previous
     * content.
     */
    public Bitmap finalShareBitmap;//final share bitmap
    public Canvas finalShareCavas;

    public ShareEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        backGroundPaint = new Paint();
        // An alpha of 153 of 255 is 60% opacity, applied to the Paint's default black, which gives
        // a dimming overlay.
        backGroundPaint.setAlpha(153);
        movePathUtils = new MovePathUtils(context, this);
        canvasRect = new RectF();
        outEdgeRect = new RectF();
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.STROKE);
        cavasPaint.setColor(Color.YELLOW);
        stageRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout comes first, then the stored scale and offset from initOffsetAndScale, then the
        // clamp; the clamp's correction is added to canvasDx and canvasDy.
        if (isInit) {
            if (mSrcBitmap != null) {
                initBackGroundBitmap();
            }
            updateAllScale(scale);
            updateAllOffset(canvasDx, canvasDy, false);
            fitCanvasSizeAndLocation();
            isInit = false;

        }
        //绘制背景
        drawBackground(canvas);
        //绘制阴影(透明度灰色）
        canvas.drawRect(0, 0, getWidth(), stageRect.top - 2, backGroundPaint);//上部
        // Together with the top and bottom strips, these cover everything except the stage plus a
        // 2px margin, so only the stage shows undimmed.
        canvas.drawRect(0, stageRect.top - 2, stageRect.left - 2, stageRect.bottom + 2, backGroundPaint);//左部
        canvas.drawRect(stageRect.right + 2, stageRect.top - 2, getWidth(), stageRect.bottom + 2, backGroundPaint);//右部
        canvas.drawRect(0, stageRect.bottom + 2, getWidth(), getHeight(), backGroundPaint);//下部
        //绘制外边
        canvas.drawBitmap(outEdgeBitmap, outEdgeBitmapRect, outEdgeRect, null);
    }

    /**
     * set the backgroundbitmap of canvas
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // mSrcBitmap and srcRect must be set before the first draw, because drawBackground uses
        // both without checks.
        mSrcBitmap = bitmap;
        // Covers the whole source, so the full image is stretched into canvasRect.
        srcRect = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
    }

    /*
     * init backgrouopnds
     * */
    public final void initBackGroundBitmap() {

        // Portrait example, with a 1000x2000 view: canvasWidth is 720 and canvasHeight is
        // 720*900/562≈1153, so the canvas spans 140..860 horizontally, with its top at 423.5,
        // moved up by 112 to 311.5.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_edit_edge);
            outEdgeBitmapRect = new Rect();
            outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());
            canvasWidth = getWidth() * 0.72f;
            // Keeps the canvas at a 562:900 width-to-height ratio.
            canvasHeight = canvasWidth * 900 / 562;
            canvasLeft = (getWidth() - canvasWidth) / 2;
            canvasTop = (getHeight() - canvasHeight) / 2;
            canvasRight = canvasLeft + canvasWidth;
            canvasBottom = canvasTop + canvasHeight;
            canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
            canvasRect.offset(0, getHeight() * -0.056f);
            // The offset is only vertical, so only top and bottom need refreshing;
            // getShareBitmapEditInfo relies on these shifted values.
            canvasTop = canvasRect.top;
            canvasBottom = canvasRect.bottom;

            // Continuing the example: the frame is 4+0.942*720≈682 tall, its top is
            // (2000-682)/2=659 moved up by 124 to 535, and its horizontal span matches the canvas.
            float outEdgeWidth = 0.004f * getWidth() + 0.942f * canvasWidth;
            outEdgeRect.right = canvasRect.right;
            outEdgeRect.left = canvasRect.right - canvasWidth;
            outEdgeRect.top = (getHeight() - outEdgeWidth) / 2;
            outEdgeRect.bottom = outEdgeRect.top + outEdgeWidth;
            outEdgeRect.offset(0, getHeight() * -0.062f);

            stageWidth = getWidth() * 0.52f;
            stageHeight = getWidth() * 0.52f;
            float topOffset = getWidth() * 0.028f;
            float startTop = outEdgeRect.top + topOffset;
            float startLeft = (getWidth() - stageWidth) / 2;
            // With the example numbers, the stage is 520 wide and starts at left 240 and top
            // 535+28=563; the +3 and -2 leave it 523x518, so it is not quite square.
            stageRect.set(startLeft, startTop, startLeft + stageWidth + 3, startTop + stageHeight - 2);

        } else {
            // The landscape layout derives all sizes from the view height, leaves the canvas
            // centred without a shift, and anchors the stage to the right edge of the frame.
            outEdgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_edit_edge_landscape);
            outEdgeBitmapRect = new Rect();
            outEdgeBitmapRect.set(0, 0, outEdgeBitmap.getWidth(), outEdgeBitmap.getHeight());
            canvasWidth = getHeight() * 0.579f;
            canvasHeight = canvasWidth * 900 / 562;
            canvasLeft = (getWidth() - canvasWidth) / 2;
            canvasTop = (getHeight() - canvasHeight) / 2;
            canvasRight = canvasLeft + canvasWidth;
            canvasBottom = canvasTop + canvasHeight;
            canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);

            float outEdgeWidth = 0.004f * getHeight() + 0.986f * canvasWidth;
            outEdgeRect.right = canvasRect.right;
            outEdgeRect.left = canvasRect.right - canvasWidth;
            outEdgeRect.top = (getHeight() - outEdgeWidth) / 2;
            outEdgeRect.bottom = outEdgeRect.top + outEdgeWidth;

            stageWidth = getHeight() * 0.436f;
            stageHeight = getHeight() * 0.436f;
            float leftOffset = getHeight() * 0.068f;
            float topOffset = getHeight() * 0.02133f;
            float startRight = outEdgeRect.right - leftOffset;
            float startTop = outEdgeRect.top + topOffset;
            // The +1 on both far edges makes the stage one pixel wider and taller than stageWidth
            // and stageHeight.
            stageRect.set(startRight - stageWidth, startTop, startRight + 1, startTop + stageHeight + 1);

        }
    }

    /**
     * The bitmap can not beyond the stageboundary
     */
    public final void fitCanvasSizeAndLocation() {
        // The size clamp runs first, so the canvas is at least as wide as the stage, and at most
        // one edge per axis can then leave a gap.
        float dx = 0, dy = 0;

        if (canvasRect.width() > canvasWidth * 2) {
            // The factor passed is the ratio needed to bring the width to twice the initial width,
            // which matches scale = 2.
            scale = 2;
            updateAllScale(canvasWidth * 2 / canvasRect.width());

        } else if (canvasRect.width() < stageRect.width()) {
            // The total scale is set so that canvasWidth * scale equals the stage width, and the
            // step factor is what brings the current width there.
            scale = stageRect.width() / canvasWidth;
            updateAllScale(stageRect.width() / canvasRect.width());
        }

        // Example: if the canvas left is 300 and the stage left is 240, then dx is 60, and the
        // offset moves the canvas 60 left so the edges meet.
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

        // The correction is stored in the running totals as well as applied, so a later first-time
        // layout reproduces the clamped position.
        canvasDx += dx;
        canvasDy += dy;
        updateAllOffset(dx, dy, true);
    }

    public final void drawBackground(Canvas canvas) {
        // drawBitmap receives a copy of canvasRect, not the field itself.
        RectF dstRect = new RectF(canvasRect);
        canvas.drawBitmap(mSrcBitmap, srcRect, dstRect, null);
    }

//Touch Event Handle
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN is recognised for any
        // additional finger.
        int eventMask = event.getAction() & MotionEvent.ACTION_MASK;

        float curX = event.getX();
        float curY = event.getY();

        if (eventMask == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.getPointerCount() > 1)
                isScaling = true;
        }

        // Every event reaches the gesture detector, while the scale detector only sees events once
        // a second pointer has gone down.
        movePathUtils.getGestureDetector().onTouchEvent(event);
        if (isScaling) {
            movePathUtils.getScaleDetector().onTouchEvent(event);
        }
        // Clamping happens only on the final ACTION_UP or ACTION_CANCEL, so the canvas may leave
        // the stage while a gesture is still in progress.
        if (eventMask == MotionEvent.ACTION_UP || eventMask == MotionEvent.ACTION_CANCEL) {
            fitCanvasSizeAndLocation();
            invalidate();
            // Reset so that the next gesture starts as a pan only.
            isScaling = false;
        }
        lastX = curX;
        lastY = curY;
        return true;
    }

    /**
     * The boolean parameter is not read; only the negated offset is applied.
     */
    public final void updateAllOffset(float dx, float dy, boolean scale) {
        canvasRect.offset(-dx, -dy);
    }

    /**
     * The view size is passed along with the factor to RectUtil.scaleRect.
     */
    public final void updateAllScale(float scale) {
        RectUtil.scaleRect(canvasRect, scale, getWidth(), getHeight());
    }

    /**
     * Applies the lower zoom clamp and the edge clamp, but not the 2x upper clamp, before
     * exporting the stage area.
     */
    public Bitmap getFinalBackGroundBitmap() {
        if (canvasRect.width() < stageRect.width()) {
            scale = stageRect.width() / canvasWidth;
            updateAllScale(stageRect.width() / canvasRect.width());
        }
        float dx = 0, dy = 0;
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
        invalidate();


        // Maps stage pixels to output pixels. Example: for a stage 523 wide, the factor is about
        // 0.746, so a canvas left 40px before the stage becomes x≈-29.8, and the part outside
        // 0..390 is cropped.
        float scateValue = 390 / stageRect.width();
        float x = (canvasRect.left - stageRect.left) * scateValue;
        float y = (canvasRect.top - stageRect.top) * scateValue;
        float width = canvasRect.width() * scateValue;
        float height = canvasRect.height() * scateValue;

        RectF finalRect = new RectF(x, y, x + width, y + height);
        // The stage can be shorter than it is wide, so its mapped height falls below 390; this
        // shift closes the gap left at the bottom of the output.
        if (finalRect.bottom < 390) {
            finalRect.offset(0, (390 - finalRect.bottom));
        }

        if (finalShareBitmap == null) {
            finalShareBitmap = Bitmap.createBitmap(390, 390, Bitmap.Config.RGB_565);
            finalShareCavas = new Canvas(finalShareBitmap);
            // The draw filter turns on anti-aliasing and bitmap filtering for the scaled draw;
            // RGB_565 has no alpha channel.
            finalShareCavas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        finalShareCavas.drawBitmap(mSrcBitmap, srcRect, finalRect, null);
        return finalShareBitmap;
    }


    /**
     * The result is the difference between the actual top-left and the initial rectangle scaled by
     * the total scale, negated to follow the canvasDx sign convention.
     */
    public ShareBitmapEditInfo getShareBitmapEditInfo() {
        RectF cavasrect = new RectF(canvasLeft, canvasTop, canvasRight, canvasBottom);
        RectUtil.scaleRect(cavasrect, scale, getWidth(), getHeight());
        float canvasLeft = canvasRect.left;
        float canvasTop = canvasRect.top;
        float offsetX = canvasLeft - cavasrect.left;
        float offsetY = canvasTop - cavasrect.top;
        return new ShareBitmapEditInfo(-offsetX, -offsetY, scale);
    }

    /**
     * Only stores the values; they take effect at the first-time layout in onDraw, so this must be
     * called before the first draw.
     */
    public void initOffsetAndScale(float canvasDx, float canvasDy, float scale) {
        this.scale = scale;
        this.canvasDx = canvasDx;
        this.canvasDy = canvasDy;
    }

    /**
     * The argument is a step factor that multiplies the total; no limit is applied until the touch
     * ends.
     */
    public void setScale(float scale) {
        this.scale *= scale;
        updateAllScale(scale);
        invalidate();
    }

    public void setOffset(float dx, float dy) {
        canvasDx += dx;
        canvasDy += dy;
        updateAllOffset(dx, dy, true);
        this.invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Only the edge bitmap is recycled, and onDraw draws it, so the view must not draw again after
     * this.
     */
    public void onDestroy() {
        if (null != outEdgeBitmap)
            outEdgeBitmap.recycle();
    }
}
