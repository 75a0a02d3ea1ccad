/*
 * Implements a drawing and editing surface as one Android View. Committed pen strokes and shapes
 * (mDrawingList), an optional background or edit image, shapes still being edited
 * (mFigureEditList) and text stickers (mTextList) are painted into a view-sized offscreen bitmap,
 * mPenBitmap, which onDraw then copies to the screen. Touches are routed by `mode` to down, move
 * and up handlers that keep figureMode and textMode substates and pass hit-testing and handle
 * geometry to RectHelper. Pan and zoom rewrite the stored coordinates of every item through
 * updateAllOffset and updateAllScale rather than using a canvas matrix. The export methods rescale
 * everything to a 562-pixel-wide board, render it, then undo the rescale.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BackgroundVO;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.FinalBgEditInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.CaculatorUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.TimerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public, and the draw, touch and export methods share it without copying, so
 * changing one field's meaning affects all of them.
 */
public class SketchViewV4 extends View {


    /**
     * Does the hit-testing, selection-handle drawing and line, rotate, resize and center-point
     * geometry that the touch handlers call into.
     */
    public RectHelper rectHelper;

    public Context context;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    /**
     * These hold the display size in pixels, not the view size; they size paints, default figures,
     * text and padding, so the same layout scales with the device.
     */
    public int screenWitdh;
    public int screenHeight;
    /**
     * Receives toolbar show and hide (onUP and onMove) and keyboard requests; isShowToolbar is set
     * beside each call so it mirrors what the listener was last told.
     */
    public OnTouchClickListener onTouchClickListener;

    public int paintType = 1001;// 1001 是画笔1002是橡皮
    public int figureMode = 2001;//图形编辑模式
    // 2001 表示空闲模式
    // 2002 表示已经在编辑图片了
    // 2003 表示在移动
    // 2004 表示在旋转
    // 20010-20017 表示改变大小
    // 20018 表示画线
    public int textMode = 30000;//文字编辑模式//30000表示空闲; 30001表示在编辑中;300010可能是移动也可能是弹出键盘 ;30002移动模式;30003缩放和旋转模式;30004删除文字
    /**
     * While true, a touch on an empty area in figure mode starts a new line (figureMode 20018)
     * instead of clearing the selection.
     */
    public boolean isDrawingLine = false;
    public boolean isTextInputing = false;//文字输入模式
    /**
     * When true, getFinalBitmapRect keeps the whole board instead of cropping it to the drawn
     * pixels, and isEmpty reports the view as edited.
     */
    public boolean isBackgroundDraw = false;
    public int figureColor = 0xff7f52cd;
    public int backGroundColor = 0xffffffff;
    public int mode = -1;// -1表示贴图，抠图模式
    /**
     * Holds shapes that can still be moved, rotated and resized; saveFigure moves them into
     * mDrawingList, and setMode(-1) discards them.
     */
    public List<StickerFigureInfo> mFigureEditList;
    public int textColor = 0xff000000;
    public int textBackGroundColor = 0x00000000;
    public int textColorType = 4000;

    /**
     * Turns on stage layout: canvasRect is fitted from mSrcBitmap into stageRect, the background
     * is drawn under the strokes, and the area outside the stage is dimmed.
     */
    public boolean isBackground;
    /**
     * Set when a second finger goes down; until the final ACTION_UP, every event goes to the
     * gesture and scale detectors instead of the mode handlers.
     */
    public boolean isScaling = false;

    // 画笔
    public Paint penPaint;
    /**
     * Holds only the newest smoothed segment of the live stroke, because onTouchEventMove draws
     * each segment straight into mPenCanvas.
     */
    public Path penPath;
    /**
     * Holds the raw points of the stroke in progress; saveDrawingPath copies them into a type-99
     * sticker, and drawPens rebuilds the curve from them.
     */
    public List<PointInfo> penPointInfos = new ArrayList<>();
    /**
     * The defaults are 10 for the pen and 40 for the eraser; setPaintType applies whichever one
     * belongs to the selected tool.
     */
    public int mPenSize;
    public int mEraserSize;

    /**
     * Once set, getFinalBitmapRect keeps the user's center point instead of moving it to the
     * middle of the content.
     */
    public boolean isCenterEdited = false;
    // 橡皮
    public Xfermode clearMode;

    // 绘画
    public List<StickerFigureInfo> mDrawingList;

    /**
     * Text stickers are kept apart from strokes and shapes; they are drawn after them each frame
     * and are offset or scaled only when the caller asks.
     */
    public List<StickerTextInfo> mTextList;

    /**
     * The line being dragged in figureMode 20018. It is created on the first move of a gesture and
     * cleared on release, so a tap with no move creates none.
     */
    public StickerFigureInfo lineInfo;
    /**
     * A scratch path reused by every triangle drawn in drawFigure.
     */
    public Path linePath;

    /**
     * These show the selection frame and handles of the selected figure or text; moves and mode
     * changes turn them off.
     */
    public boolean isShowFigureHelp = false;
    public boolean isShowTextHelp = false;

    public Paint helpPaint;

    /**
     * Created by initFigureBitmap, so it stays null until the first initPenBitmap. It tracks the
     * current and previous selected indexes into mFigureEditList; -1 means none.
     */
    public SelectFigureInfo selectFigureInfo;
    public SelectTextInfo selectTextInfo;

    /**
     * Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw on the
     * canvases it is set on.
     */
    public PaintFlagsDrawFilter drawFilter;

    // 底图
    public Paint backGroundPaint;
    /**
     * Uses CLEAR mode, so drawing with it makes mPenBitmap transparent outside canvasRect.
     */
    public Paint translatePaint;
    public Bitmap mSrcBitmap;
    /**
     * Records the background's rotation and mirror state; flip updates it, and drawBackground uses
     * it to swap the destination width and height.
     */
    public BackgroundVO mBackgroundVO;
    /**
     * When true, onDraw clears mPenBitmap and repaints it from the lists. A live pen move sets it
     * false so the stroke drawn so far survives the next frame, and onDraw then sets it true
     * again.
     */
    public boolean needUpdatePen = false;

    // 是否可以画画
    public boolean isDrawingPen = false;

    /**
     * Running totals of every offset passed to updateAllOffset; the export and center methods set
     * them back to 0.
     */
    public float canvasDx = 0;
    public float canvasDy = 0;
    /**
     * Fires 500 ms after it is started (after a saved stroke or a finished line), posts onUP to
     * the listener and stops itself, so it fires once per start.
     */
    public TimerHelper mTimerHelper;
    // 是否允许擦除
    public boolean mCanEraser = false;
    /**
     * Fills the blank board on screen and the background of the 562x900 export; setBacGroundColor
     * changes its color.
     */
    public Paint cavasPaint;

    /**
     * canvasWidth and canvasHeight are the board size at zoom 1; the four edges are that board
     * centered in the view. canvasRect is the zoomed and panned board, and the pinch-release code
     * clamps it against these values.
     */
    public float canvasWidth;
    public float canvasHeight;
    public float canvasLeft;
    public float canvasTop;
    public float canvasRight;
    public float canvasBottom;

    /**
     * Supplies the gesture and scale detectors that handle events while isScaling is set.
     */
    public MovePathUtils movePathUtils;

    /**
     * Ticks every 20 ms to run the grow-in animation of a newly added figure.
     */
    public TimerHelper figureStartTimeHelper;

    public Paint mStagePaint;// 舞台画笔
    /**
     * The 562x900 stage fitted into the view; initBackGroundBitmap creates it lazily and it is
     * used only in background mode.
     */
    public RectF stageRect;
    public int stageWidth = 562;
    public int stageHeight = 900;
    /**
     * Zoom relative to the home board size; pinch release clamps it to the range 1 to 2, and the
     * export methods divide it out before rendering.
     */
    public float scale = 1.0f;
    /**
     * Stays null until the first onDraw creates it; initBackGroundBitmap and flip write into it,
     * so they need it to exist first.
     */
    public RectF canvasRect;

    /**
     * A view-sized ARGB_8888 bitmap; getCutBitmap returns it directly, so it also acts as the
     * export buffer.
     */
    public Bitmap mPenBitmap;// 要导出的图片
    public Canvas mPenCanvas;


    // 中心点

    public Paint centerPaint;
    /**
     * x and y are view coordinates; finalX and finalY are offsets from the content center with y
     * increasing upward.
     */
    public CenterPointInfo centerPoint;
    /**
     * The center-point marker icon, decoded lazily by whichever center or export method runs
     * first.
     */
    public Bitmap centerPointBitmap;

    /**
     * Set by addEditBitmap. When present, it replaces the blank board fill and is drawn first in
     * drawPens.
     */
    public StickerFigureInfo editImageInfo;// 编辑图片，在最底部的一层
    /**
     * Lets onDraw fit the edit image to the board only once; addEditBitmap does not clear it, so a
     * replaced bitmap is not refitted.
     */
    public boolean isEditBitmapInit = false;

    // 最终的抠图的截图尺寸，用来抠图截取
    public RectF finalRectF;

    /**
     * A 562x900 export buffer that is created once and reused, so each call to
     * getFinalBackGroundDrawBitmap overwrites the bitmap returned by the previous call.
     */
    public Canvas backDrawCavas;
    public Bitmap backDrawBitmap;

    /**
     * The four background corners, moved by each flip and rotation; drawBackground reads them to
     * infer the rotation and mirroring to draw with.
     */
    public PointInfo backLeftTop = new PointInfo();
    public PointInfo backRightTop = new PointInfo();
    public PointInfo backLeftBottom = new PointInfo();
    public PointInfo backRightBottom = new PointInfo();

    /**
     * Starts true, and onDraw clears it at the end of its first pass, so only that first frame
     * draws the background outside drawPens.
     */
    public boolean isInit = true;

    public boolean isShowToolbar = true;
    /**
     * Stays true while the finger stays within 2 px of the down point; once cleared it stays false
     * until ACTION_UP resets it.
     */
    public boolean isClick = true;
    /**
     * Remembers the toolbar state at ACTION_DOWN so that a drag in mode -1 can restore it on
     * release.
     */
    public boolean moveStartIsShow = false;
    /**
     * Hides the text handles while a text is being dragged.
     */
    public boolean isTextMoving = false;
    /**
     * Set on down when the touched figure is already selected; a release without movement then
     * toggles the toolbar.
     */
    public boolean isFigureSlectClick = false;
    /**
     * When false, onTouchEvent consumes every event and only reports onHideKeyBoard(-99) on
     * release.
     */
    public boolean canTouch = true;
    /**
     * Blocks addFigure and deleteFigure while the grow-in animation runs; the animation clears it
     * on its last tick.
     */
    public boolean isAddingView = false;

