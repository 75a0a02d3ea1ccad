/*
 * Lets the user trace an outline over a fitted image, close it, reshape it and cut out the
 * enclosed pixels. The outer view owns an off-screen buffer that the inner controller repaints on
 * every onDraw. The buffer is then mapped onto the screen through a destination rectangle, which
 * one-finger drag and two-finger pinch move and scale. Each touch is converted by PanEvent into
 * buffer coordinates before it reaches the controller. The controller steps through none, drawPath
 * (an open dashed stroke with end handles) and editPath (a closed masked outline whose points can
 * be pulled), and it snapshots its point list for undo after each committed gesture. setBitmap has
 * to run before the first measure pass, because onMeasure calls the controller's init only once.
 */
package cn.melberix.android.sketch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melberix.android.sketch.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Splits touches between the controller and its own pan and zoom. When the controller claims a
 * gesture in onPanStart, single-finger moves go to it. Otherwise they translate or scale
 * bitmapDstRect, which changes only where the buffer appears on screen, not the buffer contents.
 */
public class CutOutImageView extends View {
    //保护区域范围内，任意绘制修改路径不能溢出最小矩形

    public Rect bitmapDstRect;//图片最终需要展示的大小
    /**
     * Set once in onMeasure to the full measured view size. It stays the fixed source area of the
     * buffer and the 1x reference for the pinch limits, and once it is non-null the setup in
     * onMeasure does not run again.
     */
    public Rect bitmapSrcRect;//图片的原大小
    /**
     * Snapshot of the destination taken at ACTION_DOWN. Each pan or pinch move frame is recomputed
     * from this snapshot plus the total finger travel since the gesture began, not added to the
     * previous frame.
     */
    public final Rect lastBitmapDstRect = new Rect();//记录上次bitmapDstRect的值
    public CutActorImageController cutActorImageController;
    /**
     * Has the same pixel size as the view. The controller draws into it in view coordinates, and
     * onDraw scales it into bitmapDstRect.
     */
    public Bitmap bufferBitmap;

    /**
     * True while the controller owns the current single-finger gesture. Its value is whatever
     * onPanStart returned on ACTION_DOWN.
     */
    public boolean isOnPan = false;
    public final Paint paint = new Paint();

    // Gesture handling
    public final float maxScale = 2.0f;
    /**
     * These bound the pinch so that the destination width stays between half and twice the
     * bitmapSrcRect width.
     */
    public final float minScale = 0.5f;

    /**
     * Distance between the first two pointers when the second one went down. The pinch scale is
     * the current distance divided by this value.
     */
    public float startDis;
    public PointF midPoint;
    /**
     * 0 means idle, 1 means a single-finger pan of the destination, 2 means a two-finger pinch.
     */
    public int mode = 0;

    /**
     * First-finger position at ACTION_DOWN, in screen coordinates. Pan offsets are measured from
     * here.
     */
    public final PointF startPoint = new PointF();
    public Canvas bufferCanvas;
    public CutImageCallback cutImageCallback;

    public CutOutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutOutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creates the controller before any measure or touch, because setBitmap and onMeasure
        // write straight into it.
        init();
    }

    public final void init() {
        cutActorImageController = new CutActorImageController();
    }

    /**
     * Only stores the image. Fitting and centring happen in the controller's init, which onMeasure
     * calls once after the view has a size.
     */
    public void setBitmap(Bitmap bm) {
        cutActorImageController.image = bm;
        //控制器内部的init需要用到显示区域的宽高，所以需在视图绘制之后再调用，故在onMeasure中调用
    }

    /**
     * The first measure pass sizes everything. Later passes keep the first measured size, because
     * bitmapSrcRect is no longer null.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmapSrcRect == null) {
            bitmapSrcRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            bitmapDstRect = new Rect(bitmapSrcRect);

            cutActorImageController.screenHeight = getMeasuredHeight();
            cutActorImageController.screenWidth = getMeasuredWidth();
            // init reads screenWidth and screenHeight, so both must be assigned first. If no image
            // is set yet, init returns before it builds startRect.
            cutActorImageController.init();

            if (bufferBitmap == null) {
                // ARGB_8888 keeps the alpha channel, so the PorterDuff.Mode.CLEAR at the start of
                // each controller draw leaves the buffer transparent.
                bufferBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(bufferBitmap);
            }
        }
    }

    /**
     * Repaints the whole buffer every frame and then stretches it from bitmapSrcRect to
     * bitmapDstRect. A destination twice as wide as the source, for example, shows the drawing at
     * 2x.
     */
    @Override
    public void onDraw(Canvas canvas) {
        cutActorImageController.draw(bufferCanvas);
        canvas.drawBitmap(bufferBitmap, bitmapSrcRect, bitmapDstRect, paint);
    }

    /**
     * Returns true for every event so that the view receives the rest of each gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits, so the second finger's down and up events
        // match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                midPoint = null;
                mode = 1;
                startPoint.set(event.getX(), event.getY());
                // Copied field by field into the final rect, which keeps a separate snapshot while
                // bitmapDstRect changes during the gesture.
                lastBitmapDstRect.set(bitmapDstRect.left, bitmapDstRect.top, bitmapDstRect.right, bitmapDstRect.bottom);
                // The PanEvent is built with the current destination, so the controller gets
                // buffer coordinates. A false return leaves the finger free to pan the view.
                isOnPan = cutActorImageController.onPanStart(new PanEvent(event.getX(), event.getY()));
                break;
            }
            // 有第二个手指按下时
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Midpoint and spacing are captured once here and serve as the fixed references
                // for the rest of the pinch.
                mode = 2;
                startDis = distance(event);
                midPoint = mid(event);
                break;
            }
            // Lifting either finger ends both pan and pinch. Moves then do nothing until a fresh
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                mode = 0;
                isOnPan = false;
                break;
            }
            // onPanEnd runs only for gestures that the controller accepted at ACTION_DOWN.
            case MotionEvent.ACTION_UP: {
                if (isOnPan) {
                    cutActorImageController.onPanEnd();
                }
                invalidate();
                mode = 0;
                isOnPan = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The controller receives moves only while exactly one pointer is down. A second
                // finger sends the event on to the pinch logic below.
                if (isOnPan && event.getPointerCount() == 1) {
                    cutActorImageController.onPanUpdate(new PanEvent(event.getX(), event.getY()));
                    break;
                }
                if (mode == 1) {//如果是拖动
                    float disX = event.getX() - startPoint.x;
                    float disY = event.getY() - startPoint.y;
                    if (event.getPointerCount() == 1) {
                        // The translation is applied to all four edges, so the destination keeps
                        // its size.
                        bitmapDstRect.set((int) (lastBitmapDstRect.left + disX), (int) (lastBitmapDstRect.top + disY),
                                (int) (lastBitmapDstRect.right + disX), (int) (lastBitmapDstRect.bottom + disY));
                        invalidate();// 告诉画布用户已经修改
                    }
                } else if (mode == 2) {//如果是双指拖动
                    // mid and distance read pointer indexes 0 and 1, so the pinch logic runs only
                    // with exactly two pointers.
                    if (event.getPointerCount() == 2) {
                        float newDis = distance(event);
                        PointF midPointNew = mid(event);
                        float disMidX = midPointNew.x - midPoint.x;
                        float disMidY = midPointNew.y - midPoint.y;
                        // Updates are skipped while the fingers are 10 px apart or closer, which
                        // keeps a near-zero spacing from collapsing the scale.
                        if (newDis > 10f) {
                            float scale = newDis / startDis;
                            // Clamps to the maxScale limit. With a view 1000 wide and a snapshot
                            // 1500 wide, a raw scale of 1.5 would give 2250 > 2000, so scale
                            // becomes 2000 / 1500 ≈ 1.33.
                            if (bitmapSrcRect.width() * maxScale < lastBitmapDstRect.width() * scale) {
                                scale = bitmapSrcRect.width() * maxScale / lastBitmapDstRect.width();
                            }
                            if (bitmapSrcRect.width() * minScale > lastBitmapDstRect.width() * scale) {
                                scale = bitmapSrcRect.width() * minScale / lastBitmapDstRect.width();
                            }

                            // The extra size is split in proportion to where the initial midpoint
                            // sits, so that point stays fixed on screen. For a snapshot with left
                            // 0, width 1000, mid x 250 and scale 1.2: addWidth is 200, left grows
                            // by 50 and right by 150. The new rect is -50..1150, and 250 is still
                            // a quarter of the way across.
                            if (scale > 1) {
                                float addWidth = lastBitmapDstRect.width() * (scale - 1);
                                float addHeight = lastBitmapDstRect.height() * (scale - 1);

                                float leftWidth = (midPoint.x - lastBitmapDstRect.left) / lastBitmapDstRect.width() * addWidth;
                                float rightWidth = (lastBitmapDstRect.right - midPoint.x) / lastBitmapDstRect.width() * addWidth;
                                float topHeight = (midPoint.y - lastBitmapDstRect.top) / lastBitmapDstRect.height() * addHeight;
                                float bottomHeight = (lastBitmapDstRect.bottom - midPoint.y) / lastBitmapDstRect.height() * addHeight;

                                bitmapDstRect.set((int) (lastBitmapDstRect.left - leftWidth + disMidX), (int) (lastBitmapDstRect.top - topHeight + disMidY),
                                        (int) (lastBitmapDstRect.right + rightWidth + disMidX), (int) (lastBitmapDstRect.bottom + bottomHeight + disMidY));
                            } else {
                                // Shrinking mirrors the growing case: the edges move inward by
                                // amounts weighted by the midpoint's position, and then the
                                // midpoint travel is added.
                                float addWidth = lastBitmapDstRect.width() * (1 - scale);
                                float addHeight = lastBitmapDstRect.height() * (1 - scale);

                                float leftWidth = (midPoint.x - lastBitmapDstRect.left) / lastBitmapDstRect.width() * addWidth;
                                float rightWidth = (lastBitmapDstRect.right - midPoint.x) / lastBitmapDstRect.width() * addWidth;
                                float topHeight = (midPoint.y - lastBitmapDstRect.top) / lastBitmapDstRect.height() * addHeight;
                                float bottomHeight = (lastBitmapDstRect.bottom - midPoint.y) / lastBitmapDstRect.height() * addHeight;

                                bitmapDstRect.set((int) (lastBitmapDstRect.left + leftWidth + disMidX), (int) (lastBitmapDstRect.top + topHeight + disMidY),
                                        (int) (lastBitmapDstRect.right - rightWidth + disMidX), (int) (lastBitmapDstRect.bottom - bottomHeight + disMidY));
                            }
                            invalidate();
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Euclidean spacing of pointers 0 and 1, so it needs at least two pointers.
     */
    public final float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of pointers 0 and 1 in screen coordinates, returned as a new PointF.
     */
    public final PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    public final void notifyListeners() {
        postInvalidate();//可在非UI线程调用
    }

    public void setCutImageCallback(CutImageCallback cutImageCallback) {
        this.cutImageCallback = cutImageCallback;
    }

    /**
     * canUndoCallback reports whether the controller's undo list is non-empty. canCutDoneCallback
     * reports whether the outline is closed, that is, in editPath.
     */
    public interface CutImageCallback {
        void canUndoCallback(boolean canUndo);

        void canCutDoneCallback(boolean canCut);
    }

    /**
     * Delegates to the controller, which returns null when there is no image or when extraction
     * throws.
     */
    public Bitmap clipBitmap() {
        return cutActorImageController.clipImage();
    }

    /**
     * Once the undo list is empty, the on-screen zoom and pan are reset to identity as well, by
     * copying the source rect back into the destination.
     */
    public void undo() {
        cutActorImageController.undo();
        if (cutActorImageController.undoList.size() == 0) {
            bitmapDstRect = new Rect(bitmapSrcRect);
            invalidate();
        }
    }

    /**
     * Inverts the destination mapping to turn a screen touch into buffer coordinates. The scale
     * comes from widths only, which matches because pan keeps the size and pinch scales both axes
     * by one factor. Example: left 100, destination width 2000 over source 1000 gives scale 2, so
     * touch x 500 becomes (500 - 100) / 2 = 200.
     */
    public class PanEvent {
        public float x;//触摸位置（缩放过的）- 真实原大小的位置
        public float y;//触摸位置（缩放过的）- 真实原大小的位置

        public PanEvent(float x, float y) {
            float scale = (float) bitmapDstRect.width() / bitmapSrcRect.width();
            float trueX = (x - bitmapDstRect.left) / scale;
            float trueY = (y - bitmapDstRect.top) / scale;
            this.x = trueX;
            this.y = trueY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * none means there is no usable path, drawPath means an open stroke is being traced, and
     * editPath means the outline is closed and can be reshaped by dragging.
     */
    public enum TouchState {
        drawPath, editPath, none
    }

    /**
     * Selects which end of the open stroke grows: last appends at the tail, first inserts at the
     * head, none adds nothing.
     */
    public enum DrawPathOrder {
        first, last, none
    }

    /**
     * Mutable point. equals uses Float.compare, so only exact coordinate matches count.
     * notifyToAddPoint relies on this to drop repeated samples, and checkIntersection to find
     * points again after removals.
     */
    public static class Offset {
        public float dx;
        public float dy;

        public Offset(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }

        public void set(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) return false;
            Offset offset = (Offset) o;
            return Float.compare(offset.dx, dx) == 0 && Float.compare(offset.dy, dy) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dx, dy);
        }
    }

    /**
     * Copies every point into new Offset objects, so later edits to the controller's pointList do
     * not change a saved snapshot.
     */
    public static class UndoUnitState {
        public final DrawPathOrder drawPathOrder;
        public final TouchState currentTouchState;
        public final List<Offset> currentPointList = new ArrayList<>();

        public UndoUnitState(TouchState currentTouchState, DrawPathOrder drawPathOrder, List<Offset> pointList) {
            this.currentTouchState = currentTouchState;
            this.drawPathOrder = drawPathOrder;
            for (Offset item : pointList) {
                this.currentPointList.add(new Offset(item.dx, item.dy));
            }
        }
    }

    /**
     * Holds all path state in buffer coordinates. onPanStart, onPanUpdate and onPanEnd are driven
     * in that order by the view's touch handling, draw repaints from the current state, and undo
     * and clipImage act on the committed pointList.
     */
    public class CutActorImageController {
        /**
         * A touch must land closer than this to some outline point to start an edit drag in
         * editPath.
         */
        public int MAX_DIS = DensityUtil.dp2px(30.0F);
        /**
         * The cap applies after the finger travel has been halved in onPanUpdate.
         */
        public float MAX_OFFSET = DensityUtil.dp2px(70.0F);//单次拖动的最大偏移量
        public final float strokeWidth = DensityUtil.dp2px(6.0F);

        public double screenWidth;//视图可用宽度：像素
        public double screenHeight;//视图可用高度：像素

        /**
         * Image area in buffer coordinates. Drawn points are clamped into it, and edit drags whose
         * target falls outside it are ignored.
         */
        public Rect startRect;//外矩形：初始状态（剪切的最小矩形）
        public Rect borderRRect;//边框矩形

        public final Paint borderPaint;//设置画笔
        public final Paint drawPathPaint;//设置画笔
        public final Paint fillPaint;//设置画笔
        public final Paint dashPaint;//设置画笔 --- 虚线路径
        public final Paint strokePaint;//设置画笔 --- 路径
        public final Paint imagePaint;//设置画笔 --- 背景图片
        public final Paint maskPaint;//设置画笔 --- 蒙板
        public final Paint erasePaint;//设置画笔 --- 橡皮
        public final Paint highLightPaint;//设置画笔 --- 高亮
        public final Paint pointPaint;//设置画笔 --- 点
        /**
         * DST_OUT erases destination pixels wherever the source is opaque. draw uses it to punch
         * the outline's interior out of the mask layer.
         */
        public final PorterDuffXfermode porterDuffXfermode;

        /**
         * Rebuilt from pointList by drawLine, or from tempList while an edit drag is in progress.
         * draw strokes or fills it depending on touchState.
         */
        public final Path drawPath;

        /**
         * Whole-image source rect, used both for drawing into startRect and as the height
         * reference in clipImage.
         */
        public Rect imageRect;//背景图片选择区域
        public Bitmap image;//背景图片

        // 按下时的触摸位置
        public float lastX;
        public float lastY;

        public final int white = 0xffffffff;
        public final int green = 0x8074CD62;

        public final float smallCircleRadius = DensityUtil.dp2px(13.0F);// 端点小圆半径
        public final float bigCircleRadius = DensityUtil.dp2px(18.0F);// 端点大圆半径

        public TouchState touchState = TouchState.none;// 触摸状态
        public DrawPathOrder _drawPathOrder = DrawPathOrder.none;
        /**
         * Sets the resampling step in _modify: the outline length divided by this count, but never
         * less than 2.
         */
        public final int MAX_POINT_COUNT = 600;//曲线最大点数量

        /**
         * In degrees. The edit falloff stops widening once a neighbour's angle is within this much
         * of 180, which is nearly straight.
         */
        public final int ENDPOINT_ANGLE_THRESHOLD = 5;//角度阈值
        public final int SMOOTH_COUNT = 1;//平滑迭代次数
        /**
         * Each smoothed point becomes the mean of itself and five neighbours on each side, 11
         * points in all, in SMOOTH_COUNT passes.
         */
        public final int SMOOTH_RANGE = 5;//平滑范围

        /**
         * Preview of an edit drag. onPanEnd copies it into pointList, so a tap with no move
         * commits the unchanged points.
         */
        public final List<Offset> tempList = new ArrayList<>();
        /**
         * Scratch list for smoothList. It holds the same Offset objects as the list being
         * smoothed.
         */
        public final List<Offset> smooth = new ArrayList<>();
        public final List<Offset> pointList = new ArrayList<>();// 路径点集 --- 触摸路径的点

        /**
         * Replaced with a fresh list by init. Entries are appended by addUntoUnit and trimmed by
         * undo.
         */
        public List<UndoUnitState> undoList = new ArrayList<>();//栈-存储回退操作节点
        /**
         * After each addUntoUnit it equals size minus 2. A value of -1 makes the next undo clear
         * everything.
         */
        public int undoIndex = 0;//当前回退到的历史记录栈中的索引
        public boolean isTouching = false;//是否开始触摸的标识
        public boolean isCancel = false;//是否取消触摸的标识
        /**
         * Set whenever a gesture actually changed the path. addUntoUnit records a snapshot only
         * when it is true, and notifyState skips callbacks when it is false.
         */
        public boolean isRealChange = false;

        // 用于记录起始点到末尾点最远距离 --- 可以用于区分点击事件（没有移动或者微小移动范围），不然会导致无法编辑范围为圆形的路径
        public double maxDistanceWhenDrawDashPath = 0f;

        /**
         * Indexes into pointList around a run of points outside startRect, filled by
         * checkLineBoundary and reset to -1 by removeIntersects.
         */
        public int firstIntersectPoint = -1;// 解决笔触在边界外造成的奇异判定
        public int lastIntersectPoint = -1;// 解决笔触在边界外造成的奇异判定

        /**
         * Set when a stray point lay beyond one of startRect's corners on both axes.
         * removeIntersects then inserts that corner into the path in place of the removed run.
         */
        public boolean coverLeftBottom = false;
        public boolean coverRightBottom = false;
        public boolean coverLeftTop = false;
        public boolean coverRightTop = false;

        /**
         * Creates every paint once. draw and drawCustomizePoint change some colours and widths at
         * draw time.
         */
        public CutActorImageController() {
            borderPaint = new Paint();
            borderPaint.setColor(0xFF76D5A7);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(3);
            borderPaint.setStyle(Paint.Style.STROKE);

            drawPathPaint = new Paint();
            drawPathPaint.setAntiAlias(true);
            drawPathPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));
            drawPathPaint.setStyle(Paint.Style.STROKE);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);

            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setStrokeWidth(DensityUtil.dp2px(4.0F));
            dashPaint.setColor(Color.parseColor("#ffffff"));
            // The dash pattern is 8 px drawn and 8 px skipped, starting at phase 0.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

            strokePaint = new Paint();
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);

            imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            imagePaint.setStyle(Paint.Style.FILL);

            maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(0x66000000);

            erasePaint = new Paint();
            erasePaint.setStyle(Paint.Style.FILL);
            erasePaint.setColor(0x00ffffff);

            highLightPaint = new Paint();
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            highLightPaint.setStyle(Paint.Style.FILL);

            pointPaint = new Paint();
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));

            drawPath = new Path();
        }

        /**
         * Fits the image inside the view minus 70dp side margins and 20dp top and bottom margins,
         * keeping its aspect ratio. Example with margins of 140 and 40 px: a 2000x1000 image in a
         * 1080x1920 view gives scaleByWidth 0.4 and scaleByHeight 1.84. The smaller, 0.4, wins, so
         * the image draws 800x400 at x 140, y 760.
         */
        public void init() {
            undoList = new ArrayList<>();
            if (image == null) return;
            int distanceMargin = DensityUtil.dp2px(70.0F);//两边空出区域
            int distanceTopMargin = DensityUtil.dp2px(20.0F);//上下空出区域

            double scaleByWidth = (screenWidth - distanceMargin * 2) / image.getWidth();
            double scaleByHeight = (screenHeight - distanceTopMargin * 2) / image.getHeight();
            //使图片长边贴边
            double scale = scaleByHeight < scaleByWidth ? scaleByHeight : scaleByWidth;
            // Both sides use the same factor, which is why clipImage can map back using the height
            // ratio alone.
            double realImageWidth = image.getWidth() * scale;
            double realImageHeight = image.getHeight() * scale;

            //居中
            double y = (screenHeight - realImageHeight) / 2;
            double x = (screenWidth - realImageWidth) / 2;

            //最小裁剪区域
            startRect = new Rect(
                    (int) Math.max(x, distanceMargin),
                    (int) y,
                    (int) Math.max(x, distanceMargin) + (int) realImageWidth,
                    (int) y + (int) realImageHeight);
            //背景图片选择区域
            imageRect = new Rect(0, 0, image.getWidth(), image.getHeight());
            // An independent copy of startRect's edges.
            borderRRect = new Rect(startRect.left, startRect.top, startRect.right, startRect.bottom);

            // The view is only invalidated here. The buffer is painted on the next onDraw.
            notifyListeners();
        }

        /**
         * Builds an integer box of the given size around a point. draw's handles and the hit tests
         * in onPanStart, isEndDrawPath and _lineTrim all use it.
         */
        public Rect getRectFromCenter(Offset center, int width, int height) {
            int left = (int) (center.dx - width / 2);
            int top = (int) center.dy - height / 2;
            int right = (int) center.dx + width / 2;
            int bottom = (int) center.dy + height / 2;
            return new Rect(left, top, right, bottom);
        }

        /**
         * The radius is truncated before doubling, so a radius of 18.6 px gives a 36 px square.
         */
        public Rect getRectFromCircle(Offset center, float radius) {
            return getRectFromCenter(center, (int) radius * 2, (int) radius * 2);
        }

        // 画虚线
        public void drawDashLine(Canvas canvas, Path path) {
            canvas.drawPath(path, dashPaint);
        }

        /**
         * Changes the shared strokePaint's colour and width, so any later user of strokePaint has
         * to set its own; the editPath branch of draw does.
         */
        public void drawCustomizePoint(Canvas canvas, Offset point, float radius) {
            // 设置白色点的颜色
            fillPaint.setColor(Color.WHITE);
            // 在指定位置上绘制白色点
            canvas.drawCircle(point.dx, point.dy, radius, fillPaint);

            // 设置绿色边框的颜色
            strokePaint.setColor(0x8074CD62);
            strokePaint.setStrokeWidth(3);
            // 在白色点的周围绘制边框
            canvas.drawCircle(point.dx, point.dy, radius + 1, strokePaint);
        }

        /**
         * Clears the buffer, draws the fitted image, then adds the dashed stroke with its handles
         * in drawPath, or the dimming mask, the punched hole and the white outline in editPath.
         * Nothing is drawn until an image is set.
         */
        public void draw(Canvas canvas) {
            if (image == null) return;
            //清除已有的画布
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //绘制背景图
            canvas.drawBitmap(image, imageRect, startRect, imagePaint);
            //绘制路径
            if (touchState == TouchState.drawPath) {
                // Handles are drawn only when the stroke has at least two points.
                int length = pointList.size();
                if (length > 1) {
                    drawDashLine(canvas, drawPath);
                    float firstCircleRadius = smallCircleRadius;
                    float lastCircleRadius = smallCircleRadius;
                    // The end currently being extended gets the larger handle.
                    if (_drawPathOrder == DrawPathOrder.first) {
                        firstCircleRadius = bigCircleRadius;
                    } else if (_drawPathOrder == DrawPathOrder.last) {
                        lastCircleRadius = bigCircleRadius;
                    }
                    drawCustomizePoint(canvas, pointList.get(0), firstCircleRadius);
                    drawCustomizePoint(canvas, pointList.get(length - 1), lastCircleRadius);
                }
            } else if (touchState == TouchState.editPath) {
                //region 挖洞画法
                // 新建图层绘制蒙板
                int savedId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                //画蒙板层
                canvas.drawRect(startRect, maskPaint);
                // 使用DST_OUT模式清除蒙板和path重叠部分
                maskPaint.setXfermode(porterDuffXfermode);
                // The mask is drawn in its own layer, so DST_OUT erases only mask pixels and not
                // the image underneath. An opaque white source clears the mask fully inside the
                // path, leaving the image dimmed only outside the outline.
                maskPaint.setColor(Color.WHITE);
                canvas.drawPath(drawPath, maskPaint);// 挖去路径内的蒙板
                // 移除xfermode 如果不移除 对下次设置color的画笔来说仍然是DST_OUT
                maskPaint.setXfermode(null);
                // 恢复蒙板颜色
                maskPaint.setColor(0x66000000);
                // 合并图层
                canvas.restoreToCount(savedId);
                // The outline is stroked after the layer is merged, so it sits on top of both the
                // image and the mask.
                strokePaint.setColor(Color.WHITE);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(drawPath, strokePaint);// 画路径
                //endregion
            }
        }

        /**
         * Returns whether the controller takes this gesture. In none it starts a stroke if the
         * touch is inside startRect, in drawPath it does so if either end handle is hit, and in
         * editPath if an outline point is within MAX_DIS.
         */
        public boolean onPanStart(PanEvent panEvent) {
            isTouching = false;
            isCancel = false;
            isRealChange = false;

            lastX = panEvent.getX();
            lastY = panEvent.getY();

            // A list with zero or one point counts as no path, so the gesture starts over as a new
            // stroke.
            if (pointList.size() == 0 || pointList.size() == 1) {
                pointList.clear();
                touchState = TouchState.none;
            }
            if (touchState == TouchState.none) {
                //检查是否在最小矩形内
                if (!startRect.contains((int) (panEvent.getX()), (int) (panEvent.getY()))) {
                    // A touch outside the image area is refused, and the view pans instead.
                    return false;
                }
                _drawPathOrder = DrawPathOrder.last;// 画笔前进（tail）
                touchState = TouchState.drawPath;
                pointList.clear();
                Offset currentPoint = new Offset(panEvent.getX(), panEvent.getY());
                pointList.add(currentPoint);
                notifyListeners();
                //实际上执行过ON_PAN_START操作就认为画面的像素已经发生变化
                isRealChange = true;
                // Reset so that this stroke's head-to-tail spread is measured from zero.
                maxDistanceWhenDrawDashPath = 0f;
                isTouching = true;
            }//tail移动
            else if (touchState == TouchState.drawPath) {
                Offset item;
                // 检测是否点击到终点
                item = pointList.get(pointList.size() - 1);
                // The tail is tested first, so when both end boxes contain the touch, the tail is
                // the end that gets extended.
                Rect rect = getRectFromCircle(item, bigCircleRadius);
                if (rect.contains((int) (panEvent.getX()), (int) (panEvent.getY()))) {
                    // 画笔前进 (修改tail)
                    _drawPathOrder = DrawPathOrder.last;
                    return true;
                }
                // If neither end box contains the touch, isTouching stays false and the gesture
                // goes to view panning.
                item = pointList.get(0);
                rect = getRectFromCircle(item, bigCircleRadius);
                if (rect.contains((int) (panEvent.getX()), (int) (panEvent.getY()))) {
                    // 画笔后退 (修改head)
                    _drawPathOrder = DrawPathOrder.first;
                    isTouching = true;
                }
            }// 修改path
            else if (touchState == TouchState.editPath) {
                // tempList starts as a copy of the current outline, so onPanEnd can commit it even
                // if no move follows.
                tempList.clear();
                tempList.addAll(pointList);

                //找到触摸点最接近的点索引
                double minDis = 1000000F;
                // Linear scan for the outline point nearest the touch. Its index becomes the
                // centre of the drag.
                for (int i = 0; i < pointList.size(); i++) {
                    double dis = getDistanceFromPointToPoint(lastX, lastY, pointList.get(i).dx, pointList.get(i).dy);
                    if (dis < minDis) {
                        minDis = dis;
                        minIndex = i;
                    }
                }

                // Too far from the outline: isCancel makes onPanUpdate ignore the following moves,
                // and the false return hands the gesture to the view.
                if (minDis >= MAX_DIS) {
                    minIndex = -1;
                    isCancel = true;
                    isTouching = false;
                } else {
                    isTouching = true;
                }

            }
            return isTouching;
        }

        //触摸点最近的点索引（微调点）
        public int minIndex;

        /**
         * In drawPath it appends or prepends the new sample and redraws the open stroke. In
         * editPath it moves the nearest point toward the finger, pulls nearby points with a
         * falloff, smooths and clamps the result into tempList, and redraws.
         */
        public void onPanUpdate(PanEvent panEvent) {
            if (isCancel) return;
            float x = panEvent.getX();
            float y = panEvent.getY();

            // Samples arrive only while an end is active. After onPanEnd resets the order to none,
            // moves are ignored until an end handle is grabbed again.
            if (touchState == TouchState.drawPath && _drawPathOrder != DrawPathOrder.none) {
                isRealChange = true;
                upDateMaxDistanceOnPan();
                notifyToAddPoint(x, y);
                drawLine(false);
                notifyListeners();
            } else if (touchState == TouchState.editPath) {
                // The offset is half of the finger's total travel since the start. For example, a
                // 100 px drag moves the point 50 px, and the result is then capped at MAX_OFFSET
                // on each axis.
                float dx = (x - lastX) * 0.5F;
                float dy = (y - lastY) * 0.5F;

                // 控制偏移量，防止拖动过于剧烈
                if (dx > MAX_OFFSET) {
                    dx = MAX_OFFSET;
                } else if (dx < -MAX_OFFSET) {
                    dx = -MAX_OFFSET;
                }
                if (dy > MAX_OFFSET) {
                    dy = MAX_OFFSET;
                } else if (dy < -MAX_OFFSET) {
                    dy = -MAX_OFFSET;
                }

                // Outlines of three points or fewer are not reshaped.
                if (pointList.size() <= 3) {
                    return;
                }
                if (minIndex >= pointList.size()) return;
                if (minIndex < 0) return;
                Offset minPoint = new Offset(pointList.get(minIndex).dx, pointList.get(minIndex).dy);
                // The displaced centre point. If it falls outside startRect, this frame returns
                // early and the preview from the previous move stays.
                Offset targetPoint = new Offset(dx + minPoint.dx, dy + minPoint.dy);

                //任何拖动动作都不得超过最小矩形
                if (!startRect.contains((int) (targetPoint.dx), (int) (targetPoint.dy))) return;

                // 沿路径两侧累计距离，确定受拖动影响的范围
                float distance = 0f;
                // Walks outward from minIndex in both directions at once, wrapping around the
                // closed outline, adding segment lengths until the total reaches about a twelfth
                // of the view height. For example, a 1920 px tall view gives a maxDis of 160.
                int i;
                int j = i = minIndex;
                float maxDis = Math.round(screenHeight * 0.0833);
                while (distance < maxDis) {
                    // Negative or overflowing indexes are mapped back into the list by adding the
                    // size and taking the modulus.
                    int mi = i < 0 ? pointList.size() + i : i;
                    int ni = (i + 1) < 0 ? pointList.size() + i + 1 : i + 1;
                    int nj = j < 0 ? pointList.size() + j : j;
                    int mj = (j - 1) < 0 ? pointList.size() + j - 1 : j - 1;

                    mi = mi % pointList.size();
                    ni = ni % pointList.size();
                    mj = mj % pointList.size();
                    nj = nj % pointList.size();
                    mi = mi < 0 ? 0 : mi;
                    ni = ni < 0 ? 0 : ni;
                    mj = mj < 0 ? 0 : mj;
                    nj = nj < 0 ? 0 : nj;

                    distance += (float) (getDistanceFromPointToPoint(pointList.get(mi).dx, pointList.get(mi).dy, pointList.get(ni).dx, pointList.get(ni).dy)
                            + getDistanceFromPointToPoint(pointList.get(nj).dx, pointList.get(nj).dy, pointList.get(mj).dx, pointList.get(mj).dy));
                    i++;
                    j--;
                }
                // The number of points spanned by the walk, i - j + 1, wrapped into the list size.
                // It is the upper bound for the falloff range.
                int dis = i - j + 1;
                int range;
                dis = dis < 0 ? pointList.size() + i - j + 1 : dis;
                dis = dis % pointList.size();
                // Increases range until it reaches dis, or until moving a neighbour would leave
                // its corner nearly straight. The final range sets how many points on each side
                // the drag pulls.
                for (range = 1; range < dis; range++) {
                    int leftPointIndex = (minIndex - range + pointList.size()) < 0 ? pointList.size() + minIndex - range : minIndex - range;
                    leftPointIndex = (leftPointIndex + pointList.size()) % pointList.size();
                    int rightPointIndex = (minIndex + range + pointList.size()) % pointList.size();

                    int leftPointIndex_a = (leftPointIndex + 1) % pointList.size();
                    int rightPointIndex_a = (rightPointIndex - 1 + pointList.size()) % pointList.size();

                    int leftPointIndex_b = (leftPointIndex - 1 + pointList.size()) % pointList.size();
                    int rightPointIndex_b = (rightPointIndex + 1 + pointList.size()) % pointList.size();

                    // Falloff weight for the inner neighbour at this range. For range 3 it is 1 -
                    // 4/9 = 5/9 of the displacement.
                    float dt = range - 1.0F;
                    double leftWeight = 1.0F - dt * dt / (range * range);
                    double leftX = pointList.get(leftPointIndex_a).dx + (targetPoint.dx - minPoint.dx) * leftWeight;
                    double leftY = pointList.get(leftPointIndex_a).dy + leftWeight * (targetPoint.dy - minPoint.dy);

                    // 右侧权重按浮点计算
                    float rightWeight = 1 - (range - 1F) * (range - 1F) / (range * range);
                    double rightX = pointList.get(rightPointIndex_a).dx + (targetPoint.dx - minPoint.dx) * rightWeight;
                    double rightY = pointList.get(rightPointIndex_a).dy + rightWeight * (targetPoint.dy - minPoint.dy);

                    // Angle at the outer point between its own outer neighbour and the tentatively
                    // moved inner neighbour. A value near 180 means the curve there would be
                    // almost straight. A zero-length vector makes acos give NaN, which fails the
                    // test, so the loop goes on.
                    double angle1 = getAngle(pointList.get(leftPointIndex_b).dx, pointList.get(leftPointIndex_b).dy, pointList.get(leftPointIndex).dx, pointList.get(leftPointIndex).dy, leftX, leftY);
                    double angle2 = getAngle(pointList.get(rightPointIndex_b).dx, pointList.get(rightPointIndex_b).dy, pointList.get(rightPointIndex).dx, pointList.get(rightPointIndex).dy, rightX, rightY);

                    if (Math.abs(angle1 - 180f) < ENDPOINT_ANGLE_THRESHOLD || Math.abs(angle2 - 180f) < ENDPOINT_ANGLE_THRESHOLD) {
                        break;
                    }
                }

                //开始拉框
                tempList.clear();
                // Rebuilt from the committed pointList on every move, so the preview never
                // accumulates earlier frames.
                for (Offset item : pointList) {
                    tempList.add(new Offset(item.dx, item.dy));
                }
                // Point k steps from the centre moves by 1 - k²/range² of the displacement. With
                // range 4, k = 2 moves 0.75 of it. At k = 0 both indexes are minIndex, which
                // receives the full offset.
                for (int k = 0; k < range; k++) {
                    int leftPointIndex = (minIndex - k + pointList.size()) % pointList.size();
                    int rightPointIndex = (minIndex + k + pointList.size()) % pointList.size();
                    float t = k;

                    float dtx = 1 - (t * t / (range * range));
                    float dty = 1 - (t * t / (range * range));

                    float dtx1 = pointList.get(leftPointIndex).dx + dtx * (targetPoint.dx - minPoint.dx);
                    float dty1 = pointList.get(leftPointIndex).dy + dty * (targetPoint.dy - minPoint.dy);
                    // Inserting and then removing the element that follows replaces the point at
                    // that index in place.
                    tempList.add(leftPointIndex, new Offset(dtx1, dty1));
                    tempList.remove(leftPointIndex + 1);

                    float dtx2 = pointList.get(rightPointIndex).dx + dtx * (targetPoint.dx - minPoint.dx);
                    float dty2 = pointList.get(rightPointIndex).dy + dty * (targetPoint.dy - minPoint.dy);
                    tempList.add(rightPointIndex, new Offset(dtx2, dty2));
                    tempList.remove(rightPointIndex + 1);
                }

                // Averages the points around minIndex to soften the pulled bump.
                smoothList(range, tempList);

                // 将点限制在最小矩形内
                List<Offset> filterTempList = new ArrayList<>();
                // Every preview point is clamped into startRect, so the outline cannot leave the
                // image area.
                for (Offset point : tempList) {
                    float pointX = point.dx;
                    float pointY = point.dy;
                    pointX = startRect.left > pointX ? startRect.left : pointX;
                    pointX = startRect.right < pointX ? startRect.right : pointX;
                    pointY = startRect.top > pointY ? startRect.top : pointY;
                    pointY = startRect.bottom < pointY ? startRect.bottom : pointY;
                    Offset p = new Offset(pointX, pointY);
                    filterTempList.add(p);
                }
                tempList.clear();
                tempList.addAll(filterTempList);
                // The path starts at the last point and then visits every point, so it draws as a
                // closed ring.
                drawPath.reset();
                drawPath.moveTo(tempList.get(tempList.size() - 1).dx, tempList.get(tempList.size() - 1).dy);
                for (int l = 0; l < tempList.size(); l++) {
                    drawPath.lineTo(tempList.get(l).dx, tempList.get(l).dy);
                }
                notifyListeners();
                isRealChange = true;
            }
        }

        /**
         * Averages the points from minIndex - n to minIndex + n, wrapping around. smooth holds the
         * same Offset objects, so the set calls show up after input is refilled. Averages also
         * read neighbours already updated earlier in the same pass.
         */
        public final void smoothList(int n, List<Offset> input) {
            smooth.clear();
            smooth.addAll(input);

            for (int loop = 0; loop < SMOOTH_COUNT; loop++) {
                for (int i = -n; i <= n; i++) {
                    int index = (minIndex + i + input.size()) % input.size();
                    float x = 0, y = 0;
                    for (int j = -SMOOTH_RANGE; j <= SMOOTH_RANGE; j++) {  // 取前后各5个点的平均值作为当前点的新值
                        // Adding size times SMOOTH_RANGE keeps the index non-negative before the
                        // modulus when index + j drops below zero.
                        x += input.get((index + j + input.size() * SMOOTH_RANGE) % input.size()).dx;
                        y += input.get((index + j + input.size() * SMOOTH_RANGE) % input.size()).dy;
                    }
                    input.get((index + input.size()) % input.size()).set(x / (2 * SMOOTH_RANGE + 1), y / (2 * SMOOTH_RANGE + 1));  // 平滑后的坐标
                }
            }

            input.clear();
            input.addAll(smooth);
        }

        /**
         * Extends the active end with the new sample. A sample exactly equal to the current end
         * point is dropped.
         */
        public void notifyToAddPoint(float x, float y) {
            Offset currentPoint = new Offset(x, y);
            if (_drawPathOrder == DrawPathOrder.last) {
                if (!pointList.get(pointList.size() - 1).equals(currentPoint)) {
                    pointList.add(currentPoint);
                }
            } else if (_drawPathOrder == DrawPathOrder.first) {
                if (!pointList.get(0).equals(currentPoint)) {
                    pointList.add(0, currentPoint);
                }
            }
        }

        // 更新起始点到末尾点的最远距离
        public void upDateMaxDistanceOnPan() {
            // Head-to-tail straight-line distance, recording its largest value during the stroke.
            // onPanEnd uses it to treat tiny strokes and taps as nothing drawn.
            float headX = pointList.get(0).dx;
            float headY = pointList.get(0).dy;
            float tailX = pointList.get(pointList.size() - 1).dx;
            float tailY = pointList.get(pointList.size() - 1).dy;
            double currentLength = getDistanceFromPointToPoint(headX, headY, tailX, tailY);
            if (maxDistanceWhenDrawDashPath < currentLength) {
                maxDistanceWhenDrawDashPath = currentLength;
            }
        }

        /**
         * For a stroke it trims the tail near the head, cuts runs outside the image, removes small
         * loops, closes the outline if the ends meet, then records undo state and notifies. For an
         * edit it commits the preview, resamples, redraws and records.
         */
        public void onPanEnd() {
            boolean needUndo = false;
            isTouching = false;
            if (pointList.size() == 0) return;
            if (touchState == TouchState.drawPath) {
                // 移动距离过小，视为未绘制路径
                if (maxDistanceWhenDrawDashPath < 40F) {
                    // A stroke whose ends never got 40 px apart is discarded. The following steps
                    // all handle the empty list.
                    pointList.clear();
                }
                // Must run before isEndDrawPath so that the tail is tested after the points within
                // the head's box have been dropped.
                _lineTrim();//修剪路径使首尾相连
                checkLineBoundary();//修剪路径在安全距离以外的路径，防止异常判定
                // Small loops are removed in place. A loop wider or taller than 30 px makes this
                // true and leaves the points as they are.
                boolean hasLargeIntersection = !checkIntersectionList();//检查相交点，如果只是只有小幅度微小的波动，那么移除这些点
                // Closes the outline when the tail has come back to the head, which resamples it
                // and switches to editPath.
                if (isEndDrawPath()) {
                    closeDrawPathToEditState();// 截断路径切换到编辑状态 -- 进入修改状态
                } else {
                    notifyListeners();//继续画
                    // An open stroke with a large loop is recorded and then rolled back straight
                    // away by the undo below.
                    needUndo = hasLargeIntersection;
                }
                // The order is cleared before the snapshot, so saved states record none, and new
                // samples stop until an end is grabbed again.
                _drawPathOrder = DrawPathOrder.none;
                notifyState();
                addUntoUnit();
                checkCanUndo();
                if (needUndo) {// 撤回到上级操作
                    undo();
                }
            }// 绘制手势移动路径
            else if (touchState == TouchState.editPath) {
                // tempList can be empty only if it was never filled. Otherwise its contents
                // replace the outline and are resampled.
                if (tempList.size() > 0) {
                    pointList.clear();
                    pointList.addAll(tempList);
                    _modify(pointList);
                    if (pointList.size() > 0) {
                        drawLine(true);
                        notifyListeners();
                        notifyState();
                        addUntoUnit();
                        checkCanUndo();
                    }
                }
            }// 修正路径
        }

        /**
         * Removes the points strictly between firstIntersectPoint and lastIntersectPoint, then
         * inserts any flagged corners just after firstIntersectPoint. Corners inserted later end
         * up ahead of earlier ones. Exceptions are printed and swallowed, which leaves the path as
         * it was at that point.
         */
        public void removeIntersects() {
            // 还原被本路径划过的交点
            try {
                pointList.removeAll(pointList.subList(firstIntersectPoint + 1, lastIntersectPoint));
                if (coverLeftTop) {
                    // 拖动覆盖到左顶点
                    coverLeftTop = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.left, startRect.top));
                }
                if (coverRightTop) {
                    // 拖动覆盖到右顶点
                    coverRightTop = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.right, startRect.top));
                }
                if (coverLeftBottom) {
                    // 拖动覆盖到左底点
                    coverLeftBottom = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.left, startRect.bottom));
                }
                if (coverRightBottom) {
                    // 拖动覆盖到右底点
                    coverRightBottom = false;
                    pointList.add(firstIntersectPoint + 1, new Offset(startRect.right, startRect.bottom));
                }
                lastIntersectPoint = -1;
                firstIntersectPoint = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 修正超出边界的线条
        public void checkLineBoundary() {
            // 初始光标位置
            int index = pointList.size() - 1;
            // The scan starts at the end that was being extended and moves toward the other end.
            if (_drawPathOrder == DrawPathOrder.first) {
                index = 0;
            }
            // 置空交点记录
            firstIntersectPoint = -1;
            // All intersection records are reset, so each call sees only this pass's runs.
            lastIntersectPoint = -1;
            coverLeftBottom = false;
            coverRightBottom = false;
            coverLeftTop = false;
            coverRightTop = false;

            // order == first + 1(取决于交点) <=> order == last -1(取决于交点)

            while (_drawPathOrder == DrawPathOrder.first ? index < pointList.size() : index >= 0) {
                float originalX = pointList.get(index).dx;
                float originalY = pointList.get(index).dy;

                // A point can set more than one corner flag only if startRect has zero width or
                // height.
                if (startRect.left >= originalX && startRect.top >= originalY) {
                    coverLeftTop = true;// 拖动覆盖到左顶点
                }
                if (startRect.right <= originalX && startRect.top >= originalY) {
                    coverRightTop = true;// 拖动覆盖到右顶点
                }
                if (startRect.left >= originalX && startRect.bottom <= originalY) {
                    coverLeftBottom = true;// 拖动覆盖到左底点
                }
                if (startRect.right <= originalX && startRect.bottom <= originalY) {
                    coverRightBottom = true;// 拖动覆盖到右底点
                }

                // Strict comparisons: a point lying exactly on startRect's border counts as
                // inside.
                boolean isOutSideRect = startRect.left > originalX || startRect.right < originalX
                        || startRect.top > originalY || startRect.bottom < originalY;
                // Scanning forward, the first outside point becomes firstIntersectPoint. The next
                // inside point becomes lastIntersectPoint, and the run between them is removed,
                // keeping both bounding points.
                if (_drawPathOrder == DrawPathOrder.first) {
                    if (!isOutSideRect || firstIntersectPoint != -1) {
                        if (isOutSideRect || firstIntersectPoint == -1) {
                            // 查找落在边框内的末尾点
                            index++;
                            continue;
                        } else {
                            // 记录出框之前的交点
                            lastIntersectPoint = index;
                            removeIntersects();
                        }
                    } else {
                        firstIntersectPoint = index;
                    }
                    index++;
                } else {
                    // Scanning backward, the roles swap: the first outside point met becomes
                    // lastIntersectPoint and the next inside point becomes firstIntersectPoint.
                    if (!isOutSideRect || lastIntersectPoint != -1) {
                        if (isOutSideRect || lastIntersectPoint == -1) {
                            index--;
                            continue;
                        } else {
                            firstIntersectPoint = index;
                            removeIntersects();
                        }
                    } else {
                        lastIntersectPoint = index;
                    }
                    index--;
                }
            }

            // Outside points that remain, such as the ones kept at run boundaries, are clamped
            // onto startRect's edges.
            List<Offset> filterTempList = new ArrayList<>();
            for (int i = 0; i < pointList.size(); i++) {
                Offset point = pointList.get(i);
                float pointX = point.dx;
                float pointY = point.dy;
                pointX = startRect.left > pointX ? startRect.left : pointX;
                pointX = startRect.right < pointX ? startRect.right : pointX;
                pointY = startRect.top > pointY ? startRect.top : pointY;
                pointY = startRect.bottom < pointY ? startRect.bottom : pointY;
                Offset p = new Offset(pointX, pointY);
                filterTempList.add(p);
            }
            pointList.clear();
            pointList.addAll(filterTempList);
            drawLine(false);
        }

        /**
         * An empty path clears isRealChange, so neither an empty path nor an unchanged gesture
         * reports cut-done state.
         */
        public void notifyState() {
            if (pointList.size() == 0) isRealChange = false;
            if (!isRealChange) {
                return;
            }
            checkCanCutDoneAble();
        }

        /**
         * Cutting is offered only when the outline is closed.
         */
        public void checkCanCutDoneAble() {
            if (cutImageCallback != null) cutImageCallback.canCutDoneCallback(touchState == TouchState.editPath);
        }

        /**
         * Reports both undo availability and cut availability, because undo can change touchState.
         */
        public void checkCanUndo() {
            if (cutImageCallback != null) cutImageCallback.canUndoCallback(undoList.size() > 0);
            checkCanCutDoneAble();
        }

        /**
         * Switches to editPath, then resamples the outline to even spacing and redraws it as a
         * closed shape.
         */
        public void closeDrawPathToEditState() {
            touchState = TouchState.editPath;

            _modify(pointList);

            drawLine(true);
            notifyListeners();
        }

        /**
         * Rebuilds drawPath from pointList. In the first order it walks from the last point back
         * to index 0, otherwise from index 0 forward. When open, it starts at the far end with a
         * zero-length first segment; when closed, it starts at the opposite end, and close adds
         * the closing edge.
         */
        public void drawLine(boolean shouldClosePath) {
            if (pointList.size() == 0) return;
            drawPath.reset();
            if (_drawPathOrder == DrawPathOrder.first) {
                if (shouldClosePath) {
                    drawPath.moveTo(pointList.get(0).dx, pointList.get(0).dy);
                } else {
                    drawPath.moveTo(pointList.get(pointList.size() - 1).dx, pointList.get(pointList.size() - 1).dy);
                }
                for (int i = pointList.size() - 1; i >= 0; i--) {
                    drawPath.lineTo(pointList.get(i).dx, pointList.get(i).dy);
                }
            } else {
                if (shouldClosePath) {
                    drawPath.moveTo(pointList.get(pointList.size() - 1).dx, pointList.get(pointList.size() - 1).dy);
                } else {
                    drawPath.moveTo(pointList.get(0).dx, pointList.get(0).dy);
                }
                for (int i = 0; i < pointList.size(); i++) {
                    drawPath.lineTo(pointList.get(i).dx, pointList.get(i).dy);
                }
            }
            if (shouldClosePath) drawPath.close();
        }

        /**
         * Includes the closing segment from the last point back to the first, so the result is a
         * closed perimeter, summed in float.
         */
        public double getLineDistance(List<Offset> offsets) {
            float sum = 0;

            for (int i = 0; i < offsets.size(); i++) {
                sum += getDistanceFromPointToPoint(offsets.get(i).dx, offsets.get(i).dy, offsets.get(((i + 1) % offsets.size())).dx, offsets.get(((i + 1) % offsets.size())).dy);
            }
            return sum;
        }

        /**
         * The outline counts as closed when the tail's large handle box overlaps the head's small
         * handle box.
         */
        public boolean isEndDrawPath() {
            if (pointList.size() == 0) return false;
            Rect originRect = getRectFromCircle(pointList.get(0), smallCircleRadius);
            Rect drawPathRect = getRectFromCircle(pointList.get(pointList.size() - 1), bigCircleRadius);
            // "+"节点画笔 尾节点进入大圆+小圆区域即完成路径闭合操作
            return intersect(originRect, drawPathRect);
        }

        // 两点间距离
        public double getDistanceFromPointToPoint(float headX, float headY, float tailX, float tailY) {
            // Plain Euclidean distance.
            return Math.sqrt((headX - tailX) * (headX - tailX) + (headY - tailY) * (headY - tailY));
        }

        /**
         * 计算三个平面点之间的夹角
         *
         * @param x1 点1的坐标
         * @param y1 点1的坐标
         * @param x2 点2的坐标（该两点之间夹角的顶点）
         * @param y2 点2的坐标
         * @param x3 点3的坐标
         * @param y3 点3的坐标
         * @return double 夹角度数
         */
        public double getAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
            // Angle at the middle point, from the normalised dot product, in the range 0 to 180
            // degrees. It is NaN when either vector has zero length.
            double ax = x1 - x2;
            double ay = y1 - y2;
            double bx = x3 - x2;
            double by = y3 - y2;

            // 根据向量点积求出弧度
            double radina = Math.acos((ax * bx + ay * by) / Math.sqrt((ax * ax + ay * ay) * (bx * bx + by * by)));
            // 弧度转换成正常的角度
            return radina * 180 / Math.PI;
        }

        // 两个矩形是否相交
        public boolean intersect(Rect line1, Rect line2) {
            // The comparisons are strict, so boxes that only share an edge do not count as
            // intersecting.
            return (line1.left < line2.right) && (line2.left < line1.right) && (line1.top < line2.bottom) && (line2.top < line1.bottom);
        }

        /**
         * 判断两条线是否相交 (拖动检测用) -- 矩形判断
         *
         * @param x1 老的线点1的x坐标
         * @param y1 老的线点1的y坐标
         * @param x2 老的线点2的x坐标
         * @param y2 老的线点2的y坐标
         * @param x3 新的线点1的x坐标
         * @param y3 新的线点1的y坐标
         * @param x4 新的线点2的x坐标
         * @param y4 新的线点2的y坐标
         * @return 是否相交
         */
        public boolean intersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
            //快速排斥算法
            float ymax1 = Math.max(y1, y2);
            // Bounding boxes of the two segments, used for the fast reject below.
            float ymax2 = Math.max(y3, y4);
            float xmax1 = Math.max(x1, x2);
            float xmax2 = Math.max(x3, x4);

            float ymin1 = Math.min(y1, y2);
            float ymin2 = Math.min(y3, y4);
            float xmin1 = Math.min(x1, x2);
            float xmin2 = Math.min(x3, x4);

            // 如果两个线段都不在指定矩形范围内,认为是没有相交的
            if (xmax1 < xmin2 ||
                    ymax1 < ymin2 ||
                    xmax2 < xmin1 ||
                    ymax2 < ymin1) {
                return false;
            }

            // 跨立实验
            float u = (x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3);
            // u and v give the side of each endpoint of the first segment relative to the second
            // segment's line, and w and z do the reverse.
            float v = (x2 - x3) * (y4 - y3) - (y2 - y3) * (x4 - x3);
            float w = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
            float z = (x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1);

            // A positive product means both endpoints lie on the same side, so the segments cannot
            // cross. A zero product, touching or collinear, counts as a crossing.
            if (u * v > 0 || w * z > 0) {
                return false;
            }

            return true;
        }

        /**
         * Drops tail points that fall inside the head's small handle box, so the tail ends outside
         * it.
         */
        public void _lineTrim() {
            if (pointList.size() == 0) return;

            Rect originRect = getRectFromCircle(pointList.get(0), smallCircleRadius);
            // 移除落在drawPath原始点圆内的末尾点
            while (pointList.size() > 0 && originRect.contains((int) (pointList.get(pointList.size() - 1).dx), (int) (pointList.get(pointList.size() - 1).dy))) {
                pointList.remove(pointList.size() - 1);
            }
        }

        // 修改任意路径时，改变路径的控制点密度正常化（间距相等）
        public void _modify(List<Offset> pts) {
            // Rebuilds the closed outline with points about step apart. For example, a perimeter
            // of 3000 gives step 5, and a 12 px segment yields points at 0 and 6 px. Segments
            // shorter than step keep only their start point. Self-crossings are removed before the
            // result replaces pointList.
            List<Offset> pointList_ = new ArrayList<>();
            int max = pts.size();
            //控制点间隔步长：最小为2
            int step = (int) Math.max(2D, getLineDistance(pts) / MAX_POINT_COUNT);

            for (int i = 0; i < max; i++) {
                int s = i + 1;
                int s2 = s % max;
                double s3 = getDistanceFromPointToPoint(pts.get(i).dx, pts.get(i).dy, pts.get(s2).dx, pts.get(s2).dy);
                if (s3 < step) {
                    // 两点间距小于生成步长 - 直接赋值 （点数量不够最大数量）
                    pointList_.add(pts.get(i));
                    continue;
                }
                // Truncated, so a segment's leftover length under one step gets no extra point.
                double count = (int) (s3 / step);//总控制点数量
                for (int j = 0; j < count; j++) {
                    // 线性插值：生成较为平滑的线段
                    float dx = j;
                    // j starts at 0, so each segment contributes its start point, and its end
                    // point is left to the next segment.
                    double x = pts.get(i).dx + (dx * (pts.get(s2).dx - pts.get(i).dx) / count);
                    double y = pts.get(i).dy + ((dx * (pts.get(s2).dy - pts.get(i).dy) / count));
                    pointList_.add(new Offset((float) x, (float) y));
                }
            }
            checkIntersection(pointList_);
            pointList.clear();
            pointList.addAll(pointList_);
        }

        /**
         * Tests every non-adjacent pair of segments, wrapping around the closed outline, but only
         * while the list has more than 10 points. On a crossing it drops whichever side of the
         * loop has fewer points and starts over from the beginning. Points are found again by
         * equality, so duplicate coordinates affect what is cut.
         */
        public void checkIntersection(List<Offset> input) {
            List<Offset> ptr = input;
            // 每次移除一段相交部分后从头重新检查
            restart:
            while (true) {
                int y = 0;
                int x = 1;

                // The bound is size inclusive, so the final step of x past the end still advances
                // y, and the scan ends after y passes size.
                while (y <= ptr.size()) {
                    if (x >= ptr.size()) {
                        y++;
                        x = y + 1;
                    }
                    if (y < ptr.size() && x < ptr.size()) {
                        int x_ = (x + 1) % ptr.size();
                        int y_ = (y + 1) % ptr.size();

                        // Segments that share an endpoint always touch, so those pairs are
                        // skipped.
                        if (y_ == x_ || y == x || x == y_ || y == x_) {
                            x = x + 1;
                            continue;
                        }
                        if (x_ < ptr.size() && y_ < ptr.size()) {
                            if (ptr.size() > 10 && intersection(ptr.get(y).dx, ptr.get(y).dy, ptr.get(y_).dx, ptr.get(y_).dy, ptr.get(x).dx, ptr.get(x).dy, ptr.get(x_).dx, ptr.get(x_).dy)) {
                                // lengthO counts the points outside the span from y to x_, going
                                // around the wrap, and lengthE counts the points inside it.
                                int lengthO = ptr.size() - x_ + y;
                                int lengthE = x_ - y;

                                Offset point;
                                point = ptr.get(x_);

                                if (lengthO < lengthE) {
                                    //去除右点下的数据
                                    while (ptr.size() > 0 && !ptr.get(ptr.size() - 1).equals(point)) {
                                        ptr.remove(ptr.size() - 1);
                                    }
                                    //去除左点上的数据
                                    point = ptr.get(y);
                                    while (ptr.size() > 0 && !ptr.get(0).equals(point)) {
                                        ptr.remove(0);
                                    }
                                    if (y == 0 && x_ == (ptr.size() - 1)) {
                                        ptr.remove(ptr.size() - 1);
                                    }
                                } else {
                                    //去除两个交点之间的点
                                    while (ptr.size() > y && !ptr.get(y).equals(point)) {
                                        ptr.remove(y);
                                    }
                                    while (ptr.size() > y && ptr.get(y).equals(point)) {
                                        ptr.remove(y);
                                    }
                                }

                                // Indexes are stale after removals, so the scan restarts from the
                                // first pair. It ends only when a full pass finds no crossing.
                                continue restart;
                            }
                        }
                        x = x + 1;
                    }
                }
                return;
            }
        }

        //进入编辑状态或识别成正常绘制时，记录当前点
        public void addUntoUnit() {
            // Records the current state and points as a copy. undoIndex then points at the entry
            // just before the new one.
            if (isRealChange) {
                undoList.add(new UndoUnitState(touchState, _drawPathOrder, pointList));
                undoIndex = undoList.size() - 2;//undoIndex指向的永远都是当前状态的父状态
            }
        }

        // 回退到上一个记录的状态
        public void undo() {
            // Restores the entry at undoIndex, trims entries after it, and steps undoIndex back.
            // Example: three entries with undoIndex 1 leave entries 0 and 1, restore entry 1, and
            // set undoIndex to 0. When undoIndex is -1 or the list is empty, everything is cleared
            // and the state returns to none.
            UndoUnitState unit;
            if (undoList.size() > 0 && undoIndex >= 0) {
                unit = undoList.get(undoIndex);

                for (int j = undoIndex + 1; j < undoList.size(); j++) {
                    undoList.remove(j);
                }

                undoIndex--;

                //重置状态
                touchState = unit.currentTouchState;
                pointList.clear();
                for (Offset offset : unit.currentPointList) {
                    pointList.add(new Offset(offset.dx, offset.dy));
                }

                // Rebuilds the path with the current draw order. A restored closed outline also
                // gets its closing edge.
                if (pointList.size() > 0) {
                    drawLine(false);
                    if (touchState == TouchState.editPath) {
                        drawPath.close();
                    }
                }
            } else {
                //重置状态
                undoList.clear();
                // Resets to a blank canvas, so the next touch inside startRect starts a new
                // stroke.
                pointList.clear();
                touchState = TouchState.none;
                drawPath.reset();
            }
            // Redraws and refreshes both callbacks, whichever branch ran.
            notifyListeners();
            checkCanUndo();
        }

        /**
         * Maps the outline from buffer coordinates into image pixels and returns a new bitmap the
         * size of its bounding box, transparent outside the outline. Example: an image 2000 px
         * tall drawn 400 px tall gives scale 5, so a point 10 px right of startRect.left maps to x
         * 50.
         */
        public Bitmap clipImage() {
            if (image == null) return null;
            try {
                List<Offset> offsetViewInfo = new ArrayList<>();
                // 按比例缩放
                float scale = (float) imageRect.height() / (float) startRect.height();
                //bitmap对应画布的偏移倍数
                for (int i = 0; i < pointList.size(); i++) {
                    Offset offset = pointList.get(i);
                    Offset offset1 = new Offset((offset.dx - startRect.left) * scale, (offset.dy - startRect.top) * scale);
                    offsetViewInfo.add(offset1);
                }


                Path wall = new Path();
                // -1 marks that no point has been read yet. The first point sets all four bounds.
                float minX = -1;
                float minY = -1;
                float maxX = -1;
                float maxY = -1;
                for (int y = 0; y < offsetViewInfo.size(); y++) {
                    Offset item = offsetViewInfo.get(y);
                    if (y == 0) {
                        wall.moveTo(item.dx, item.dy);
                    } else {
                        wall.lineTo(item.dx, item.dy);
                    }
                    if (minX == -1) {
                        minX = item.dx;
                        minY = item.dy;
                        maxX = item.dx;
                        maxY = item.dy;
                    } else {
                        if (minX > item.dx) {
                            minX = item.dx;
                        }
                        if (minY > item.dy) {
                            minY = item.dy;
                        }
                        if (maxX < item.dx) {
                            maxX = item.dx;
                        }
                        if (maxY < item.dy) {
                            maxY = item.dy;
                        }

                    }
                }

                wall.close();

                // An empty or degenerate outline gives a zero size here, and createBitmap then
                // throws IllegalArgumentException. The catch below turns that into a null result.
                int clipWidth = (int) (maxX - minX);
                int clipHeight = (int) (maxY - minY);

                Bitmap resultingImage = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultingImage);

                Paint p1 = new Paint();
                p1.setAntiAlias(true);
                // Filling and compositing happen in a separate layer, so SRC_IN keeps image pixels
                // only where the filled path already has coverage.
                int savedId = canvas.saveLayer(0, 0, clipWidth, clipHeight, null, Canvas.ALL_SAVE_FLAG);
                // Shifts the drawing so that the bounding box's top-left corner lands at the
                // bitmap origin. The image is drawn at 0,0 in the same shifted space.
                canvas.translate(-minX, -minY);
                p1.setStyle(Paint.Style.FILL);
                canvas.drawPath(wall, p1);
                // SRC_IN keeps image pixels only where the filled outline is, so everything
                // outside the outline stays transparent.
                p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(image, 0, 0, p1);
                p1.setXfermode(null);
                canvas.restoreToCount(savedId);
                return resultingImage;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Bounding-box pre-check: returns false when a and b both lie beyond the same side of the
         * box around c and d, on either axis.
         */
        public boolean isScopeIntersect(Offset a, Offset b, Offset c, Offset d) {
            float lbx = Math.max(d.dx, c.dx);
            float lsx = Math.min(c.dx, d.dx);
            float maxX = lbx;
            float minX = lsx;
            if (a.dx < minX && b.dx < minX) return false;
            if (a.dx > maxX && b.dx > maxX) return false;

            float lby = Math.max(d.dy, c.dy);
            float lsy = Math.min(c.dy, d.dy);
            float maxY = lby;
            float minY = lsy;
            if (a.dy < minY && b.dy < minY) return false;
            if (a.dy > maxY && b.dy > maxY) return false;
            return true;
        }

        /**
         * Z component of (a - c) × (b - c). Its sign tells which way the turn from a to b goes
         * around c. Example: a = (1,0), b = (0,1), c = (0,0) gives 1.
         */
        public float crossProduct(Offset a, Offset b, Offset c) {
            float cpX = (a.dx - c.dx) * (b.dy - c.dy);
            float cpY = (b.dx - c.dx) * (a.dy - c.dy);

            return cpX - cpY;
        }

        /**
         * Integer bounding box of the points, truncated toward zero. An empty list gives a rect at
         * 0,0 with zero size.
         */
        public Rect _getMinRect(List<Offset> points) {
            Float minX = null, minY = null;
            Float maxX = null, maxY = null;
            for (Offset point : points) {
                if (minX == null || minX > point.dx) {
                    minX = point.dx;
                }
                if (maxX == null || maxX < point.dx) {
                    maxX = point.dx;
                }
                if (minY == null || minY > point.dy) {
                    minY = point.dy;
                }
                if (maxY == null || maxY < point.dy) {
                    maxY = point.dy;
                }
            }

            return new Rect(minX != null ? minX.intValue() : 0,
                    minY != null ? minY.intValue() : 0,
                    maxX != null ? maxX.intValue() : 0,
                    maxY != null ? maxY.intValue() : 0);
        }

        /**
         * Looks for crossings between non-adjacent segments of the open stroke. The span of points
         * from x up to y is measured: if it is wider or taller than 30 px, this returns false and
         * keeps the points. Otherwise the span is removed and the scan continues on the shifted
         * indexes.
         */
        public boolean checkIntersectionList() {
            // 遍历 pointList 中的所有线段
            for (int x = 0; x < pointList.size() - 2; x++) {
                // a 和 b 是当前线段的两个端点
                Offset a = pointList.get(x);
                Offset b = pointList.get(x + 1);

                // 遍历其余的线段，检查是否与当前线段相交
                for (int y = x + 2; y + 1 < pointList.size(); y++) {
                    // c 和 d 是其他线段的两个端点
                    Offset c = pointList.get(y);
                    Offset d = pointList.get(y + 1);

                    // 如果线段之间不存在相交的可能性，则跳过
                    if (!isScopeIntersect(c, d, b, a)) {
                        continue;
                    }

                    // 计算线段之间的四个叉积
                    float abcCross = crossProduct(c, a, b);
                    // Same-sign or zero products on both pairs count as a crossing, so touching
                    // segments are included.
                    float abdCross = crossProduct(a, d, b);
                    float cdaCross = crossProduct(b, d, c);
                    float cdbCross = crossProduct(d, a, c);

                    // 如果存在相交的情况
                    if (abcCross * abdCross >= 0 && cdaCross * cdbCross >= 0) {
                        // 获取相交部分的线段
                        List<Offset> targets = pointList.subList(x, y);

                        // 计算相交部分线段的边界矩形
                        Rect minRect = _getMinRect(targets);

                        // 如果相交部分的宽度或高度超过 30，则返回 false
                        if (minRect.width() > 30 || minRect.height() > 30) {
                            // A large loop returns at once and leaves any later crossings
                            // untouched.
                            return false;
                        }

                        // 移除列表中相交部分的线段
                        for (int i = x; i < y; i++) {
                            // Each removal at index x shifts the rest of the list down, so y - x
                            // removals delete the points from x up to y - 1.
                            pointList.remove(x);
                        }

                        drawLine(false);
                    }
                }
            }

            // 没有较大的相交部分时返回 true
            return true;
        }
    }

}