    public SketchViewV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Runs once from the constructor, before layout, so it sizes everything from screen metrics;
     * the bitmaps wait for onDraw.
     */
    public final void init(Context context) {
        this.context = context;
        screenWitdh = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        rectHelper = new RectHelper(context);
        finalRectF = new RectF();
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenSize = 10;
        penPaint.setStrokeWidth(mPenSize);
        penPaint.setColor(0xff000000);
        penPath = new Path();

        backGroundPaint = new Paint();
        mEraserSize = 40;
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mFigureEditList = new ArrayList<>();
        mDrawingList = new ArrayList<>();
        mTextList = new ArrayList<>();
        translatePaint = new Paint();
        translatePaint.setColor(0x00000000);
        translatePaint.setXfermode(clearMode);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0x99E0E2E4);
        centerPaint.setPathEffect(new DashPathEffect(new float[]{20, 12}, 0));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);
        // Integer division: 1080 / 300 gives a 3 px dashed outline around the center guides.
        centerPaint.setStrokeWidth(screenWitdh / 300);
        centerPoint = new CenterPointInfo();
        helpPaint = new Paint();
        helpPaint.setColor(0xffe0e2e4);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setAntiAlias(true);
        helpPaint.setStrokeWidth(screenWitdh / 200);
        movePathUtils = new MovePathUtils(context, this);
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);
        mBackgroundVO = new BackgroundVO();
        initStagePaint();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // After 500 ms the callback posts onUP to the view's queue, marks the toolbar shown and
        // stops its own timer, so a new stroke must start it again.
        mTimerHelper = new TimerHelper(500, () -> {
            if (onTouchClickListener != null) {
                isShowToolbar = true;
            }
            getRootView().post(() -> onTouchClickListener.onUP());
            isShowToolbar = true;
            mTimerHelper.stopTime();
        });
    }

    /**
     * 舞台背景画笔
     */
    public final void initStagePaint() {
        // The 2 px white dashed outline drawn around stageRect in background mode.
        mStagePaint = new Paint();
        mStagePaint.setStyle(Paint.Style.STROKE);
        mStagePaint.setStrokeWidth(2);
        mStagePaint.setColor(0xffffffff);
        mStagePaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
    }


    /**
     * 初始化画笔Bitmap
     */
    public final void initPenBitmap() {
        // Needs a laid-out view, because Bitmap.createBitmap throws on zero width or height;
        // onDraw calls this lazily for that reason. It also resets figure and text selection,
        // clears mFigureEditList, and sets up the background layout when isBackground is on.
        mPenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mPenCanvas = new Canvas(mPenBitmap);
        mPenCanvas.setDrawFilter(drawFilter);
        initFigureBitmap();
        initTextBitmap();
        if (isBackground) {
            initBackGroundBitmap();
        }
    }

    /**
     * Clears unsaved figures and starts a fresh selection; committed items in mDrawingList are
     * kept.
     */
    public final void initFigureBitmap() {
        selectFigureInfo = new SelectFigureInfo();
        rectHelper.initFigureRect();

        selectFigureInfo = new SelectFigureInfo();
        mFigureEditList.clear();

    }

    /**
     * 初始化文字
     */
    public final void initTextBitmap() {
        // Only resets text selection and handle geometry; mTextList is left unchanged.
        selectTextInfo = new SelectTextInfo();
        rectHelper.initTextRect();

    }

    /**
     * Fits the edit bitmap into the board, measured in units of canvasWidth / 562. Example: a
     * 1124x900 bitmap on a 562x900 board has unit 1 and is 1124 wide, which is too large;
     * 1124*900/562 = 1800 is not below 900, so it is fitted by width to 562x450. The center
     * offsets are then rescaled by 562/1124 = 0.5.
     */
    public void initEditBitmapSize() {

        if (editImageInfo != null) {
            // 改变可编辑区域大小;
            float unit = canvasWidth / 562.0f;
            // If the bitmap fits at this unit size, these values are used unchanged and
            // editBitmapHeight keeps this value in the else branch.
            int editBitmapWidth1 = (int) (editImageInfo.getBitmap().getWidth() * unit);
            int editBitmapHeight = (int) (editImageInfo.getBitmap().getHeight() * unit);
            int editBitmapWidth = 0;
            if (editBitmapWidth1 > canvasWidth || editBitmapHeight > canvasHeight) {
                // Integer test of whether the bitmap is taller, in proportion, than the 562:900
                // board; if so it is fitted by height, otherwise by width.
                if (editImageInfo.getBitmap().getWidth() * 900 / 562 < editImageInfo.getBitmap().getHeight()) {
                    editBitmapHeight = (int) canvasHeight;
                    editBitmapWidth = editBitmapHeight * editImageInfo.getBitmap().getWidth() / editImageInfo.getBitmap().getHeight();
                } else {
                    editBitmapWidth = (int) canvasWidth;
                    editBitmapHeight = editBitmapWidth * editImageInfo.getBitmap().getHeight() / editImageInfo.getBitmap().getWidth();
                }
            } else {
                editBitmapWidth = editBitmapWidth1;
            }


            // Centers the image in the view; the integer halves drop half a pixel for odd sizes.
            float left = getWidth() / 2 - editBitmapWidth / 2;
            float top = getHeight() / 2 - editBitmapHeight / 2;

            // The ratio of displayed to source pixels; it converts the saved center offsets from
            // bitmap pixels into view pixels before the point is placed on screen.
            float scale = (float) editBitmapWidth / editImageInfo.getBitmap().getWidth();

            centerPoint.finalX *= scale;
            centerPoint.finalY *= scale;
            // Places the marker relative to canvasRect's center, subtracting finalY because finalY
            // counts upward while screen y counts downward.
            rectHelper.updateCenterPotin(centerPoint, canvasRect, canvasRect.centerX() + centerPoint.finalX, canvasRect.centerY() - centerPoint.finalY, getWidth(), getHeight());
            editImageInfo.getBitmapRect().set(0, 0, editImageInfo.getBitmap().getWidth(), editImageInfo
                    .getBitmap().getHeight());
            editImageInfo.getRectF().set(left, top, editBitmapWidth + left, editBitmapHeight + top);

        }
    }

    /**
     * Each frame builds mPenBitmap in this order: base (background, edit image or blank),
     * committed items, texts, editable figures, then clearing outside canvasRect. The result is
     * copied to the screen, and the center guides and stage dimming are drawn on top, so they are
     * never part of mPenBitmap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // In board mode canvasRect is centered from canvasWidth and canvasHeight, so initCavasSize
        // must run before the first frame. In background mode it is left empty here and filled by
        // initBackGroundBitmap through initPenBitmap below.
        if (canvasRect == null) {
            canvasRect = new RectF();
            if (!isBackground) {
                canvasLeft = (getWidth() - canvasWidth) / 2f;
                canvasTop = (getHeight() - canvasHeight) / 2f;
                canvasRight = (getWidth() + canvasWidth) / 2f;
                canvasBottom = (getHeight() + canvasHeight) / 2f;
                canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
            }

        }
        // The board fill goes on the screen canvas beneath mPenBitmap, so eraser strokes that
        // clear mPenBitmap reveal this color.
        if (!isBackground && editImageInfo == null) {
            // 背景底板
            canvas.drawRect(canvasRect, cavasPaint);
        }

        // Runs once after the edit image arrives and forces a full repaint so it is drawn at its
        // fitted size.
        if (editImageInfo != null && !isEditBitmapInit) {
            isEditBitmapInit = true;
            needUpdatePen = true;
            initEditBitmapSize();
        }
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        // Draws the background on the first frame; later frames draw it through drawPens.
        if (isBackground && isInit) {
            drawBackground(mPenCanvas);
        }


        // A false flag means onTouchEventMove has just drawn a live stroke segment; a full repaint
        // would erase the live stroke. That frame is skipped and the flag is set again for the
        // next one.
        if (needUpdatePen) {
            drawPens(mPenCanvas);
        } else {
            needUpdatePen = true;
        }


        if (mTextList.size() > 0) {
            drawTexts();
        }

        // Editable figures are drawn only in figure mode, after committed content and texts, so
        // they appear on top.
        if (mode == 1) {
            drawFigures();
        }

        // Cuts away anything drawn outside the board so that strokes or figures dragged past its
        // edge are not shown.
        drawTranslateRect(mPenCanvas);
        canvas.drawBitmap(mPenBitmap, 0, 0, null);


        // Guides and marker go onto the screen canvas only, so they never reach the exported
        // bitmaps.
        if (mode == 3) {
            canvas.drawPath(centerPoint.leftPath, centerPaint);
            canvas.drawPath(centerPoint.topPath, centerPaint);
            canvas.drawPath(centerPoint.rightPath, centerPaint);
            canvas.drawPath(centerPoint.bottomPath, centerPaint);
            canvas.drawBitmap(centerPointBitmap, centerPoint.rect, centerPoint.rectF, null);

        }

        // backGroundPaint keeps Paint's default black; alpha 153 of 255 dims four bands (above,
        // left, right and below the stage) around the dashed stage outline.
        if (isBackground && mSrcBitmap != null) {
            canvas.drawRect(stageRect, mStagePaint);

            backGroundPaint.setAlpha(153);
            canvas.drawRect(0, 0, getWidth(), stageRect.top, backGroundPaint);
            canvas.drawRect(0, stageRect.top, stageRect.left, stageRect.bottom + 1, backGroundPaint);
            canvas.drawRect(stageRect.right, stageRect.top, getWidth(), stageRect.bottom + 1, backGroundPaint);
            canvas.drawRect(0, stageRect.bottom + 1, getWidth(), getHeight(), backGroundPaint);
        }


        isInit = false;
    }

    /**
     * 设置底图
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Only stores the bitmap; initBackGroundBitmap reads it when mPenBitmap is first created,
        // so it needs to be set before the first draw in background mode.
        this.mSrcBitmap = bitmap;

    }

    /**
     * 图片翻转
     *
     * @param degrees 图片翻转度数
     * @param isX     是否需要x轴反转
     * @param isY     是否需要y轴反转
     */
    public void flip(float degrees, boolean isX, boolean isY) {

        // A nonzero rotation refits the board to the swapped aspect through fitFlip, then rotates
        // the four tracked corners about the view center so drawBackground can infer the new
        // orientation.
        mBackgroundVO.setRotate(degrees);
        if (degrees != 0) {
            fitFlip(mBackgroundVO.getRotate());
            RectUtil.rotatePoint(backLeftTop, getWidth() / 2, getHeight() / 2, degrees);
            RectUtil.rotatePoint(backLeftBottom, getWidth() / 2, getHeight() / 2, degrees);
            RectUtil.rotatePoint(backRightTop, getWidth() / 2, getHeight() / 2, degrees);
            RectUtil.rotatePoint(backRightBottom, getWidth() / 2, getHeight() / 2, degrees);
        }
        // A mirror reflects canvasRect and the tracked corners across the view's center line;
        // drawBackground later detects the reversed corner order.
        if (isX) {
            mBackgroundVO.setScaleX();
            RectUtil.flipXRectf(canvasRect, getWidth() / 2);
            RectUtil.flipXPoint(backLeftTop, getWidth() / 2);
            RectUtil.flipXPoint(backRightTop, getWidth() / 2);
            RectUtil.flipXPoint(backLeftBottom, getWidth() / 2);
            RectUtil.flipXPoint(backRightBottom, getWidth() / 2);
        }
        if (isY) {
            mBackgroundVO.setScaleY();
            RectUtil.flipYRectf(canvasRect, getHeight() / 2);
            RectUtil.flipYPoint(backLeftTop, getHeight() / 2);
            RectUtil.flipYPoint(backRightTop, getHeight() / 2);
            RectUtil.flipYPoint(backLeftBottom, getHeight() / 2);
            RectUtil.flipYPoint(backRightBottom, getHeight() / 2);
        }

        // Committed items are mirrored in stored coordinates. Strokes and triangles reflect each
        // point; other shapes reflect their rect and change their angle, from a to 180 − a for x
        // and 360 − a for y. For example, 30° becomes 150° or 330°.
        for (StickerFigureInfo item : mDrawingList) {
            if (isX) {
                item.setScaleX();
                RectUtil.flipXRectf(item.getRectF(), getWidth() / 2);
                // 99 为画笔路径，6 为三角形，按点翻转
                if (item.getType() == 99 || item.getType() == 6) {

                    for (PointInfo pointInfo : item.getPointInfos()) {
                        RectUtil.flipXPoint(pointInfo, getWidth() / 2);
                    }
                } else {
                    item.setmRotateAngle(180 - item.getmRotateAngle());
                }
            }
            // The flip flags are overwritten on every call, so they show only the latest flip;
            // drawPens and drawFigure read them when the accumulated rotation is an odd multiple
            // of 90°.
            item.setFlipX(isX);
            if (isY) {
                item.setScaleY();
                RectUtil.flipYRectf(item.getRectF(), getHeight() / 2);
                if (item.getType() == 99 || item.getType() == 6) {

                    for (PointInfo pointInfo : item.getPointInfos()) {
                        RectUtil.flipYPoint(pointInfo, getHeight() / 2);
                    }
                } else {
                    item.setmRotateAngle(360 - item.getmRotateAngle());
                }
            }
            item.setFlipY(isY);
            // Rotation accumulates modulo 360: 270 plus 90 gives 0. drawPens and drawFigure rotate
            // the canvas by this value about the view center.
            item.setCavasRotate((item.getCavasRotate() + degrees) % 360);
        }
        // Makes the next onDraw repaint all committed items at their new coordinates.
        needUpdatePen = true;

    }




    /**
     * 初始化背景图
     */
    public final void initBackGroundBitmap() {
        // The stage is built only once: 562x900 scaled by CaculatorUtil.getZoomSpace (with 0.9)
        // and centered in the view.
        if (stageRect == null) {
            stageRect = new RectF();
            //获取缩放系数
            float v = CaculatorUtil.getZoomSpace(stageWidth, stageHeight, getWidth(), getHeight(), 0.9f);
            float tempWidth = stageWidth * v;
            float tempHeight = stageHeight * v;
            stageRect.set(0, 0, tempWidth, tempHeight);
            stageRect.offset((getWidth() - tempWidth) / 2f, (getHeight() - tempHeight) / 2f);
        }


        // Fits mSrcBitmap into the stage. This dereferences mSrcBitmap and writes into canvasRect,
        // so it needs setBackgroundBitmap and a prior onDraw.
        float zoom = CaculatorUtil.getZoom(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), stageRect.width(), stageRect.height());
        int tempWidth1 = (int) (mSrcBitmap.getWidth() * zoom);
        int tempHeight1 = (int) (mSrcBitmap.getHeight() * zoom);
        canvasWidth = tempWidth1;
        canvasHeight = tempHeight1;
        canvasLeft = (getWidth() - canvasWidth) / 2f;
        canvasTop = (getHeight() - canvasHeight) / 2f;
        canvasRight = (getWidth() + canvasWidth) / 2f;
        canvasBottom = (getHeight() + canvasHeight) / 2f;
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
        // Records the upright corner positions, which flip then moves and drawBackground reads.
        backLeftTop.x = canvasRect.left;
        backLeftTop.y = canvasRect.top;
        backRightTop.x = canvasRect.right;
        backRightTop.y = canvasRect.top;
        backLeftBottom.x = canvasRect.left;
        backLeftBottom.y = canvasRect.bottom;
        backRightBottom.x = canvasRect.right;
        backRightBottom.y = canvasRect.bottom;


    }


    /**
     * At 90° or 270° the source width and height swap before fitting. zoom1 divides the new width
     * by the old height, because after a quarter turn the old height lies horizontally. Example:
     * an old 400x600 rect refitted to width 300 gives zoom1 0.5. Content is then recentered on the
     * view and canvasRect is set to the new home rect.
     */
    public final void fitFlip(float degrees) {
        int srcWidth;
        int srcHeight;

        if (degrees % 180 == 0) {
            srcWidth = mSrcBitmap.getWidth();
            srcHeight = mSrcBitmap.getHeight();
        } else {
            srcWidth = mSrcBitmap.getHeight();
            srcHeight = mSrcBitmap.getWidth();
        }

        float zoom = CaculatorUtil.getZoom(
                srcWidth,
                srcHeight,
                stageRect.width(),
                stageRect.height());

        canvasWidth = (int) (srcWidth * zoom);
        canvasHeight = (int) (srcHeight * zoom);

        canvasLeft = (getWidth() - canvasWidth) / 2f;
        canvasTop = (getHeight() - canvasHeight) / 2f;
        canvasRight = (getWidth() + canvasWidth) / 2f;
        canvasBottom = (getHeight() + canvasHeight) / 2f;

        float zoom1 = (canvasRight - canvasLeft) / canvasRect.height();
        // Passes false so text stickers keep their positions and size during a flip.
        updateAllScale(zoom1, false);
        // updateAllOffset subtracts its arguments, so passing the center minus the view midpoint
        // moves content back to the view center.
        float offsetX = -(getWidth() / 2 - canvasRect.centerX());
        float offsetY = -(getHeight() / 2 - canvasRect.centerY());
        updateAllOffset(offsetX, offsetY, false);
        scale = 1f;
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
    }

    /**
     * 绘制背景
     */
    public final void drawBackground(Canvas canvas) {
        // Draws the whole source bitmap into canvasRect with rotation and mirroring worked out
        // from the corner positions, not from stored angles, so any sequence of flips collapses
        // into one scale and one rotate.
        canvas.save();
        Matrix matrix = new Matrix();
        Rect src = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        RectF dst = new RectF(canvasRect);
        // 旋转90或270度时交换宽高
        float cavasRotate = 0;
        // At a quarter turn, the unrotated destination has canvasRect's width and height swapped
        // about the same center, so that after rotation it fills canvasRect.
        if (mBackgroundVO.getRotate() == 90 || mBackgroundVO.getRotate() == 270) {
            cavasRotate = 90;
            dst.left = canvasRect.centerX() - canvasRect.height() / 2;
            dst.top = canvasRect.centerY() - canvasRect.width() / 2;
            dst.right = dst.left + canvasRect.height();
            dst.bottom = dst.top + canvasRect.width();
        }
        float cavasScaleX = 1;
        float cavasScaleY = 1;
        // 根据四个角的位置推算旋转角度和镜像
        if (backLeftTop.y == backRightTop.y) {

            // The top corners share a y value, so the image is upright or upside down. Example:
            // after one x mirror, the top-left corner lies right of the top-right while still
            // above the bottom corners, which gives rotation 0 and scaleX −1.
            if (backLeftTop.y < backLeftBottom.y) {
                cavasRotate = 0;

                if (backLeftTop.x > backRightTop.x) {
                    cavasScaleX = -1;
                }
            } else {
                cavasRotate = 180;
                if (backLeftTop.x < backRightTop.x) {
                    cavasScaleX = -1;
                }
            }
        } else {
            // The top edge is vertical, so the turn is 90° or 270°, and a reversed side order
            // reveals a y mirror.
            if (backLeftTop.y < backRightTop.y) {
                cavasRotate = 90;
                if (backLeftTop.x < backLeftBottom.x) {
                    cavasScaleY = -1;
                }
            } else {
                cavasRotate = 270;
                if (backLeftTop.x > backLeftBottom.x) {
                    cavasScaleY = -1;
                }
            }
        }
        matrix.postScale(cavasScaleX, cavasScaleY, dst.centerX(), dst.centerY());
        //旋转
        matrix.postRotate(cavasRotate, dst.centerX(), dst.centerY());
        // Mirroring is applied before rotation, both about dst's center; setMatrix replaces the
        // matrix, which this method's callers leave at identity.
        canvas.setMatrix(matrix);
        canvas.drawBitmap(mSrcBitmap, src, dst, null);
        canvas.restore();
    }

    /**
     * 绘制笔记
     */
    public final void drawPens(Canvas canvas) {
        // Clears the bitmap before repainting the base and then every committed item in insertion
        // order, so eraser strokes (CLEAR mode copied from penPaint) remove what lies under them,
        // including the background.
        mPenBitmap.eraseColor(Color.TRANSPARENT);
        if (isBackground) {
            drawBackground(canvas);
        } else if (editImageInfo != null) {
            canvas.save();
            canvas.drawBitmap(editImageInfo.getBitmap(), editImageInfo.getBitmapRect(), editImageInfo.getRectF(), null);
            canvas.restore();
        }
        for (int i = 0; i < mDrawingList.size(); i++) {
            // 99 为画笔路径
            if (mDrawingList.get(i).getType() == 99) {

                // At odd quarter rotations a flipped stroke is changed in place to rotation + 180
                // with its flags cleared, so later frames see the changed state.
                canvas.save();
                Matrix matrix = new Matrix();
                if (mDrawingList.get(i).getCavasRotate() % 180 != 0) {
                    if (mDrawingList.get(i).isFlipX() || mDrawingList.get(i).isFlipY()) {
                        mDrawingList.get(i).setCavasRotate(mDrawingList.get(i).getCavasRotate() + 180);
                        mDrawingList.get(i).setFlipX(false);
                        mDrawingList.get(i).setFlipY(false);
                    }
                }

                // The curve is rebuilt from points each time: a move to p0, then for each j a quad
                // through pj ending at the midpoint of pj and pj+1. With 3 points this is
                // moveTo(p0), quadTo(p1, mid(p1,p2)), so the curve ends at the last midpoint.
                mDrawingList.get(i).getPath().reset();
                for (int j = 0; j < mDrawingList.get(i).getPointInfos().size() - 1; j++) {
                    if (j == 0) {
                        mDrawingList.get(i).getPath().moveTo(mDrawingList.get(i).getPointInfos().get(j).x, mDrawingList.get(i).getPointInfos().get(j).y);
                    } else {
                        mDrawingList.get(i).getPath().quadTo(mDrawingList.get(i).getPointInfos().get(j).x, mDrawingList.get(i).getPointInfos().get(j).y,
                                (mDrawingList.get(i).getPointInfos().get(j).x + mDrawingList.get(i).getPointInfos().get(j + 1).x) / 2,
                                (mDrawingList.get(i).getPointInfos().get(j).y + mDrawingList.get(i).getPointInfos().get(j + 1).y) / 2);

                    }
                }

                matrix.postRotate(mDrawingList.get(i).getCavasRotate(), getWidth() / 2, getHeight() / 2);
                canvas.setMatrix(matrix);

                // The stroke width is temporarily multiplied by the accumulated zoom in textScale
                // and then restored, so the stored paint keeps its base width across zooms.
                float strokeWidth = mDrawingList.get(i).getmPaint().getStrokeWidth();
                mDrawingList.get(i).getmPaint().setStrokeWidth(mDrawingList.get(i).getmPaint().getStrokeWidth() * mDrawingList.get(i).getTextScale());
                canvas.drawPath(mDrawingList.get(i).getPath(), mDrawingList.get(i).getmPaint());
                mDrawingList.get(i).getmPaint().setStrokeWidth(strokeWidth);
                canvas.restore();
            } else {
                drawFigure(canvas, mDrawingList.get(i), false);
            }

        }
    }

    /**
     * 绘制矩形，圆形等图片
     */
    public final void drawFigures() {

        // Editable figures are drawn with isEditing true, so they skip the committed-item canvas
        // rotation and use only their own angle.
        for (int i = 0; i < mFigureEditList.size(); i++) {
            drawFigure(mPenCanvas, mFigureEditList.get(i), true);
        }
        if (isShowFigureHelp && mFigureEditList != null && mFigureEditList.size() > 0) {
            drawFigureHelp(mPenCanvas);
        }
    }

    /**
     * Draws one figure around its helpRect center. Committed figures (isEditing false) also get
     * the accumulated board rotation about the view center. Types with no case in the switch, such
     * as the edit-image type, draw nothing here.
     */
    public final void drawFigure(Canvas canvas, StickerFigureInfo info, boolean isEditing) {
        if (info == null) return;
        canvas.save();
        // 0 为线条
        if (info.getType() == 0) {
            // A line gets screenHeight / 50 of extra height above and below (38 px on a 1920 px
            // screen), so its handle frame can be grabbed.
            int padding = screenHeight / 50;
            info.getHelpRect().set(info.
                            getRectF().left,
                    info.getRectF().top - padding,
                    info.getRectF().right,
                    info.getRectF().bottom + padding);
        } else {
            info.getHelpRect().set(info.
                            getRectF().left,
                    info.getRectF().top,
                    info.getRectF().right,
                    info.getRectF().bottom);
        }
        if (!isEditing) {
            Matrix matrix = new Matrix();
            if (info.getCavasRotate() % 180 != 0) {
                if (info.isFlipX() || info.isFlipY()) {
                    info.setCavasRotate(info.getCavasRotate() + 180);
                    info.setFlipX(false);
                    info.setFlipY(false);
                }
            }
            matrix.postRotate(info.getCavasRotate(), getWidth() / 2, getHeight() / 2);
            canvas.setMatrix(matrix);
        }
        // Committed triangles skip their own rotation because saveFigure already stored rotated
        // vertices.
        if (info.getType() != 6 || isEditing) {
            canvas.rotate(info.getmRotateAngle(),
                    info.getHelpRect().centerX(),
                    info.getHelpRect().centerY());
        }

        switch (info.getType()) {
            case 3://画矩形
                canvas.drawRect(info.getRectF(), info.getmPaint());
                break;
            case 4://画椭圆
                canvas.drawOval(info.getRectF(), info.getmPaint());
                break;
            case 1://画圆角矩形
                float rx;
                float ry;
                // The corner radius is a quarter of the shorter side: a 200x100 rect gets 25.
                rx = (float) (Math.min(info.getRectF().width(), info.getRectF().height()) * 0.25);
                ry = rx;
                canvas.drawRoundRect(info.getRectF(), rx, ry, info.getmPaint());
                break;
            case 0://画线
                canvas.drawRect(info.getRectF(), info.getmPaint());
                break;
            case 6://画三角形
                if (linePath == null) {
                    linePath = new Path();
                }
                // An editing triangle is rebuilt from its rect (bottom-left, top-middle,
                // bottom-right); a committed one uses the three vertices that saveFigure stored.
                if (isEditing) {
                    linePath.reset();
                    linePath.moveTo(info.getRectF().left, info.getRectF().bottom);
                    linePath.lineTo((info.getRectF().left + info.getRectF().right) / 2, info.getRectF().top);
                    linePath.lineTo(info.getRectF().right, info.getRectF().bottom);
                    linePath.lineTo(info.getRectF().left, info.getRectF().bottom);
                    canvas.drawPath(linePath, info.getmPaint());
                } else {
                    linePath.reset();
                    //连接三个顶点形成三角形
                    linePath.moveTo(info.getPointInfos().get(0).x, info.getPointInfos().get(0).y);
                    linePath.lineTo(info.getPointInfos().get(1).x, info.getPointInfos().get(1).y);
                    linePath.lineTo(info.getPointInfos().get(2).x, info.getPointInfos().get(2).y);
                    linePath.lineTo(info.getPointInfos().get(0).x, info.getPointInfos().get(0).y);

                    canvas.drawPath(linePath, info.getmPaint());
                }
                break;
        }

        canvas.restore();
    }

    /**
     * Draws the selection frame and type-specific handles, rotated like the figure and mirrored by
     * its scale, swapping x and y scale at odd quarter turns.
     */
    public final void drawFigureHelp(Canvas canvas) {

        if (selectFigureInfo != null && selectFigureInfo.curSelectFigureInfo != null) {
            rectHelper.updateFigureHelpRect(selectFigureInfo.curSelectFigureInfo.getHelpRect());

            canvas.save();
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(), selectFigureInfo.curSelectFigureInfo.getHelpRect().centerX(), selectFigureInfo.curSelectFigureInfo.getHelpRect().centerY());
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(), getWidth() / 2, getHeight() / 2);
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(), selectFigureInfo.curSelectFigureInfo.getScaleY(), getWidth() / 2, getHeight() / 2);
            } else {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(), selectFigureInfo.curSelectFigureInfo.getScaleX(), getWidth() / 2, getHeight() / 2);
            }
            canvas.drawRect(selectFigureInfo.curSelectFigureInfo.getHelpRect(), helpPaint);
            rectHelper.drawFigureHelp(canvas, selectFigureInfo.curSelectFigureInfo.getType(), helpPaint);
            canvas.restore();
        }
    }


    /**
     * 绘制文字
     */
    public final void drawTexts() {
        // Texts are drawn straight into mPenCanvas on every frame, on top of whatever is already
        // there.
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        if (isShowTextHelp && mTextList != null && mTextList.size() > 0) {
            drawTextHelp();
        }
    }

    /**
     * Lays out a multi-line sticker. The font size is the base size times scale; the frame padding
     * is screenWitdh / 50, and from scale 1 it grows as (2 − 1/(scale+1)), e.g. 21 → 31.5 at scale
     * 1 and 36.75 at scale 3 on a 1080 px screen, approaching twice the base.
     */
    public final void drawText(Canvas canvas, StickerTextInfo stickerTextInfo) {
        if (stickerTextInfo.getStrings() != null && stickerTextInfo.getStrings().size() != 0) {
            stickerTextInfo.getmPaint().setTextSize(stickerTextInfo.textSize * stickerTextInfo.getScale());
            stickerTextInfo.updateRect();
            Paint.FontMetricsInt fontMetrics = stickerTextInfo.getmPaint().getFontMetricsInt();
            int lineHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);

            float pading;
            if (stickerTextInfo.getScale() < 1) {
                pading = screenWitdh / 50;
            } else {
                pading = (screenWitdh / 50) * (2 - (1 / (stickerTextInfo.getScale() + 1)));
            }
            stickerTextInfo.getHelpRect().set(stickerTextInfo.
                            getRectF().left - pading,
                    stickerTextInfo.getRectF().top - pading,
                    stickerTextInfo.getRectF().right + pading,
                    stickerTextInfo.getRectF().bottom + pading
            );
            float textDrawingY;
            canvas.save();
            canvas.rotate(stickerTextInfo.getmRotateAngle(), stickerTextInfo.getHelpRect().centerX(), stickerTextInfo.getHelpRect().centerY());
            // Simplifies to rect.top + |top|: with top −40 and bottom 10 the line height is 50 and
            // the first baseline is rect.top + 25 + 20 − 5 = rect.top + 40; each next line adds
            // 50.
            float baseLine = stickerTextInfo.getRectF().top + (lineHeight / 2) - (fontMetrics.top / 2) - fontMetrics.bottom / 2;
            //绘制文字背景
            rectHelper.drawTextBackGround(canvas, stickerTextInfo);
            // The background is drawn first, inside the same rotation, so the strings sit on top
            // of it.
            for (int i = 0; i < stickerTextInfo.getStrings().size(); i++) {
                textDrawingY = baseLine;
                canvas.drawText(stickerTextInfo.getStrings().get(i), stickerTextInfo.getRectF().left, textDrawingY, stickerTextInfo.getmPaint());
                baseLine += lineHeight;
            }

            canvas.restore();
        }
    }

    /**
     * Draws the frame of the selected text into mPenCanvas; the handles are left out while it is
     * being dragged.
     */
    public final void drawTextHelp() {
        if (selectTextInfo != null && selectTextInfo.curSelectTextInfo != null) {
            rectHelper.updateTextHelpRect(selectTextInfo.curSelectTextInfo.getHelpRect());
            mPenCanvas.save();
            mPenCanvas.rotate(selectTextInfo.curSelectTextInfo.getmRotateAngle(), selectTextInfo.curSelectTextInfo.getHelpRect().centerX(), selectTextInfo.curSelectTextInfo.getHelpRect().centerY());
            mPenCanvas.drawRect(selectTextInfo.curSelectTextInfo.getHelpRect(), helpPaint);
            if (!isTextMoving) {
                rectHelper.drawTextHelp(mPenCanvas, helpPaint);
            }
            mPenCanvas.restore();
        }
    }

    /**
     * 绘制透明区域
     */
    public final void drawTranslateRect(Canvas canvas) {
        // Each band is cleared only when the board lies inside the view on that side; a zoomed
        // board that covers the view clears nothing.
        if (canvasRect.top > 0) {
            canvas.drawRect(0, 0, getWidth(), canvasRect.top, translatePaint);
        }
        if (canvasRect.left > 0) {
            canvas.drawRect(0, 0, canvasRect.left, getHeight(), translatePaint);
        }
        if (canvasRect.right < getWidth()) {
            canvas.drawRect(canvasRect.right, 0, getWidth(), getHeight(), translatePaint);
        }
        if (canvasRect.bottom < getHeight()) {
            canvas.drawRect(0, canvasRect.bottom, getWidth(), getHeight(), translatePaint);
        }
    }

    /**
     * 区分 touch 模式  move  up  down
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action keeps ACTION_POINTER_DOWN distinct from ACTION_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float nowX = event.getX();
        float nowY = event.getY();
        if (!canTouch) {
            if (action == MotionEvent.ACTION_UP && onTouchClickListener != null) {
                onTouchClickListener.onHideKeyBoard(-99);
            }
            return true;
        }
        // A second finger switches to scaling unless text is being typed. In pen mode, the stroke
        // so far is committed first (pen, or eraser once allowed) so the pinch does not extend it.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 1 && !isTextInputing) {
            isScaling = true;
            if (mode == 0) {
                if (paintType == 1001 || mCanEraser) {
                    if (penPointInfos.size() > 1) {
                        saveDrawingPath();
                    }
                }
                penPath.reset();
            }
        }
        // Center mode never takes the pinch path, so its marker drag keeps working with two
        // fingers.
        if (isScaling && mode != 3) {
            movePathUtils.getGestureDetector().onTouchEvent(event);
            movePathUtils.getScaleDetector().onTouchEvent(event);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (onTouchClickListener != null) {
                        onTouchClickListener.onMove();
                        isShowToolbar = false;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (!isBackground) {
                        // 最大放大倍数
                        float finalDx = 0;
                        // ACTION_UP comes only when the last finger lifts. The zoom is first
                        // clamped to 1x–2x of canvasWidth: with canvasWidth 500 and a 1200-wide
                        // rect, the factor 1000/1200 gives width 1000 and scale 2.
                        float finalDy = 0;
                        if (canvasRect.width() > canvasWidth * 2) {
                            scale = 2;
                            updateAllScale(2 * canvasWidth / canvasRect.width(), true);
                        } else if (canvasRect.width() < canvasWidth) {
                            scale = 1;
                            updateAllScale(canvasWidth / canvasRect.width(), true);
                        }
                        // The pan is then clamped so the board still covers its home rect: if its
                        // left edge is 30 px right of canvasLeft, dx 30 moves everything 30 px
                        // left.
                        if (canvasRect.left > canvasLeft) {
                            finalDx = canvasRect.left - canvasLeft;
                        } else if (canvasRect.right < canvasRight) {
                            finalDx = canvasRect.right - canvasRight;
                        }
                        if (canvasRect.top > canvasTop) {
                            finalDy = canvasRect.top - canvasTop;
                        } else if (canvasRect.bottom < canvasBottom) {
                            finalDy = canvasRect.bottom - canvasBottom;
                        }
                        updateAllOffset(finalDx, finalDy, true);
                        invalidate();
                    } else {
                        // In background mode the same zoom clamp applies, but the pan is clamped
                        // against stageRect instead of the home rect.
                        if (canvasRect.width() > canvasWidth * 2) {
                            scale = 2;
                            updateAllScale(2 * canvasWidth / canvasRect.width(), true);
                        } else if (canvasRect.width() < canvasWidth) {
                            scale = 1;
                            updateAllScale(canvasWidth / canvasRect.width(), true);
                        }
                        float finalDx = 0;
                        float finalDy = 0;
                        if (canvasRect.left > stageRect.left) {
                            finalDx = canvasRect.left - stageRect.left;
                        } else if (canvasRect.right < stageRect.right) {
                            finalDx = canvasRect.right - stageRect.right;
                        }
                        if (canvasRect.top > stageRect.top) {
                            finalDy = canvasRect.top - stageRect.top;
                        } else if (canvasRect.bottom < stageRect.bottom) {
                            finalDy = canvasRect.bottom - stageRect.bottom;
                        }
                        updateAllOffset(finalDx, finalDy, true);
                        invalidate();
                    }
                    isScaling = false;
                    if (onTouchClickListener != null) {
                        onTouchClickListener.onUP();
                        isShowToolbar = true;
                    }
                    break;
            }
        } else {

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers the toolbar state and start point for the 2-pixel click test, and
                    // stops any pending toolbar timer.
                    moveStartIsShow = isShowToolbar;
                    startX = nowX;
                    startY = nowY;
                    onTouchEventDown(nowX, nowY);
                    mTimerHelper.stopTime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement within 2 px of the down point is ignored while the gesture is still
                    // a click.
                    if (!(Math.abs(nowX - startX) < 2 && Math.abs(nowY - startY) < 2 && isClick)) {
                        isClick = false;
                        if (mode == 0 || mode == 3) {
                            if (onTouchClickListener != null) {
                                onTouchClickListener.onMove();
                                isShowToolbar = false;
                            }
                        }
                        onTouchEventMove(nowX, nowY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A click toggles the toolbar in modes -1 and 0. In figure mode it toggles for
                    // the states checked below, and a tap during line drawing leaves line state
                    // for 2008.
                    if (isClick) {
                        if (mode == -1 || mode == 0) {
                            toggerShow();
                        }
                        if (mode == 1) {
                            if (figureMode == 2008 || isFigureSlectClick) {
                                toggerShow();
                            } else if (figureMode == 20018) {
                                figureMode = 2008;
                                toggerShow();
                            }
                        }
                    } else {
                        // After a drag in mode -1 the toolbar returns to its state at down; in
                        // mode 2 it is shown. After a line drag the show is delayed by the 500 ms
                        // timer.
                        if (mode == -1) {
                            if (moveStartIsShow) {
                                onTouchClickListener.onUP();
                                isShowToolbar = true;
                            } else {
                                onTouchClickListener.onMove();
                                isShowToolbar = false;
                            }

                        }
                        if (mode == 2) {
                            onTouchClickListener.onUP();
                            isShowToolbar = true;
                        }

                        if (mode == 1 && figureMode == 20018) {
                            mTimerHelper.startDelayTime(500);

                        }
                    }
                    if (mode == 3) {
                        onTouchClickListener.onUP();
                        isShowToolbar = true;
                    }
                    // The mode handler runs after the toolbar logic and may change mode or
                    // selection, so both checks above see the mode as it was during the gesture.
                    onTouchEventUp(nowX, nowY);
                    isFigureSlectClick = false;
                    isClick = true;
                    break;
            }
            // Move handlers compute deltas from these, so they hold the previous event's position.
            lastX = nowX;
            lastY = nowY;
        }
        return true;

    }

    /**
     * Flips the toolbar and reports the new state to the listener.
     */
    public final void toggerShow() {
        if (isShowToolbar) {
            onTouchClickListener.onMove();
            isShowToolbar = false;
        } else {
            onTouchClickListener.onUP();
            isShowToolbar = true;
        }
    }

    /**
     * 手指按下的时候
     *
     * @param downX
     * @param downY
     */
    public final void onTouchEventDown(float downX, float downY) {
        // The touch is tested against texts first in modes -1 and 0; a text hit that returns 30001
        // switches to text mode before any stroke starts.
        switch (mode) {
            case -1://贴图,抠图模式

                textMode = rectHelper.getTextTouchType(downX, downY, mTextList, isTextInputing, selectTextInfo);

                if (textMode == 30001) {
                    mode = 2;
                }

                break;
            case 0://表示画笔模式

                textMode = rectHelper.getTextTouchType(downX, downY, mTextList, isTextInputing, selectTextInfo);
                if (textMode == 30001) {
                    mode = 2;
                } else {
                    penPointInfos.clear();
                    penPointInfos.add(new PointInfo(downX, downY));
                    penPath.moveTo(downX, downY);
                }
                break;
            case 1://表示图形编辑模式
                // A 2008 result while line drawing becomes line state 20018. A 2007 result on the
                // figure that is already selected marks a possible reselect click.
                figureMode = rectHelper.getFigureTouchType(downX, downY, figureMode, mFigureEditList, selectFigureInfo);
                if (figureMode == 2008) {

                    if (isDrawingLine) {
                        figureMode = 20018;
                    }
                } else if (figureMode == 2007) {
                    if (selectFigureInfo.lastSelectFigureIndex == selectFigureInfo.curSelectFigureIndex) {
                        isFigureSlectClick = true;
                    }
                }
                break;
            case 2://表示文字编辑模式
                textMode = rectHelper.getTextTouchType(downX, downY, mTextList, isTextInputing, selectTextInfo);
                // A 30007 result while the pen is active returns to pen mode and starts a stroke
                // at this point, so the same gesture keeps drawing.
                if (textMode == 30007 && isDrawingPen) {
                    penPath.reset();
                    penPointInfos.clear();
                    penPointInfos.add(new PointInfo(downX, downY));
                    penPath.moveTo(downX, downY);
                    isShowTextHelp = false;
                    invalidate();
                    mode = 0;
                }
                break;
        }
    }

    /**
     * Handles drags per mode; lastX and lastY still hold the previous event when this runs.
     */
    public final void onTouchEventMove(float moveX, float moveY) {
        switch (mode) {
            case -1://贴图，剪切模式
                isShowFigureHelp = false;
                isShowTextHelp = false;
                break;
            case 0://表示画笔模式
                isShowTextHelp = false;
                if (mPenBitmap == null) {
                    initPenBitmap();
                }

                // Before anything is committed, the eraser is disabled and moves are ignored.
                if (paintType == 1002 && !mCanEraser) {
                    break;
                }
                if (penPointInfos.size() > 0) {
                    penPath.reset();
                    // Repeated points are skipped. Each segment runs from the midpoint of the last
                    // two points, through the last point, to the midpoint with the new point.
                    // Example: (0,0),(10,0), new (20,10) gives moveTo(5,0), quadTo(10,0,15,5). It
                    // is drawn directly so only this segment is rendered.
                    if (penPointInfos.get(penPointInfos.size() - 1).x != moveX || penPointInfos.get(penPointInfos.size() - 1).y != moveY) {
                        if (penPointInfos.size() > 1) {
                            penPath.moveTo((penPointInfos.get(penPointInfos.size() - 1).x + penPointInfos.get(penPointInfos.size() - 2).x) / 2,
                                    (penPointInfos.get(penPointInfos.size() - 1).y + penPointInfos.get(penPointInfos.size() - 2).y) / 2);
                            penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y, (penPointInfos.get(penPointInfos.size() - 1).x + moveX) / 2,
                                    (penPointInfos.get(penPointInfos.size() - 1).y + moveY) / 2);
                        } else {
                            penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y);
                            penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y, (penPointInfos.get(penPointInfos.size() - 1).x + moveX) / 2,
                                    (penPointInfos.get(penPointInfos.size() - 1).y + moveY) / 2);
                        }

                        mPenCanvas.drawPath(penPath, penPaint);
                        penPointInfos.add(new PointInfo(moveX, moveY));
                        needUpdatePen = false;
                        invalidate();
                    }


                }
                break;
            case 1://表示图形编辑模式
                // The first drag on a figure that returned 2007 becomes a move. With a different
                // figure and line drawing on, it starts a line instead.
                if (figureMode == 2007) {
                    if (selectFigureInfo.curSelectFigureIndex == selectFigureInfo.lastSelectFigureIndex) {
                        figureMode = 2003;
                        selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
                        selectFigureInfo.curSelectFigureInfo = mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
                    } else {
                        if (isDrawingLine) {
                            figureMode = 20018;
                        } else {
                            figureMode = 2003;
                            selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
                            selectFigureInfo.curSelectFigureInfo = mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
                        }
                    }
                }
                if (figureMode == 20018) {
                    isShowFigureHelp = false;

                    if (null != onTouchClickListener) {
                        onTouchClickListener.onMove();
                        isShowToolbar = false;
                    }

                    // The line sticker is created on the first drag, sized screenWitdh / 100 in
                    // the current color, added to the edit list and selected; each move then
                    // recomputes it from the start point.
                    if (lineInfo == null) {
                        lineInfo = new StickerFigureInfo(0);
                        lineInfo.setLineSize(screenWitdh / 100);
                        lineInfo.getmPaint().setColor(figureColor);
                        mFigureEditList.add(lineInfo);
                        selectFigureInfo.curSelectFigureIndex = mFigureEditList.size() - 1;
                        selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
                        selectFigureInfo.curSelectFigureInfo = mFigureEditList.get(selectFigureInfo.lastSelectFigureIndex);
                    }
                    rectHelper.caculatorLineRect(selectFigureInfo.curSelectFigureInfo, startX, startY, moveX, moveY, false);
                    invalidate();
                    break;
                }
                if (figureMode == 2003) {
                    isShowFigureHelp = true;
                    figureMode = 2003;
                    // Moves by the delta since the previous event; onTouchEvent updates lastX
                    // afterwards.
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;
                    if (selectFigureInfo.curSelectFigureInfo != null) {
                        selectFigureInfo.curSelectFigureInfo.getRectF().offset(dx, dy);

                    }
                    invalidate();
                } else if (figureMode == 2004) {
                    isShowFigureHelp = true;
                    figureMode = 2004;
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;
                    rectHelper.upDateRotate(selectFigureInfo.curSelectFigureInfo, dx, dy);
                    invalidate();
                    lastX = moveX;
                    lastY = moveY;
                } else if (figureMode >= 20010 && figureMode <= 20017) {
                    isShowFigureHelp = true;
                    //改变大小
                    rectHelper.updateFigureScale(selectFigureInfo.curSelectFigureInfo, figureMode, moveX, moveY, 0);
                    invalidate();
                    lastX = moveX;
                    lastY = moveY;
                }
                break;
            case 2://表示文字编辑模式
                isShowTextHelp = true;
                int tempTextMode = textMode;
                // Dragging a text shifts its rect by the delta; a 300010 result turns into move
                // state on its first move without shifting; 30003 passes the delta to combined
                // rotate and scale.
                if (tempTextMode == 30002 || tempTextMode == 30001) {
                    isTextMoving = true;
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;
                    textMode = 30002;
                    selectTextInfo.curSelectTextInfo.getRectF().offset(dx, dy);
                    invalidate();
                } else if (tempTextMode == 300010) {
                    isTextMoving = true;
                    textMode = 30002;
                } else if (tempTextMode == 30003) {
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;
                    rectHelper.updateRotateAndScale(selectTextInfo.curSelectTextInfo, dx, dy);
                    invalidate();
                }
                break;
            case 3://表示中心模式
                // The marker follows the finger, placed by RectHelper relative to canvasRect.
                rectHelper.updateCenterPotin(centerPoint, canvasRect, moveX, moveY, getWidth(), getHeight());
                invalidate();

                break;
        }
    }


    /**
     * Ends a gesture per mode: it commits pen strokes, finishes or selects figures, and runs text
     * actions such as duplicate, delete, keyboard or leaving text mode.
     */
    public final void onTouchEventUp(float upX, float upY) {
        switch (mode) {
            case -1://贴图,抠图模式
                isShowFigureHelp = false;
                isShowTextHelp = false;
                break;
            case 0://表示画笔模式
                // saveDrawingPath ignores strokes with fewer than two points, so a tap draws
                // nothing.
                if (paintType == 1001 || mCanEraser) {
                    saveDrawingPath();
                    needUpdatePen = true;
                    invalidate();
                }
                penPath.reset();

                break;
            case 1://表示图形编辑模式
                // A line gesture ends with the line finalized (true) and selected in 2002; with no
                // drag, no line exists and the frame stays hidden.
                if (figureMode == 20018) {
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    if (lineInfo != null) {
                        rectHelper.caculatorLineRect(selectFigureInfo.curSelectFigureInfo, startX, startY, upX, upY, true);
                    } else {
                        isShowFigureHelp = false;
                    }

                    lineInfo = null;
                    invalidate();
                } else if (figureMode == 2003) {

                    isShowFigureHelp = true;
                    figureMode = 2002;
                } else if (figureMode == 2007) {
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
                    selectFigureInfo.curSelectFigureInfo = mFigureEditList.get(selectFigureInfo.lastSelectFigureIndex);
                    invalidate();
                } else if (figureMode == 2008) {
                    // 2008 clears the selection and returns to idle.
                    isShowFigureHelp = false;
                    figureMode = 2001;
                    selectFigureInfo.lastSelectFigureIndex = -1;
                    selectFigureInfo.curSelectFigureIndex = -1;
                    selectFigureInfo.curSelectFigureInfo = null;
                    invalidate();
                } else {
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    invalidate();
                }
                break;
            case 2://表示文字编辑模式
                // Each release ends typing, and the branches below set it again only for the
                // keyboard action.
                isTextInputing = false;
                isTextMoving = false;
                if (textMode == 30002) {
                    isShowTextHelp = true;
                    invalidate();
                } else {
                    if (textMode == 30008) {
                        isShowTextHelp = true;
                        copyTextView();
                    } else if (textMode == 30004) {
                        clearTextContent();
                        invalidate();
                    } else if (textMode == 300010) {
                        //弹出键盘
                        isTextInputing = true;
                        invalidate();
                        if (onTouchClickListener != null && selectTextInfo.curSelectTextInfo != null) {
                            // The listener receives the text's index and the bottom of its rect,
                            // so it can position the keyboard.
                            onTouchClickListener.onShowKeyBoard(selectTextInfo.curSelectTextIndex, selectTextInfo.curSelectTextInfo.getRectF().bottom);
                        }
                    } else if (textMode == 30001) {
                        isShowTextHelp = true;
                        invalidate();
                    } else if (textMode == 30007) {
                        isShowTextHelp = false;
                        // 30007 leaves text mode for the pen if it was active, otherwise for mode
                        // -1, and tells the listener to hide the keyboard.
                        if (isDrawingPen) {
                            mode = 0;
                        } else {
                            mode = -1;
                        }
                        invalidate();
                        if (onTouchClickListener != null) {
                            onTouchClickListener.onHideKeyBoard(selectTextInfo.curSelectTextIndex);
                        }

                    }
                }
                break;
            case 3://表示中心模式
                // Marks the center as chosen by the user, so the export step does not recenter it.
                isCenterEdited = true;
                rectHelper.updateCenterPotin(centerPoint, canvasRect, upX, upY, getWidth(), getHeight());
                invalidate();
                break;
        }
    }

    /**
     * Pans the content by −dx, −dy. Committed items are drawn rotated by their board rotation
     * about the view center, so the delta is turned into their frame: at 90°, dx 10 shifts stored
     * points by (0, +10), which shows as (−10, 0). Texts move only when isMove is true.
     */
    public final void updateAllOffset(float dx, float dy, boolean isMove) {
        canvasDx += dx;
        canvasDy += dy;
        needUpdatePen = true;
        for (StickerFigureInfo item : mDrawingList) {
            // 按画布旋转角度换算偏移方向
            float dxInner = dx;
            float dyInner = dy;
            if (item.getCavasRotate() == 90) {
                dxInner = dy;
                dyInner = -dx;
            } else if (item.getCavasRotate() == 180) {
                dxInner = -dx;
                dyInner = -dy;
            } else if (item.getCavasRotate() == 270) {
                dxInner = -dy;
                dyInner = dx;
            }
            // Stroke and triangle points are shifted; their paths are rebuilt from the points at
            // the next drawPens.
            if (item.getType() == 99 || item.getType() == 6) {
                item.getPath().reset();
                for (int i = 0; i < item.getPointInfos().size(); i++) {
                    item.getPointInfos().get(i).set(item.getPointInfos().get(i).x - dxInner, item.getPointInfos().get(i).y - dyInner);

                }
            } else {
                item.getRectF().offset(-dxInner, -dyInner);
            }
        }

        // Editable figures are drawn without the board rotation, so they take the delta as it is.
        for (StickerFigureInfo item : mFigureEditList) {
            item.getRectF().offset(-dx, -dy);
        }
        if (isMove) {
            for (StickerTextInfo item : mTextList) {
                item.getRectF().offset(-dx, -dy);
            }
        }
        if (editImageInfo != null) {
            editImageInfo.getRectF().offset(-dx, -dy);
        }
        // The board and center marker move with the content, so the center keeps its position
        // relative to the board.
        canvasRect.offset(-dx, -dy);
        rectHelper.updateCenterPotin(centerPoint, canvasRect, centerPoint.x - dx, centerPoint.y - dy, getWidth(), getHeight());


    }

    /**
     * Scales every coordinate about the view center: x' = x·s − W(s−1)/2. Example: W 1000, s 2, x
     * 600 gives 700, which is 500 + 2·100. That point is also the pivot of the board rotation, so
     * rotated items need no conversion, unlike in updateAllOffset.
     */
    public final void updateAllScale(float scale, boolean updateFigureTextScale) {
        needUpdatePen = true;
        for (StickerFigureInfo item : mDrawingList) {
            if (item.getType() == 99 || item.getType() == 6) {

                // Strokes store the accumulated zoom so drawPens can scale their stroke width.
                item.setTextScale(item.getTextScale() * scale);

                item.getPath().reset();
                for (int i = 0; i < item.getPointInfos().size(); i++) {
                    item.getPointInfos().get(i).set(item.getPointInfos().get(i).x * scale - getWidth() * (scale - 1f) / 2, item.getPointInfos().get(i).y * scale - getHeight() * (scale - 1f) / 2);
                }
            } else {
                RectUtil.scaleRect(item.getRectF(), scale, getWidth(), getHeight());
            }
        }

        for (StickerFigureInfo item : mFigureEditList) {
            RectUtil.scaleRect(item.getRectF(), scale, getWidth(), getHeight());
        }
        // Texts are scaled only when asked, so flips keep them unchanged.
        if (updateFigureTextScale) {
            for (StickerTextInfo item : mTextList) {
                RectUtil.scaleRect(item.getRectF(), scale, getWidth(), getHeight());
                item.setScale(scale);
            }
        }
        if (editImageInfo != null) {
            RectUtil.scaleRect(editImageInfo.getRectF(), scale, getWidth(), getHeight());
        }

        RectUtil.scaleRect(canvasRect, scale, getWidth(), getHeight());
        rectHelper.updateCenterPotin(centerPoint, canvasRect, centerPoint.x * scale - getWidth() * (scale - 1f) / 2, centerPoint.y * scale - getHeight() * (scale - 1f) / 2, getWidth(), getHeight());


    }

    /**
     * 删除当前选中的文字
     */

    public void clearTextContent() {
        // Removes by the stored index, so a valid text must be selected.
        isShowTextHelp = false;
        mTextList.remove(selectTextInfo.curSelectTextIndex);
        selectTextInfo.curSelectTextIndex = -1;
        selectTextInfo.curSelectTextInfo = null;
    }

    /**
     * 清空所有图形
     */
    public void clearAllPath() {
        // Clears only uncommitted figures and both selections; mDrawingList and mTextList are
        // kept.
        mFigureEditList.clear();
        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureIndex = -1;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureInfo = null;
        }
        if (selectTextInfo != null) {
            selectTextInfo.curSelectTextIndex = -1;
            selectTextInfo.curSelectTextInfo = null;
        }
        isShowFigureHelp = false;
        invalidate();
    }

    /**
     * Drops all content and selections and returns to mode -1; bitmaps, paints and the board
     * geometry are kept.
     */
    public final void reset() {
        if (mFigureEditList != null) {
            mFigureEditList.clear();
        }
        if (mTextList != null) {
            mTextList.clear();
        }

        if (mDrawingList != null) {
            mDrawingList.clear();
        }
        isShowTextHelp = false;
        isDrawingPen = false;
        figureMode = 2001;
        mode = -1;
        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureInfo = null;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureIndex = -1;
        }
        if (selectTextInfo != null) {
            selectTextInfo.curSelectTextInfo = null;
            selectTextInfo.curSelectTextIndex = -1;
        }
    }

    /**
     * 撤回画笔
     */
    public void revokePen() {
        // Removes the last committed item, stroke or shape, and repaints the rest; the eraser is
        // turned off once nothing is left.
        if (mDrawingList == null || mDrawingList.size() <= 0 || mPenBitmap == null) {
            return;
        }
        int size = mDrawingList.size();
        mPenBitmap.eraseColor(Color.TRANSPARENT);
        mDrawingList.remove(size - 1);
        if (mDrawingList.size() == 0) {
            mCanEraser = false;
        }
        needUpdatePen = true;
        invalidate();
    }

    /**
     * 保存所有的图片到路径绘制上面;
     */
    public void saveFigure() {
        // Moves the edit list into the committed list. Triangles first get their three vertices
        // computed from the rect and rotated by their angle, because drawFigure draws committed
        // triangles from points without their own rotation.
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        // 把所有矩形存储起来;然后把当前的信息清空;
        mDrawingList.addAll(mFigureEditList);
        // addAll copies references, so the vertices added here reach the committed objects before
        // the edit list is cleared below.
        for (int i = 0; i < mFigureEditList.size(); i++) {
            if (mFigureEditList.get(i).getType() == 6) {
                PointInfo point1 = new PointInfo(mFigureEditList.get(i).getRectF().left,
                        mFigureEditList.get(i).getRectF().bottom);
                PointInfo point2 = new PointInfo((mFigureEditList.get(i).getRectF().left + mFigureEditList.get(i).getRectF().right) / 2f,
                        mFigureEditList.get(i).getRectF().top);
                PointInfo point3 = new PointInfo(mFigureEditList.get(i).getRectF().right,
                        mFigureEditList.get(i).getRectF().bottom);
                RectUtil.rotatePoint(point1, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).
                        getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                RectUtil.rotatePoint(point2, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).
                        getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                RectUtil.rotatePoint(point3, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).
                        getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                mFigureEditList.get(i).getPointInfos().add(point1);
                mFigureEditList.get(i).getPointInfos().add(point2);
                mFigureEditList.get(i).getPointInfos().add(point3);
            }
        }

        mCanEraser = true;

        // setMode(-1) also clears the edit list and selections; the later clear repeats that.
        setMode(-1);

        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureIndex = -1;
            selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
            selectFigureInfo.curSelectFigureInfo = null;
        }
        mFigureEditList.clear();
        figureMode = 2001;
        needUpdatePen = true;
        invalidate();
    }

    /**
     * Replaces the selected text's content and recomputes its rect; with no selection it only
     * redraws.
     */
    public void setChangeText(String text) {
        if (selectTextInfo != null && selectTextInfo.curSelectTextInfo != null) {
            selectTextInfo.curSelectTextInfo.setmText(text);
            LogUtils.d("sel:" + selectTextInfo + ":" + selectTextInfo.curSelectTextIndex);
            selectTextInfo.curSelectTextInfo.updateRect();
        }
        invalidate();

    }

    /**
     * Adds a copy of the selected text at the end of the list and selects it.
     */
    public void copyTextView() {
        if (selectTextInfo != null) {
            if (selectTextInfo.curSelectTextInfo != null) {
                StickerTextInfo lastText = selectTextInfo.curSelectTextInfo.copy();
                mTextList.add(lastText);
                selectTextInfo.curSelectTextIndex = mTextList.size() - 1;
                selectTextInfo.curSelectTextInfo = mTextList.get(selectTextInfo.curSelectTextIndex);
                invalidate();
            }
        }
    }

    /**
     * Commits the current stroke as a type-99 sticker with a copy of penPaint, so later color,
     * size or eraser changes do not alter it, and starts the toolbar timer.
     */
    public final void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }
        if (penPointInfos.size() < 2) {
            return;
        }
        mTimerHelper.startDelayTime(500);

        Paint paint = new Paint(penPaint);
        paint.setAntiAlias(true);
        StickerFigureInfo stickerInfo = new StickerFigureInfo(99);
        stickerInfo.getPointInfos().addAll(penPointInfos);
        stickerInfo.setPaintType(paintType);
        stickerInfo.setmPaint(paint);
        RectUtil.getPathRect(stickerInfo);
        mDrawingList.add(stickerInfo);

        mCanEraser = true;
    }

    /**
     * 添加图片
     *
     * @param type type 为图形的类型
     */
    public void addFigure(int type) {
        // Ignored while the previous figure's animation is still running.
        if (isAddingView) {
            return;
        }
        isAddingView = true;
        isShowFigureHelp = true;
        figureMode = 2002;
        isDrawingLine = false;

        if (null != onTouchClickListener) {
            onTouchClickListener.onStopDrawingLine();
        }
        StickerFigureInfo info = new StickerFigureInfo(type);
        info.getmPaint().setColor(figureColor);
        if (info.getType() == 6) {

            // A triangle starts at one eighth of 0.3 × screen width with height 0.866 × width (an
            // equilateral shape); on a 1080 px screen that is about 40.5 x 35.1. Other shapes
            // start as a square of side 2 × (screenWitdh / 64), 32 px there.
            float triangleBottomLength = (float) (0.3 * screenWitdh);
            float wid = triangleBottomLength / 8;
            float hei = (float) (0.866 * wid);
            info.getRectF().set(getWidth() / 2 - wid / 2f, getHeight() / 2 - hei / 2f, getWidth() / 2 + wid / 2f, getHeight() / 2 + hei / 2f);
        } else {
            info.getRectF().set(getWidth() / 2 - screenWitdh / 64, getHeight() / 2 - screenWitdh / 64, getWidth() / 2 + screenWitdh / 64, getHeight() / 2 + screenWitdh / 64);
        }
        mFigureEditList.add(info);
        selectFigureInfo.curSelectFigureIndex = mFigureEditList.size() - 1;
        selectFigureInfo.lastSelectFigureIndex = mFigureEditList.size() - 1;
        selectFigureInfo.curSelectFigureInfo = mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
        // The animation grows the figure by 1.31 per tick for eight ticks, about 8.7 times in
        // total (about 277 px from 32), over about 160 ms.
        startFigureAnimition();
    }

    /**
     * 添加文字
     *
     * @param text 要显示的文字
     */
    public void addText(String text) {
        // The font size is screenWitdh / 20, 54 on a 1080 px screen. The new text is selected and
        // entered in typing state, and text mode turns the pen off.
        StickerTextInfo stickerInfo = new StickerTextInfo(text, getWidth(), getHeight(), screenWitdh / 20);
        stickerInfo.getmPaint().setColor(textColor);
        stickerInfo.getBackGroundPaint().setColor(textBackGroundColor);
        stickerInfo.updateRect();
        mTextList.add(stickerInfo);
        selectTextInfo.curSelectTextIndex = mTextList.size() - 1;
        selectTextInfo.curSelectTextInfo = mTextList.get(selectTextInfo.curSelectTextIndex);
        mode = 2;
        isShowTextHelp = true;
        isTextInputing = true;
        isDrawingPen = false;
        invalidate();
    }

    /**
     * 追加编辑图片
     *
     * @param editBitmap
     */
    public void addEditBitmap(Bitmap editBitmap) {

        // The first bitmap is stored unsized and onDraw fits it to the board. A later bitmap
        // replaces it at its pixel size, centered, and reset() clears all other content.
        if (editImageInfo == null) {
            editImageInfo = new StickerFigureInfo(11);
            editImageInfo.getBitmapRect().set(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            editImageInfo.initBitmap(editBitmap);
        } else {
            editImageInfo.setBitmap(editBitmap);
            editImageInfo.getBitmapRect().set(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            float left = getWidth() / 2 - editBitmap.getWidth() / 2;
            float right = editBitmap.getWidth() + left;
            float top = getHeight() / 2 - editBitmap.getHeight() / 2;
            float bottom = editBitmap.getHeight() + top;
            editImageInfo.getRectF().set(left, top, right, bottom);
            needUpdatePen = true;
            reset();
            invalidate();
        }
    }


    /**
     * 设置当前模式
     *
     * @param mode -1表示贴图，抠图模式
     *             0 表示画笔模式
     *             1表示图形编辑模式
     *             2表示文字编辑模式
     *             3表示中心点模式
     */
    public void setMode(int mode) {
        // Each mode sets its own flags: -1 drops uncommitted figures through clearAllPath; 0
        // switches back to the pen (not the eraser) and enables drawing; 2 shows text handles.
        this.mode = mode;
        if (mode == -1) {
            isShowTextHelp = false;
            isDrawingPen = false;
            figureMode = 2001;
            clearAllPath();
        } else if (mode == 0) {
            isShowTextHelp = false;
            setPaintType(1001);
            isDrawingPen = true;
        } else if (mode == 3) {
            isDrawingPen = false;
            isShowTextHelp = false;
        } else if (mode == 1) {
            isShowTextHelp = false;

        } else if (mode == 2) {
            isShowTextHelp = true;

        } else if (mode == 5) {
            isShowTextHelp = false;

        }
        invalidate();
    }


    /**
     * 检查中心位置
     *
     * @return 裁剪区域是否有内容
     */
    public boolean checkCenterBitmap() {
        // Undoes the zoom, pans the board back to its home rect (so canvasRect.left equals
        // canvasLeft), then measures the drawn content. It returns false when nothing is drawn.
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        updateAllScale(1 / scale, true);
        updateAllOffset(canvasRect.left - canvasLeft, canvasRect.top - canvasTop, true);
        scale = 1f;
        canvasDx = 0;
        canvasDy = 0;
        getFinalBitmapRect();
        return !(finalRectF.width() == 0 || finalRectF.height() == 0);


    }


    /**
     * Sets finalRectF to the full board, and unless isBackgroundDraw is set, lets BitmapUtil
     * narrow it from mPenBitmap's pixels after the texts are drawn in. The center offsets follow:
     * a rect (100,200,300,400) with the point at (250,250) gives finalX 50 and finalY 50.
     */
    private void getFinalBitmapRect() {
        finalRectF.set(0, 0, canvasRect.width(), canvasRect.height());
        //背景不处理透明区域
        if (isBackgroundDraw) return;
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        needUpdatePen = true;
        BitmapUtil.getFinalBitmapRect(mPenBitmap, finalRectF);
        if (finalRectF.width() != 0 && finalRectF.height() != 0) {
            // Unless the user placed the center, it is moved to the middle of the content, which
            // makes both offsets 0.
            if (!isCenterEdited) {
                rectHelper.updateCenterPotin(centerPoint, canvasRect, (finalRectF.left + finalRectF.right) / 2, (finalRectF.top + finalRectF.bottom) / 2, getWidth(), getHeight());

            }

            centerPoint.setFinalX(centerPoint.x
                    - finalRectF.left
                    - (finalRectF.width() / 2f));
            centerPoint.setFinalY(-(centerPoint.y
                    - finalRectF.top - (finalRectF.height() / 2f)));


        }
    }

    /**
     * Several touch paths call the listener without a null check, so it needs to be set before
     * touches arrive.
     */
    public void setOnTouchClickListener(OnTouchClickListener onTouchClickListener) {
        this.onTouchClickListener = onTouchClickListener;
    }

    /**
     * 设置笔类型
     */
    public void setPaintType(int paintType) {
        // The same type is ignored. Otherwise the xfermode and width are swapped: CLEAR with the
        // eraser size, or normal with the pen size.
        if (this.paintType == paintType) {
            return;
        }
        this.paintType = paintType;
        if (paintType == 1001) {
            penPaint.setXfermode(null);
            penPaint.setStrokeWidth(mPenSize);
        } else if (paintType == 1002) {
            penPaint.setXfermode(clearMode);
            penPaint.setStrokeWidth(mEraserSize);
        }
    }

    /**
     * Affects only future strokes, because committed strokes keep their own copy of the paint.
     */
    public void setPaintColor(int color) {
        penPaint.setColor(color);
    }

    /**
     * Changes the visible width only while the pen is active; otherwise it is stored for the next
     * switch back to the pen.
     */
    public void setPaintWitdh(int witdh) {
        this.mPenSize = witdh;
        if (paintType == 1001) {
            penPaint.setStrokeWidth(witdh);
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(TextVO textVO) {
        // Reads selectTextInfo, so it must run after the first draw has created it.
        StickerTextInfo currentText = selectTextInfo.curSelectTextInfo;
        if (currentText != null) {
            currentText.setColor(textVO);
            invalidate();
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        // 4000 是文字颜色, 其他是背景颜色;
        if (textColorType == 4000) {
            // Only one stored color changes, but both are applied to the selected text, so it
            // takes the current text and background colors together.
            this.textColor = textColor;
        } else {
            this.textBackGroundColor = textColor;
        }
        StickerTextInfo currentText = selectTextInfo.curSelectTextInfo;
        if (currentText != null) {
            currentText.getmPaint().setColor(this.textColor);
            currentText.getBackGroundPaint().setColor(this.textBackGroundColor);
            invalidate();
        }
    }

    /**
     * 设置文字颜色类型
     *
     * @param textColorType
     */
    public void setTextColorType(int textColorType) {
        this.textColorType = textColorType;
    }

    /**
     * 设置图形颜色
     */
    public void setFigureColor(int color) {
        // Recolors the selected figure only in 2002; in all cases the color is used for the next
        // figure or line.
        this.figureColor = color;
        if (figureMode == 2002 && selectFigureInfo != null && selectFigureInfo.curSelectFigureInfo != null) {
            selectFigureInfo.curSelectFigureInfo.getmPaint().setColor(color);
        }
        invalidate();
    }

    /**
     * 设置背景颜色
     */
    public void setBacGroundColor(int color) {
        // Sets both the on-screen board fill and the export background.
        this.backGroundColor = color;
        cavasPaint.setColor(backGroundColor);
        invalidate();
    }

    /**
     * Returns null when no text is selected.
     */
    public StickerTextInfo getSelectText() {
        return selectTextInfo.curSelectTextInfo;
    }

    public int getPaintType() {
        return paintType;
    }

    /**
     * Returns null when nothing is drawn. Otherwise the cropped bitmap goes into EditorBitmapCache
     * under "INPUT_BITMAP", and the returned info holds its position relative to the view center
     * and its width as a fraction of the view width.
     */
    public CutoutBitmapInfo getCutoutBitmapInfo() {
        CutoutBitmapInfo cutoutBitmapInfo = new CutoutBitmapInfo();
        Bitmap cutBitmap = getCutBitmap();
        if (cutBitmap == null) {
            return null;
        }
        // 因为缩放的倍数所以就用用等比例
        float widthPercent = finalRectF.width() / getWidth();
        float right = finalRectF.right;
        // 设置截取图相对于画布的中心位置;x 轴 y 轴不同时也没问题
        cutoutBitmapInfo.setScale(widthPercent);
        // Example: a view 1000 wide with content starting at x 300 gives 200.
        cutoutBitmapInfo.setCutOutX(-finalRectF.left + getWidth() / 2);
        cutoutBitmapInfo.setCutOutY(-finalRectF.top + getHeight() / 2);
        // 去除透明边;
        cutBitmap = BitmapUtil.removeTransparency(cutBitmap);
        EditorBitmapCache.getInstance().put("INPUT_BITMAP", cutBitmap);

        return cutoutBitmapInfo;
    }

    /**
     * 将所有图片编辑后导出图片
     *
     * @return
     */
    public Bitmap getFinalSkectchBitmap() {
        // Renders at the 562 base width: the factor 562 / canvasWidth / scale takes a 2x zoom on a
        // 1000-wide board from 2000 to 562. It then recenters, draws, crops, and restores the zoom
        // and offset whether or not there is content.
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        // 以562作为基础宽度进行缩放
        float finalScale = (float) 562 / canvasWidth;
        updateAllScale(finalScale * 1 / scale, true);
        float offsetX = (canvasRect.centerX() - (canvasLeft + canvasRight) / 2f);
        float offsetY = (canvasRect.centerY() - (canvasTop + canvasBottom) / 2f);
        // The home rect is centered on the view, so this offset and the restoring one below both
        // bring the board to the view center.
        updateAllOffset(offsetX, offsetY, true);
        // 把图片绘制到画板上面来
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }


        drawTranslateRect(mPenCanvas);

        getFinalBitmapRect();
        if (finalRectF.width() == 0 || finalRectF.height() == 0) {
            // 配置参数重新刷新;
            scale = 1f;
            canvasDx = 0;
            canvasDy = 0;
            updateAllScale(1 / finalScale, true);
            updateAllOffset(canvasRect.centerX() - getWidth() / 2, (canvasRect.centerY() - getHeight() / 2), true);
            invalidate();

            return null;
        }

        // 配置参数重新刷新;
        scale = 1f;
        canvasDx = 0;
        canvasDy = 0;
        updateAllScale(1 / finalScale, true);
        updateAllOffset(canvasRect.centerX() - getWidth() / 2, (canvasRect.centerY() - getHeight() / 2), true);
        invalidate();


        // The crop is taken from mPenBitmap after the restore steps, which only change coordinates
        // and schedule a redraw.
        return BitmapUtil.removeTransparency(mPenBitmap);
    }

    /**
     * Renders the board at the 562 base width, then copies the part under canvasRect into the
     * reused 562x900 bitmap over the board color before restoring the zoom and offset.
     */
    public Bitmap getFinalBackGroundDrawBitmap() {

        isDrawingPen = false;
        isShowTextHelp = false;
        // 以562作为基础宽度进行缩放
        float finalScale = (float) 562 / canvasWidth;
        updateAllScale(finalScale * 1 / scale, true);
        float offsetX = (canvasRect.centerX() - (canvasLeft + canvasRight) / 2f);
        float offsetY = (canvasRect.centerY() - (canvasTop + canvasBottom) / 2f);
        updateAllOffset(offsetX, offsetY, true);
        // 把图片绘制到画板上面来
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        drawTranslateRect(mPenCanvas);
        scale = 1f;
        canvasDx = 0;
        canvasDy = 0;
        // 创建背景的Bitmap
        if (backDrawBitmap == null) {
            // Created once and reused, so each call overwrites the bitmap returned by the previous
            // one.
            backDrawBitmap = Bitmap.createBitmap(562, 900, Bitmap.Config.ARGB_8888);
            backDrawCavas = new Canvas(backDrawBitmap);
            backDrawCavas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        backDrawCavas.drawRect(0, 0, 562, 900, cavasPaint);
        // 把舞台上面的图片绘制上去
        backDrawCavas.drawBitmap(mPenBitmap, -canvasRect.left, -canvasRect.top, null);
        // 配置参数重新刷新;
        updateAllScale(1 / finalScale, true);
        updateAllOffset(canvasRect.centerX() - getWidth() / 2, (canvasRect.centerY() - getHeight() / 2), true);
        invalidate();
        return backDrawBitmap;
    }

    /*
     * 截取图片
     * */
    private Bitmap getCutBitmap() {
        // Takes two passes: it first renders without texts to measure the content, then returns
        // null if empty or re-renders with texts. The result is mPenBitmap itself, so later
        // drawing changes it.
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        // 缩放还原;
        updateAllScale(1 / scale, true);
        // Resets zoom and pan so the crop rect is measured against the board at home size.
        updateAllOffset(canvasRect.left - canvasLeft, canvasRect.top - canvasTop, true);
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        getFinalBitmapRect();
        scale = 1f;
        canvasDx = 0;
        canvasDy = 0;

        if (finalRectF.width() == 0 || finalRectF.height() == 0) {

            return null;
        }
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }

        drawTranslateRect(mPenCanvas);

        return mPenBitmap;

    }

    /**
     * 获取最终的背景编辑参数
     *
     * @return
     */
    public FinalBgEditInfo getFinalBackGroud() {
        // Builds the background result at stage scale (562 / stage width): dx is the board
        // center's offset from the stage center in x, dy the same in y with up positive. The board
        // is moved to the origin, drawn into a fresh bitmap, then offset back before unscaling,
        // because scaling pivots on the view center.
        FinalBgEditInfo finalBgEditInfo = new FinalBgEditInfo();
        finalBgEditInfo.setStageRect(stageRect);
        // 中心点的x 偏移量
        float disX = stageRect.centerX() - canvasRect.centerX();
        float disY = canvasRect.centerY() - stageRect.centerY();
        float zoom = (float) 562 / stageRect.width();
        float tempWidth = canvasRect.width() * zoom;
        float tempHeight = canvasRect.height() * zoom;
        // 中心点的x;y 偏移量
        finalBgEditInfo.setDx(disX * zoom);
        finalBgEditInfo.setDy(disY * zoom);
        Bitmap tempBitmap = Bitmap.createBitmap((int) tempWidth, (int) tempHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Scaling first means the offset below uses the already-scaled canvasRect, which moves its
        // top-left to (0, 0).
        updateAllScale(zoom, true);
        float offsetX1 = -canvasRect.left;
        float offsetY1 = -canvasRect.top;
        updateAllOffset(-offsetX1, -offsetY1, true);
        drawBackground(tempCanvas);
        // drawPens also clears mPenBitmap; the final invalidate repaints it for the screen.
        drawPens(tempCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(tempCanvas, mTextList.get(i));
        }
        updateAllOffset(offsetX1, offsetY1, true);

        updateAllScale(1 / zoom, true);
        invalidate();
        finalBgEditInfo.setBitmap(tempBitmap);

        return finalBgEditInfo;

    }


    /**
     * 是否未编辑过
     *
     * @return
     */
    public boolean isEmpty() {
        // Uncommitted figures in mFigureEditList do not count as edits.
        return !isBackgroundDraw && !isBackground && editImageInfo == null && mDrawingList.size() < 1 && mTextList.size() < 1;
    }

    /**
     * scale 包含了所有图片的缩放倍数 注意底图还有一些不同可能需要单独设置;
     */
    public void setScale(float scale) {
        // Applies a relative zoom step and keeps scale as the product of all steps, for the
        // pinch-release clamp and the exports.
        this.scale *= scale;
        updateAllScale(scale, true);
        invalidate();

    }

    /**
     * Pans everything including texts; dx and dy move content by their negatives, as in
     * updateAllOffset.
     */
    public void setOffset(float dx, float dy) {
        updateAllOffset(dx, dy, true);
        invalidate();
    }



    /**
     * 设置是否正在绘制线条
     *
     * @param isDrawingLine 是否正在绘制线条
     */
    public void setIsDrawingLine(boolean isDrawingLine) {
        // Entering line drawing clears the figure selection so the next drag starts a new line;
        // leaving it returns to idle.
        this.isDrawingLine = isDrawingLine;
        isShowFigureHelp = false;
        if (isDrawingLine) {
            figureMode = 20018;
            selectFigureInfo.curSelectFigureInfo = null;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureIndex = -1;
        } else {

            figureMode = 2001;

        }
        invalidate();
    }

    public void setBackgroundDraw(boolean backgroundDraw) {
        isBackgroundDraw = backgroundDraw;
    }

    /**
     * Must be called before the first frame in board mode, because onDraw builds canvasRect from
     * these values only once.
     */
    public void initCavasSize(float canvasWidth, float canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Blocks pinch scaling while true, and text hit-testing receives it.
     */
    public void setTextInputing(boolean b) {

        this.isTextInputing = b;
        invalidate();
    }

    // 以下是放大放小动画

    public final void startFigureAnimition() {
        // The timer and its tick counter are created once and reused. Each tick scales the
        // selected figure about the view center and posts a redraw to the view's thread; the
        // eighth tick stops the timer and releases isAddingView.
        if (figureStartTimeHelper == null) {
            figureStartTimeHelper = new TimerHelper(20, new TimerHelper.TimeProcessor() {
                public int i = 0;

                @Override
                public void process() {

                    if (selectFigureInfo == null || selectFigureInfo.curSelectFigureInfo == null) {
                        return;
                    }

                    RectUtil.scaleRect(selectFigureInfo.curSelectFigureInfo.getRectF(), 1.31f, getWidth(), getHeight());
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    i++;
                    if (i == 8) {
                        figureStartTimeHelper.stopTime();
                        isAddingView = false;
                        i = 0;
                    }
                }
            });
        }
        figureStartTimeHelper.startTime();
    }


    /**
     * 删除选中图形
     */
    public void deleteFigure() {
        // Deletes only in 2002 with a valid index; afterwards line drawing resumes if it is on.
        if (isAddingView) {
            return;
        }
        if (figureMode == 2002) {
            if (selectFigureInfo.curSelectFigureIndex < 0 || selectFigureInfo.curSelectFigureIndex >= mFigureEditList.size()) {
                return;
            }
            if (isDrawingLine) {
                figureMode = 20018;
            } else {
                figureMode = 2001;
            }
            mFigureEditList.remove(selectFigureInfo.curSelectFigureIndex);
            selectFigureInfo.curSelectFigureInfo = null;
            selectFigureInfo.curSelectFigureIndex = -1;
            selectFigureInfo.lastSelectFigureIndex = -1;
            isShowFigureHelp = false;
            invalidate();
        }


    }

    /**
     * Enters center mode with offsets given by the caller, counted from the content center with y
     * up; it resets the zoom and pan bookkeeping fields.
     */
    public void setCenterXY(float xPoint, float yPoint) {
        mode = 3;
        isCenterEdited = true;
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        scale = 1f;
        canvasDx = 0;
        canvasDy = 0;
        centerPoint.setFinalX(xPoint);
        centerPoint.setFinalY(yPoint);


    }


    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * 获取之前编辑图的中心点的位置
     *
     * @return
     */

    public CenterPointInfo getEditCenterPoint() {
        // Measures the marker from the edit image's center in view pixels, then converts to bitmap
        // pixels: an image shown 281 wide from a 562-wide bitmap doubles both offsets. Requires
        // editImageInfo.
        centerPoint.setFinalX(centerPoint.x
                - editImageInfo.getRectF().left
                - (editImageInfo.getRectF().width() / 2f));
        centerPoint.setFinalY(-(centerPoint.y
                - editImageInfo.getRectF().top - (editImageInfo.getRectF().height() / 2f)));


        // 此处采用等比
        float widthPercent = editImageInfo.getBitmapRect().width() / editImageInfo.getRectF().width();
        centerPoint.finalX *= widthPercent;
        centerPoint.finalY *= widthPercent;
        return centerPoint;
    }


    public CenterPointInfo getCenterPoint() {
        return centerPoint;
    }

    public boolean isDrawingLine() {
        return isDrawingLine;
    }

    /**
     * Recycles the bitmaps and stops both timers; the view cannot draw afterwards.
     */
    public void onDestroy() {


        if (mPenBitmap != null)
            mPenBitmap.recycle();


        if (backDrawBitmap != null) {
            backDrawBitmap.recycle();
        }
        if (centerPointBitmap != null) {
            centerPointBitmap.recycle();
        }

        rectHelper.onDestroy();
        if (mTimerHelper != null) {
            mTimerHelper.stopTime();
        }
        if (figureStartTimeHelper != null) {
            figureStartTimeHelper.stopTime();
        }
    }

    /**
     * onHideKeyBoard receives -99 when touches are blocked and otherwise the selected text's
     * index; onShowKeyBoard also receives the bottom edge of the text.
     */
    public interface OnTouchClickListener {
        //键盘隐藏
        void onHideKeyBoard(int index);

        //键盘显示
        void onShowKeyBoard(int index, float ypoint);

        //隐藏工具栏菜单栏
        void onMove();

        //显示工具栏菜单栏
        void onUP();

        //停止画线
        void onStopDrawingLine();
    }
}
