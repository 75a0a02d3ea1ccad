/*
 * A custom Android view that runs a sketch editor. It sizes a fixed stage rectangle from the
 * view's size and keeps a canvas rectangle that RectHelper pans and zooms. Touches go to the
 * current IPaint tool, to the re-edit layer, or to the straw color picker. It renders the
 * background, the committed drawings, the texts and any figures still being edited through an
 * offscreen pen bitmap. Committed and edit-session items live in shared lists, and the current
 * tool's mode decides which of two undo managers is used. Layout runs from onSizeChanged through
 * init and then initRect, and the export methods temporarily re-zoom the canvas to draw into a new
 * bitmap before undoing those transforms.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.action.CreateDrawAction;
import cn.melberix.android.sketch.action.CreateDrawWhenReEdit;
import cn.melberix.android.sketch.action.CreateDrawsAction;
import cn.melberix.android.sketch.action.CreateFigureAction;
import cn.melberix.android.sketch.action.CreateTextAction;
import cn.melberix.android.sketch.action.ModifyFloorAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.activity.ICutActivity;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasStrawColorLintener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.ReportParams;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.ColorUtils;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.ScreenUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.intercepter.TouchDownIntercepter;
import cn.melberix.android.sketch.view.paint.BackGroundPaint;
import cn.melberix.android.sketch.view.paint.EreaserPaint;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.ReEditPaint;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc   : 画布的中央控制类，所有的业务逻辑都在这里
 */
public class SketchViewV5 extends View implements SketchControll {
    /**
     * Set through bindActivity; sendReport does nothing while this is null.
     */
    public SketchActivity2 activity;
    /**
     * Passed to the background when the canvas rect is bound; a value of 3 makes onDraw outline
     * the stage and shade the canvas outside it.
     */
    public int currentType = 0;

    //画布的框
    public RectF canvasRect;
    //变形框
    public RectHelper rectHelper;
    //背景的画笔
    public BackGroundPaint backGroundPaint;


    /**
     * Centre of the sketch area, set in initRect; quitStrawColor moves the pick point back here.
     */
    public float centerX;
    public float centerY;
    /**
     * Stage unit in pixels, canvasHeight / 375; every stage-relative size (pen width, rings,
     * frame) is a multiple of it, so a 1600 px tall portrait stage gives about 4.27 px per unit.
     */
    public float unitSize;

    public float canvasWidth;
    public float canvasHeight;

    public float initCanvasWidth;
    public float initCanvasHeight;

    /**
     * Stage frame centred in the sketch area; canvasRect starts equal to it and then moves and
     * zooms while this stays fixed until the next layout.
     */
    public RectF stageRect;

    /**
     * Compared squared against the squared drag distance in ACTION_MOVE.
     */
    public int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Touch reference point: in pick mode it moves with every accepted move, so each delta is
     * incremental; otherwise it stays at the down position and the delta is the total drag.
     */
    public float touchX;
    public float touchY;
    /**
     * When true, every touch is handed to rectHelper.handleScale unless pick or background-preview
     * mode is active.
     */
    public boolean isScaling;
    /**
     * Latches once the drag passes the slop, so later small moves still count as moving.
     */
    public boolean isMove;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean isDrawing = false;
    /**
     * While true and the current tool is a ScrawlPaint, drawCanvas overlays that tool's bitmap
     * stretched to the canvas rect.
     */
    public boolean isTuyaing = false;

    /**
     * 不确定是否需要刷新画图层
     */
    @Override
    public void setNeedUpdatePen(boolean needUpdatePen) {
        this.needUpdatePen = needUpdatePen;
    }

    /**
     * Read by drawCanvas: false skips rebuilding the pen bitmap for one frame and drawCanvas then
     * sets it back to true, so one false suppresses exactly one rebuild.
     */
    public boolean needUpdatePen = false;
    /**
     * Active tool; null means no tool, and then touches inside the canvas go to reEditPaint and
     * moves clear both selections.
     */
    public IPaint curPaint;
    //画笔画板
    public Bitmap mPenBitmap;
    /**
     * Canvas over mPenBitmap, which has the sketch size; both are recreated on every initRect and
     * tools draw their touch output into it.
     */
    public Canvas mPenCanvas;

    /**
     * Listener lists; the add methods below skip null and anything already present by equals.
     */
    public List<ChangePaintListener> changePaintListeners = new ArrayList<>();
    public List<CanvasScaleListener> canvasScaleListeners = new ArrayList<>();
    public List<CanvasTranslateListener> canvasTranslateListeners = new ArrayList<>();
    public List<CanvasStrawColorLintener> canvasStrawColorLinteners = new ArrayList<>();
    public List<CanvasPenUpdateListener> canvasPenUpdateListeners = new ArrayList<>();
    public List<CanvasVariableWather> canvasVariableWathers = new ArrayList<>();

    /**
     * Checked in order on a down inside the canvas; the first one that claims the touch supplies
     * the tool that handles it.
     */
    public List<TouchDownIntercepter> interceptors = new ArrayList<>();

    /**
     * Replaced by each export method with the output bitmap's rectangle anchored at 0,0;
     * getCutoutBitmapInfo reads it right after getCutBitmap.
     */
    public RectF finalRectF;
    public Paint cavasPaint;

    public boolean isLandscapeStage() {
        return isLandscapeStage;
    }

    /**
     * Landscape and portrait use different stage formulas, so switching reruns the whole layout.
     */
    public void setLandscapeStage(boolean landscapeStage) {
        isLandscapeStage = landscapeStage;

        notifySizeChange();
    }

    public boolean isInitRect = true;
    public boolean isLandscapeStage = false;

    /**
     * Figures of the current mode-1 edit session, each with its own undo history; confirming moves
     * them into mDrawingList.
     */
    public List<StickerFigureInfo> mFigureEditList = new ArrayList<>();
    /**
     * Committed strokes and figures, redrawn into the pen bitmap whenever it is rebuilt.
     */
    public List<StickerFigureInfo> mDrawingList = new ArrayList<>();
    public List<StickerTextInfo> mTextList = new ArrayList<>();

    /*****************************移动旋转的信息展示***********************************/
    /**
     * 文字选中的信息
     */
    public SelectTextInfo selectTextInfo;
    /**
     * 图形选中的信息
     */
    public SelectFigureInfo selectFigureInfo;
    /**
     * Sets the anti-alias and bitmap-filter flags on every paint drawn through a canvas that uses
     * this filter, and clears none.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


    /**
     * Global history for drawings and texts; the figure manager serves only the mode-1 session and
     * is reset when that session is confirmed or dropped.
     */
    public UndoRedoManager globalUndoRedoManager;
    public UndoRedoManager figureUndoRedoManager;

    @Override
    public UndoRedoManager getFigureUndoRedoManager() {
        return figureUndoRedoManager;
    }

    @Override
    public void updateFigureSelectStatus() {
        // Pushes the current figure selection to every watcher.
        for (CanvasVariableWather canvasVariableWather : canvasVariableWathers) {
            canvasVariableWather.selectFigureChanged(selectFigureInfo);
        }
    }

    @Override
    public void updateTextSelectStatus() {
        for (CanvasVariableWather canvasVariableWather : canvasVariableWathers) {
            canvasVariableWather.selectTextChanged(selectTextInfo);
        }
    }

    /**
     * Watchers receive the live canvasRect object, not a copy.
     */
    public void notifyCanvasRectChanged() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.onCanvasRectChanged(canvasRect);
        }
    }

    public void updateBGPreviewModel() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.bgPreviewModelChanged(isBGPreviewModel);
        }
    }

    /**
     * While true most touch handling is skipped, and the first lift clears it and notifies
     * watchers.
     */
    public boolean isBGPreviewModel;

    /**
     * Only opening the background preview is reported; closing it is not.
     */
    @Override
    public void changeBGBitmap(boolean open) {
        if (open) {
            sendReport("背景预览", null);
        }
        backGroundPaint.changeBGModel(open, this);
    }

    @Override
    public UndoRedoManager getGlobalUndoRedoManager() {
        return globalUndoRedoManager;
    }

    public IPaint getCurIPaint() {
        return curPaint;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Delegates with defStyle 0.
     */
    public SketchViewV5(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds all paints before any layout, so init can set stroke widths. shadowPaint alpha 153 of
     * 255 dims by 60%. The pick zoom factor is 2, and both undo managers exist from here on.
     */
    public SketchViewV5(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);
        finalRectF = new RectF();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        backGroundPaint = new BackGroundPaint(getContext());
        matrix = new Matrix();
        pickZoomerScale = 2;
        matrix.setScale(pickZoomerScale, pickZoomerScale);
        pickColorZoomerPath = new Path();
        pickColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        pickColorPaint.setAntiAlias(true);
        centerPoint = new CenterPointInfo();


        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setColor(Color.rgb(136, 79, 235));
        shadowPaint = new Paint();
        shadowPaint.setAlpha(153);
        initStagePaint();

        globalUndoRedoManager = new UndoRedoManager(this);
        figureUndoRedoManager = new UndoRedoManager(this);
    }

    public Paint pickColorPaint;
    public CenterPointInfo centerPoint;
    public Paint penPaint;
    /**
     * Set by insertTextList and passed to rectHelper for scale checks and text hit testing.
     */
    public boolean isTextInputing = false;
    /**
     * Snapshot of the re-edit element's rect in export-bitmap coordinates, taken by
     * getCanvasBitmap and used by getCanvasActor to crop.
     */
    public RectF reEditPaintRect;
    /**
     * Created lazily in initRect the first time a re-edit bitmap is supplied, then kept and
     * rebound on later layouts.
     */
    public ReEditPaint reEditPaint;
    public Paint shadowPaint;

    /**
     * Returns the shared stroke Paint, not the IPaint tool; getCurIPaint returns the tool.
     */
    public Paint getCurPaint() {
        return penPaint;
    }

    @Override
    public RectHelper getRectHelper() {
        return rectHelper;
    }


    @Override
    public List<StickerFigureInfo> getmDrawingList() {
        return mDrawingList;
    }

    @Override
    public List<StickerFigureInfo> getmFigureEditList() {
        return mFigureEditList;
    }

    @Override
    public List<StickerTextInfo> getmTextList() {
        return mTextList;
    }

    @Override
    public void addChangePaintListener(ChangePaintListener changeSelectListener) {
        if (changeSelectListener == null) {
            return;
        }
        if (!changePaintListeners.contains(changeSelectListener)) {
            changePaintListeners.add(changeSelectListener);
        }
    }

    @Override
    public void addCanvasScaleListener(CanvasScaleListener canvasScaleListener) {
        if (canvasScaleListener == null) {
            return;
        }
        if (!canvasScaleListeners.contains(canvasScaleListener)) {
            canvasScaleListeners.add(canvasScaleListener);
        }
    }

    @Override
    public void addCanvasTranslateListener(CanvasTranslateListener listener) {
        if (listener == null) {
            return;
        }
        if (!canvasTranslateListeners.contains(listener)) {
            canvasTranslateListeners.add(listener);
        }
    }

    @Override
    public void addCanvasStrawColorLintener(CanvasStrawColorLintener listener) {
        if (listener == null) {
            return;
        }
        if (!canvasStrawColorLinteners.contains(listener)) {
            canvasStrawColorLinteners.add(listener);
        }
    }

    @Override
    public void addCanvasVariableWather(CanvasVariableWather wather) {
        if (wather == null) {
            return;
        }
        if (!canvasVariableWathers.contains(wather)) {
            canvasVariableWathers.add(wather);
        }
    }

    /**
     * Synchronized on the view; each listener receives the change factor together with the live
     * canvasRect.
     */
    public synchronized void notifyCanvasScale(float changeScale) {
        for (CanvasScaleListener canvasScaleListener : canvasScaleListeners) {
            canvasScaleListener.onScale(changeScale, canvasRect);
        }
    }

    public synchronized void notifyStrawColor(int color) {
        for (CanvasStrawColorLintener canvasScaleListener : canvasStrawColorLinteners) {
            canvasScaleListener.onStrawColor(color);
        }
    }

    public synchronized void notifyCanvasTranslate(float dx, float dy) {
        for (CanvasTranslateListener listener : canvasTranslateListeners) {
            listener.onTranslate(dx, dy, canvasRect);
        }
    }

    public RectF getCanvasRect() {
        return canvasRect;
    }

    /**
     * Every size change rebuilds stage and canvas, so any pan or zoom is reset to the stage.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        notifySizeChange();
    }

    /**
     * Order matters: init computes stageRect, initRect depends on it, and only then are watchers
     * told the canvas is ready.
     */
    public final void notifySizeChange() {
        init();
        initRect(bgBitmap, srcBitmap, reEditBitmap);
        for (CanvasVariableWather variableWather : canvasVariableWathers) {
            variableWather.onReady(canvasRect);
        }
        refresh();
    }

    public final void init() {

        // Landscape takes the width left after a side panel (204 dp, or 255 dp on a pad) and
        // derives the height from it; portrait uses the full height and derives the width, both
        // with the same 0.6244533 ratio.
        if (isLandscapeStage) {
            //横屏必须要从新计算一个宽度
            int minWidth = MelberixSketch.instance().isPad ? 255 : 204;
            canvasWidth = getWidth() - UiUtil.dp2px(getContext(), minWidth);
            initCanvasWidth = canvasWidth;

            canvasHeight = 0.6244533f * canvasWidth;
            initCanvasHeight = canvasHeight;

            unitSize = canvasHeight / 375;
        } else {
            // Example: a view 1600 px tall gives a width of 999.125 and a unitSize of about 4.267.
            canvasWidth = 0.6244533f * getHeight();
            initCanvasWidth = canvasWidth;
            canvasHeight = getHeight();
            initCanvasHeight = canvasHeight;
            unitSize = canvasHeight / 375;
        }

        // Centred in getSketchWidth/Height, which fall back to screen size, so with a 1080 px
        // sketch width the 999.125 px stage starts at about 40.44.
        float stageLeft = (getSketchWidth() - canvasWidth) / 2;
        float stageRight = (getSketchWidth() + canvasWidth) / 2;
        float stageTop = (getSketchHeight() - canvasHeight) / 2;
        float stageBottom = (getSketchHeight() + canvasHeight) / 2;

        if (stageRect == null) {
            stageRect = new RectF();
        }

        stageRect.set(stageLeft, stageTop, stageRight, stageBottom);

        // On the first layout rectHelper is still null, so this falls back to unscaled units: 20 ×
        // 4.267 truncates to 85 px.
        penPaint.setStrokeWidth(getScaledSize(20));
        mStagePaint.setStrokeWidth(getUnScaledSize(2));
    }

    public Bitmap bgBitmap;
    public Bitmap srcBitmap;
    public Bitmap reEditBitmap;

    /**
     * Stores the bitmaps so that later layouts can rebind them; initRect returns early until the
     * first layout has produced stageRect.
     */
    public void bindType(int currentType, boolean isBGPreviewModel, Bitmap backgroundBitmap, Bitmap material, Bitmap reEditBitmap) {
        this.currentType = currentType;
        bgBitmap = backgroundBitmap;
        srcBitmap = material;
        this.reEditBitmap = reEditBitmap;
        this.isBGPreviewModel = isBGPreviewModel;

        initRect(backgroundBitmap, material, reEditBitmap);
    }

    /**
     * Resets canvasRect to stageRect, which discards pan and zoom, then rebinds background,
     * re-edit layer and RectHelper to the new rects.
     */
    public final void initRect(Bitmap curBackgroundBitmap, Bitmap srcMaterial, Bitmap reEditBitmap) {
        if (stageRect == null) {
            return;
        }
        if (canvasRect == null) {
            canvasRect = new RectF();
        }
        canvasRect.set(stageRect);

        backGroundPaint.bindCanvasRect(canvasRect, stageRect, currentType, curBackgroundBitmap, srcMaterial, isLandscapeStage);
        notifyCanvasRectChanged();

        // A re-edit layer is created only for a non-null bitmap; an existing one is rebound even
        // when the new bitmap is null.
        if (reEditBitmap != null && this.reEditPaint == null) {
            reEditPaint = new ReEditPaint(this);
        }
        if (reEditPaint != null) {
            reEditPaint.bindBitmap(canvasRect, reEditBitmap, isLandscapeStage);
        }
        if (rectHelper == null) {
            rectHelper = new RectHelper(getContext());
        }
        rectHelper.init(this, getSketchWidth(), getSketchHeight(), canvasRect, stageRect);
        //画板层
        if (mPenBitmap != null) {
            // The old pen bitmap is recycled before the new one is created; its contents are
            // rebuilt from the lists the next time drawCanvas rebuilds.
            mPenBitmap.recycle();
            mPenBitmap = null;
        }
        mPenBitmap = Bitmap.createBitmap(getSketchWidth(), getSketchHeight(), Bitmap.Config.ARGB_8888);
        mPenCanvas = new Canvas(mPenBitmap);
        mPenCanvas.setDrawFilter(drawFilter);
        // Centre and pick point both start at the middle of the sketch area.
        centerX = pickColorX = getSketchWidth() / 2.0f;
        centerY = pickColorY = getSketchHeight() / 2.0f;

        // Both require rectHelper, created above, and each builds its selection object only once.
        initFigureBitmap();
        initTextBitmap();
        if (isBGPreviewModel) {
            updateBGPreviewModel();
        }
        refresh();
    }

    /**
     * Needs rectHelper, so it only works after initRect has run.
     */
    public void refreshSrcBitmap(Bitmap bitmap) {
        backGroundPaint.refreshSrcBitmap(bitmap, this);
        rectHelper.updateCanvasRect(canvasRect);
    }

    /**
     * New text takes the current pen color, becomes the selection, gets a global undo entry and
     * switches on text input. selectTextInfo must already exist.
     */
    @Override
    public void insertTextList(StickerTextInfo stickerTextInfo) {
        stickerTextInfo.getmPaint().setColor(penPaint.getColor());
        stickerTextInfo.updateRect();
        mTextList.add(stickerTextInfo);
        selectTextInfo.updateSelInfo(stickerTextInfo);
        globalUndoRedoManager.addUndo(new CreateTextAction(stickerTextInfo, true));
        isTextInputing = true;
        invalidate();
    }


    public void notifySaveDrawingPath() {
        if (curPaint != null) {
            curPaint.doSomethingBeforeScale();
        }
    }


    /**
     * Returns early after the first call, so the edit list is cleared only when the selection
     * object is first built.
     */
    public final void initFigureBitmap() {
        if (selectFigureInfo != null) {
            return;
        }
        selectFigureInfo = new SelectFigureInfo();
        selectFigureInfo.bindSelectFigureInfo(this);
        rectHelper.initFigureRect();
        mFigureEditList.clear();
    }

    public final void initTextBitmap() {
        if (selectTextInfo != null) {
            return;
        }
        selectTextInfo = new SelectTextInfo();
        selectTextInfo.bindSelectTextInfo(this);
        rectHelper.initTextRect();
    }

    public void setScaling(boolean scaling) {
        isScaling = scaling;
    }

    public RectF getStageRect() {
        return stageRect;
    }

    /**
     * Always consumes the event. It works on a copy taken with obtain, which is recycled on both
     * the scaling early return and the normal exit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits; secondary-pointer actions then match no case
        // below.
        action = action & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();

        MotionEvent dresEvent = MotionEvent.obtain(event);
        // RectHelper sees every event first, and isScaling is read straight after it.
        rectHelper.checkScale(dresEvent, isTextInputing);

        //如果是缩放
        if (isScaling && !isPickColorModel && !isBGPreviewModel) {
            rectHelper.handleScale(dresEvent, stageRect);
            dresEvent.recycle();
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDrawing = true;
                isMove = false;
                if (isBGPreviewModel) {
                    break;
                }
                // Stores the down position as the reference for move deltas.
                touchX = dresEvent.getX();
                touchY = dresEvent.getY();

                // Pick mode only resets the moved flag, so a later lift can tell a tap from a
                // drag.
                if (isPickColorModel) {
                    isPickMoved = false;

                } else {
                    isDownConform = false;
                    //如果现在在点击画布范围内
                    if (canvasRect.contains(x, y)) {
                        // Records whether the gesture started inside the canvas; move and up
                        // events reach a tool or the re-edit layer only when it did.
                        isDownConform = true;
                        TouchDownIntercepter interceptor = null;
                        //看看有没有拦截器的
                        for (TouchDownIntercepter intercepter : interceptors) {
                            // The first interceptor that claims the point wins, and its tool
                            // becomes current without counting as a user click, so a text
                            // selection survives.
                            if (intercepter.intercept(curPaint, x, y)) {

                                interceptor = intercepter;
                                break;
                            }
                        }
                        if (interceptor != null) {
                            changePaint(interceptor.getmPaint(), false);
                        }
                        // The down event draws into the pen canvas through the tool, or through
                        // the re-edit layer when there is no tool.
                        if (curPaint != null) {
                            curPaint.onTouchEvent(dresEvent, mPenCanvas);
                        } else if (reEditPaint != null) {
                            reEditPaint.onTouchEvent(dresEvent, mPenCanvas);
                        }
                    } else {
                        //不在画布内，如果没有选中，就自动交给reEdit
                        if (selectTextInfo != null && selectTextInfo.hasSelected()) {

                            // A down outside the canvas first clears a text selection; only when
                            // no text is selected does the re-edit layer get onTouchOutside.
                            selectTextInfo.reset();
                            refresh();

                        } else {
                            if (reEditPaint != null) {

                                reEditPaint.onTouchOutside();
                            }
                        }

                    }

                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Delta from the reference point, which pick mode advances on each move.
                float dx = dresEvent.getX() - touchX;
                float dy = dresEvent.getY() - touchY;
                //开始移动
                boolean moving = (Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy) > TouchSlop * TouchSlop);
                // Squared distance is compared with the squared slop to avoid a square root: with
                // a slop of 8, dx = dy = 6 gives 72 > 64, which counts as moving.
                if (isMove || moving) {
                    isMove = true;
                    if (isBGPreviewModel) {
                        break;
                    }
                    if (isPickColorModel) {
                        isPickMoved = true;
                        // The pick point moves by the delta and is clamped to the part of
                        // canvasRect that lies inside the view; a canvas left of -50 clamps to 0.
                        pickColorX = pickColorX + dx;
                        pickColorY = pickColorY + dy;

                        float left = Math.max(canvasRect.left, 0);
                        float right = Math.min(canvasRect.right, getWidth());
                        float bottom = Math.min(canvasRect.bottom, getHeight());
                        float top = Math.max(canvasRect.top, 0);

                        if (pickColorX < left) {
                            pickColorX = left;
                        }
                        if (pickColorX > right) {
                            pickColorX = right;
                        }
                        if (pickColorY > bottom) {
                            pickColorY = bottom;
                        }
                        if (pickColorY < top) {
                            pickColorY = top;
                        }

                        touchX = dresEvent.getX();
                        touchY = dresEvent.getY();

                        refresh();

                    } else {

                        // With no tool, every move clears both selections and then drives the
                        // re-edit layer if the gesture began inside.
                        if (curPaint == null) {
                            //仅仅在表面画图元素
                            selectFigureInfo.reset();
                            selectTextInfo.reset();

                            if (isDownConform && reEditPaint != null) {
                                reEditPaint.onTouchEvent(dresEvent, mPenCanvas);
                            }
                        } else {
                            if (isDownConform) {
                                curPaint.onTouchEvent(dresEvent, mPenCanvas);
                            }
                        }


                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrawing = false;
                // Cancel is handled like up; the background preview ends on the first lift.
                if (isBGPreviewModel) {
                    isBGPreviewModel = false;
                    updateBGPreviewModel();
                } else if (isPickColorModel) {
                    // A tap without movement commits the picked color; after a drag pick mode
                    // stays on so that the user can adjust and tap again.
                    if (!isPickMoved) {
                        //位置没有变化
                        quitStrawColor();
                    }
                } else {

                    // With no tool the lift clears selections and finishes the re-edit gesture;
                    // otherwise the tool gets the lift only for gestures begun inside.
                    if (curPaint == null) {
                        selectFigureInfo.reset();
                        selectTextInfo.reset();

                        if (isDownConform && reEditPaint != null) {
                            reEditPaint.onTouchEvent(dresEvent, mPenCanvas);
                        }
                    } else {
                        if (isDownConform) {
                            curPaint.onTouchEvent(dresEvent, mPenCanvas);
                        }
                    }

                }

                break;
        }

        dresEvent.recycle();
        return true;
    }

    public long startPickColorTime;

    public void quitStrawColor() {
        if (Math.abs(startPickColorTime - System.currentTimeMillis()) < 400) {
            //刚进入吸色模式就抬起的点击，忽略
            return;
        }
        // Lifts within 400 ms of startStrawColor are ignored so that the tap that opened pick mode
        // does not close it; abs copes with a clock that moves backwards.
        isPickColorModel = false;
        pickColorX = centerX;
        pickColorY = centerY;
        // A fully transparent result (0) is reported as white.
        if (strawColor == 0) {
            strawColor = Color.WHITE;
        }
        notifyPickColorModeChanged();
        notifyStrawColor(strawColor);
        refresh();
    }

    /**
     * Layers in order: background, re-edit material, pen bitmap, re-edit helpers, pick magnifier,
     * stage frame for type 3, then the translate rect. All are drawn into one offscreen layer
     * covering the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (canvasRect == null) {
            return;
        }
        // Nothing is drawn before the first initRect has created canvasRect.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

        //画出背景
        backGroundPaint.onDraw(canvas, isPickColorModel, canvasRect);

        //图形层，文字层
        if (reEditPaint != null) {
            reEditPaint.drawMaterial(canvas);
        }

        drawCanvas(canvas, canvasRect);

        if (reEditPaint != null) {
            reEditPaint.drawHelper(canvas, rectHelper);
        }

        if (isPickColorModel) {
            drawPreview(canvas);
        }
        if (currentType == 3) {
            drawForwardRect(canvas);
        }


        rectHelper.drawTranslateRect(canvas, canvasRect);
        canvas.restoreToCount(sc);
    }

    /**
     * Export renderer: it clears the target, then draws background, re-edit material, drawings,
     * texts and mode-1 figures straight to the given canvas. Selection helpers are hidden during
     * the draw and shown again after it.
     */
    public final void drawCustomCanvas(Canvas cavas, RectF cutRect, Bitmap cutBitmap, boolean isCutBitmap) {
        cavas.setDrawFilter(drawFilter);
        cutBitmap.eraseColor(Color.TRANSPARENT);
        //画出背景
        backGroundPaint.drawBG(cavas, false, cutRect, true, isCutBitmap);


        //图形层，文字层
        if (reEditPaint != null) {
            reEditPaint.drawMaterial(cavas);
        }

        for (int i = 0; i < mDrawingList.size(); i++) {
            // Only committed drawings are told this is a cut render; texts and edit figures are
            // drawn with false.
            drawFigure(cavas, mDrawingList.get(i), false, true);
        }
        selectTextInfo.setShowHelper(false);
        selectFigureInfo.setShowHelper(false);
        if (mTextList.size() > 0) {
            drawTexts(cavas);
        }

        if (curPaint != null && curPaint.getMode() == 1) {
            drawFigures(cavas);
        }
        selectTextInfo.setShowHelper(true);
        selectFigureInfo.setShowHelper(true);
    }

    /**
     * Outlines the stage, then shades every side where canvasRect extends past it, leaving a
     * 1-unit gap left and right and a 3-unit gap above and below the frame line.
     */
    public final void drawForwardRect(Canvas canvas) {
        canvas.drawRect(stageRect.left, stageRect.top, stageRect.right, stageRect.bottom, mStagePaint);

        if (canvasRect.left < stageRect.left) {
            canvas.drawRect(canvasRect.left, canvasRect.top, stageRect.left - getUnScaledSize(1), canvasRect.bottom + 1, shadowPaint);
        }
        if (stageRect.right < canvasRect.right) {
            canvas.drawRect(stageRect.right + getUnScaledSize(1), canvasRect.top, canvasRect.right, canvasRect.bottom + 1, shadowPaint);
        }
        if (canvasRect.top < stageRect.top) {
            canvas.drawRect(canvasRect.left, canvasRect.top, canvasRect.right, stageRect.top - getUnScaledSize(3), shadowPaint);
        }
        if (canvasRect.bottom > stageRect.bottom) {
            canvas.drawRect(canvasRect.left, stageRect.bottom + getUnScaledSize(3), canvasRect.right, canvasRect.bottom, shadowPaint);
        }
    }

    public Paint mStagePaint;

    /**
     * Stroke width is set per layout in init, 2 stage units.
     */
    public final void initStagePaint() {
        mStagePaint = new Paint();
        mStagePaint.setStyle(Paint.Style.STROKE);
        mStagePaint.setColor(Color.WHITE);
    }


    public final void drawCanvas(Canvas cavas, RectF canvasRect) {

        //画笔层
        if (needUpdatePen) {
            // Rebuilds the pen layer from the lists; when rebuilding is skipped, the cached bitmap
            // is reused this frame.
            mPenBitmap.eraseColor(Color.TRANSPARENT);
            drawDrawings(mPenCanvas, mPenBitmap);
            if (mTextList.size() > 0) {
                drawTexts(mPenCanvas);
            }
            if (curPaint != null && curPaint.getMode() == 1) {
                drawFigures(mPenCanvas);
            }
        } else {
            needUpdatePen = true;
        }
        // The pen bitmap is in view coordinates, so it is drawn at the origin without scaling.
        cavas.drawBitmap(mPenBitmap, 0, 0, null);

        if (isTuyaing()) {
            IPaint iPaint = getCurIPaint();
            // Scrawl strokes in progress live in the tool's own bitmap, stretched over the given
            // canvas rect.
            if (iPaint instanceof ScrawlPaint) {
                ScrawlPaint scrawlPaint = (ScrawlPaint) iPaint;
                cavas.drawBitmap(scrawlPaint.getTuyaBitmap(), null, canvasRect, null);

            }
        }
    }

    public boolean isTuyaing() {
        return isTuyaing;
    }

    @Override
    public void setIsTuyaing(boolean isTuyaing) {
        this.isTuyaing = isTuyaing;
    }

    @Override
    public void setIsTextInputing(boolean isTextInputing) {
        this.isTextInputing = isTextInputing;
    }

    public Path pickColorZoomerPath;
    public Matrix matrix;
    /**
     * 外部指定的吸色点，一般是在中间
     */
    public float pickColorX;
    /**
     * Pick point in view coordinates; it starts at the centre and is clamped into the visible
     * canvas while dragging.
     */
    public float pickColorY;
    public int pickZoomerScale = 2;

    /**
     * Samples the color under the pick point first, then draws concentric rings of 41, 40, 37 (6
     * wide), 34 and 33 stage units, the last ring in the sampled color.
     */
    public final void drawPreview(Canvas cavas) {
        strawColor = getColorByXY(pickColorX, pickColorY);

        pickColorPaint.setStyle(Paint.Style.STROKE);
        pickColorPaint.setColor(0x1A000000);
        pickColorPaint.setStrokeWidth(getUnScaledSize(1));
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(40 + 1), pickColorPaint);

        pickColorPaint.setColor(0x33ffffff);
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(40), pickColorPaint);

        pickColorPaint.setStrokeWidth(getUnScaledSize(6));
        pickColorPaint.setColor(strawColor);
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(37), pickColorPaint);

        pickColorPaint.setStrokeWidth(getUnScaledSize(1));
        pickColorPaint.setColor(0x33ffffff);
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(34), pickColorPaint);

        pickColorPaint.setColor(0x1A000000);
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(33), pickColorPaint);

        // The magnified view is clipped to a 32-unit circle.
        int radius = getUnScaledSize(32);
        pickColorZoomerPath.reset();
        pickColorZoomerPath.addCircle(pickColorX, pickColorY, radius, Path.Direction.CCW);

        cavas.save();
        cavas.clipPath(pickColorZoomerPath);
        // Magnification is the zoom factor times the canvas zoom, for example 2 × 1.5 = 3.
        float scale = pickZoomerScale * rectHelper.getScale();
        cavas.drawColor(Color.TRANSPARENT);
        RectF curRect = new RectF(canvasRect);

        // The background is drawn through a copy of canvasRect scaled about the pick point, while
        // the other layers get a canvas scaled about the same point.
        RectUtil.scaleRect(curRect, scale, pickColorX, pickColorY);
        //背景层
        backGroundPaint.onDraw(cavas, true, curRect);
        cavas.save();
        cavas.scale(scale, scale, pickColorX, pickColorY);

        if (reEditPaint != null) {
            reEditPaint.drawMaterial(cavas);
        }
        drawCanvas(cavas, canvasRect);

        cavas.restore();

        // Crosshair rings of 7 and 5 units mark the exact sample point.
        pickColorPaint.setStyle(Paint.Style.STROKE);
        pickColorPaint.setColor(0x33000000);
        pickColorPaint.setStrokeWidth(getUnScaledSize(2));
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(6 + 1), pickColorPaint);


        pickColorPaint.setColor(Color.WHITE);
        cavas.drawCircle(pickColorX, pickColorY, getUnScaledSize(5), pickColorPaint);
    }

    public int strawColor;

    /**
     * Clamps only to the bitmap's last pixel; the touch handler already keeps the point at or
     * above 0.
     */
    public final int getColorByXY(float x, float y) {
        if (x >= mPenBitmap.getWidth()) {
            x = mPenBitmap.getWidth() - 1;
        }
        if (y >= mPenBitmap.getHeight()) {
            y = mPenBitmap.getHeight() - 1;
        }
        int pixel = mPenBitmap.getPixel((int) x, (int) y);
        // A transparent pen pixel falls through to the re-edit layer and then to the background,
        // so the topmost visible color is returned.
        if (pixel == Color.TRANSPARENT) {
            if (reEditPaint != null) {
                pixel = reEditPaint.getColorByXY(x, y);
            }
            if (pixel == Color.TRANSPARENT) {
                //背景层
                pixel = backGroundPaint.getColorByXy(x, y, this);
            }
        }

        return ColorUtils.getColorARGB(pixel);
    }

    /**
     * Draws each text, then its selection helper when any text exists.
     */
    public final void drawTexts(Canvas cavas) {
        for (int i = 0; i < mTextList.size(); i++) {
            drawFigure(cavas, mTextList.get(i), false, false);
        }
        if (mTextList.size() <= 0) {
            return;
        }
        drawTextHelp(cavas);
    }

    public final void drawTextHelp(Canvas cavas) {
        // The helper is drawn only if the selected text is still in the list.
        if (selectTextInfo.canDrawHelperRect() && mTextList.contains(selectTextInfo.curSelectTextInfo)) {
            rectHelper.updateTextHelpRect(selectTextInfo.curSelectTextInfo.getHelpRect());
            cavas.save();
            // Rotates first by the text's own angle about its centre, then by the canvas rotation
            // about the RectHelper centre.
            cavas.rotate(selectTextInfo.curSelectTextInfo.getmRotateAngle(), selectTextInfo.curSelectTextInfo.getRectF().centerX(), selectTextInfo.curSelectTextInfo.getRectF().centerY());
            cavas.rotate(selectTextInfo.curSelectTextInfo.getCavasRotate(), getRectHelper().getCenterX(), getRectHelper().getCenterY());
            rectHelper.drawRect(selectTextInfo.curSelectTextInfo.getHelpRect(), cavas);
            rectHelper.drawTextHelp(cavas);
            cavas.restore();
        }
    }


    public final void drawFigures(Canvas cavas) {
        for (int i = 0; i < mFigureEditList.size(); i++) {
            drawFigure(cavas, mFigureEditList.get(i), true, false);
        }
        if (mFigureEditList.size() <= 0) {
            return;
        }
        drawFigureHelp(cavas);
    }

    /**
     * Rotates by the figure angle about its help rect and by the canvas rotation about the view
     * centre. At 90 or 270 degrees the X and Y scales are swapped so they follow the rotated axes.
     */
    public final void drawFigureHelp(Canvas cavas) {
        if (selectFigureInfo.canDrawHelperRect() && mFigureEditList.contains(selectFigureInfo.curSelectFigureInfo)) {
            rectHelper.updateFigureHelpRect(selectFigureInfo.curSelectFigureInfo.getHelpRect());
            //最终修正后的画框
            cavas.save();
            cavas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(), selectFigureInfo.curSelectFigureInfo.getHelpRect().centerX(), selectFigureInfo.curSelectFigureInfo.getHelpRect().centerY());
            cavas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(), getWidth() / 2, getHeight() / 2);
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                cavas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(), selectFigureInfo.curSelectFigureInfo.getScaleY(), getWidth() / 2, getHeight() / 2);
            } else {
                cavas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(), selectFigureInfo.curSelectFigureInfo.getScaleX(), getWidth() / 2, getHeight() / 2);
            }
            rectHelper.drawRect(selectFigureInfo.curSelectFigureInfo.getHelpRect(), mPenCanvas);
            rectHelper.drawFigureHelp(cavas, selectFigureInfo.curSelectFigureInfo.getType());
            cavas.restore();
        }
    }

    /**
     * 刷新画板
     */
    @Override
    public void refresh() {
        // Invalidates directly on the main thread and posts it from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            post(this::invalidate);
        }
    }


    public final void drawDrawings(Canvas canvas, Bitmap bitmap) {
        for (int i = 0; i < mDrawingList.size(); i++) {
            drawFigure(canvas, mDrawingList.get(i), false, false);
        }
    }


    /**
     * Items without a paint are skipped; the save and restore keep each paint's canvas transforms
     * from leaking into the next item.
     */
    public final void drawFigure(Canvas cavas, BaseStickerInfo info, boolean isDrawing, boolean isCutBitmap) {
        if (info == null || info.getiPaint() == null) {
            return;
        }
        int sc = cavas.save();
        info.getiPaint().onDraw(cavas, info, isDrawing, isCutBitmap);
        cavas.restoreToCount(sc);
    }

    public CenterPointInfo getCenterPoint() {
        return centerPoint;
    }

    /**
     * Pick mode and its drag flag; isPickMoved is cleared on down and set once a move passes the
     * slop.
     */
    public boolean isDownConform = false;
    public boolean isPickColorModel;
    public boolean isPickMoved;

    /**
     * The old tool is notified before the switch only when the tool really changes. A user click
     * deselects text, and the new tool shares penPaint. Undo status is refreshed from the manager
     * that its mode selects, and listeners get the new tool, which may be null.
     */
    @Override
    public void changePaint(IPaint iPaint, boolean isUserClick) {
        if (this.curPaint != null && curPaint != iPaint) {
            curPaint.doSomethingBeforeChangeMode(iPaint);
        }
        this.curPaint = iPaint;
        if (selectTextInfo != null && selectTextInfo.hasSelected() && isUserClick) {
            selectTextInfo.reset();
        }

        if (curPaint != null) {
            sendReport(curPaint.getName(), null);
            curPaint.bindPaint(penPaint);
            // The eraser also needs the re-edit layer so that it can erase there.
            if (curPaint instanceof EreaserPaint) {
                ((EreaserPaint) curPaint).bindReEditPaint(reEditPaint);
            }
            curPaint.whenChangeMyMode(getContext(), isUserClick);
        }
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.notifyStatus();
        } else {
            globalUndoRedoManager.notifyStatus();
        }

        for (ChangePaintListener listener : changePaintListeners) {
            listener.changePaint(curPaint);
        }
        invalidate();
    }

    /**
     * The same listener watches both histories, so it hears whichever one is active.
     */
    @Override
    public void listenUndoRedoStatus(UndoRedoManager.UndoRedoStatusListener listener) {
        globalUndoRedoManager.addListenUndoRedoStatus(listener);
        figureUndoRedoManager.addListenUndoRedoStatus(listener);
    }

    /**
     * Mode-1 tools undo within the figure session; every other state uses the global history.
     */
    @Override
    public void undo() {
        sendReport("撤销", null);
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.undo();
        } else {
            globalUndoRedoManager.undo();
        }
    }

    @Override
    public void redo() {
        sendReport("重做", null);
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.redo();
        } else {
            globalUndoRedoManager.redo();
        }
    }

    /**
     * Moves the selected figure first, then records the move in figure history with a direction
     * flag; a call with nothing selected does nothing.
     */
    @Override
    public void floorUp() {
        if (getSelectFigureInfo().hasSelected()) {
            sendReport("图层上移", null);
            ModifyFloorAction.upFloor(this, getSelectFigureInfo().curSelectFigureInfo);
            figureUndoRedoManager.addUndo(new ModifyFloorAction(getSelectFigureInfo().curSelectFigureInfo, true));
        }
    }

    @Override
    public void floorDown() {
        if (getSelectFigureInfo().hasSelected()) {
            sendReport("图层下移", null);
            ModifyFloorAction.downFloor(this, getSelectFigureInfo().curSelectFigureInfo);
            figureUndoRedoManager.addUndo(new ModifyFloorAction(getSelectFigureInfo().curSelectFigureInfo, false));
        }
    }

    /**
     * Mode 6 also recolors the background. The report names the tool, or the no-selection label
     * when there is no tool or the text tool has nothing selected. The pen color is then set and
     * pen listeners are notified.
     */
    @Override
    public void changeColor(int color, boolean isUserClick, boolean changeByStraw) {
        if (curPaint != null && curPaint.getMode() == 6) {
            backGroundPaint.changeBGColor(color, this, true);
        }

        if (changeByStraw) {
            sendReport("吸色", ReportParams.create().setMode(
                    curPaint != null && (!"文字".equals(curPaint.getName()) || selectTextInfo.hasSelected()) ? curPaint.getName() : "无选中").map());
        } else {
            sendReport("选色", ReportParams.create().setMode(
                    curPaint != null && (!"文字".equals(curPaint.getName()) || selectTextInfo.hasSelected()) ? curPaint.getName() : "无选中").map());
        }
        penPaint.setColor(color);
        notifyPenUpdate(isUserClick);
    }

    /**
     * Width is in stage units times the current zoom: 10 at unitSize 4.267 and zoom 2 gives 85 px.
     * No pen listener is notified.
     */
    @Override
    public void changePaineWidth(int width) {
        penPaint.setStrokeWidth(getScaledSize(width));
        if (curPaint != null) {
            sendReport(curPaint.getName() + "大小", ReportParams.create().setSize(width + "").map());
        }
    }

    public final void notifyPenUpdate(boolean isUserClick) {
        for (CanvasPenUpdateListener listener : canvasPenUpdateListeners) {
            listener.onChanged(penPaint, curPaint, isUserClick);
        }
    }

    /******************************************对外接口*********************************************/
    @Override
    public void setOffset(float dx, float dy) {
        // Both setters hand the change to RectHelper with both flags true and redraw.
        rectHelper.updateAllOffset(dx, dy, true, true);
        invalidate();
    }

    @Override
    public void setScale(float scale) {
        rectHelper.updateAllScale(scale, true, true);
        invalidate();
    }

    @Override
    public Paint getPenPaint() {
        return penPaint;
    }

    @Override
    public ReEditPaint getReEditPaint() {
        return reEditPaint;
    }

    /**
     * The figure takes the pen color, joins the edit session with a figure-undo entry, and becomes
     * the selection.
     */
    @Override
    public void addFigure(StickerFigureInfo figureInfo) {
        figureInfo.getmPaint().setColor(penPaint.getColor());
        insertFigureEditList(figureInfo, true);
        selectFigureInfo.updateSelInfo(figureInfo);
        refresh();
    }

    /**
     * Null is ignored. Paint type 1002 bound to an object while a re-edit layer exists gets the
     * re-edit-specific undo action; every other drawing gets a plain create action.
     */
    @Override
    public void insertDrawingList(StickerFigureInfo figureInfo, boolean useUndo) {
        if (figureInfo == null) {
            return;
        }
        if (figureInfo.getPaintType() == 1002 && figureInfo.getBindObject() != null && reEditPaint != null) {
            mDrawingList.add(figureInfo);
            if (useUndo) {
                globalUndoRedoManager.addUndo(new CreateDrawWhenReEdit(figureInfo, reEditPaint));
            }
        } else {
            mDrawingList.add(figureInfo);
            if (useUndo) {
                globalUndoRedoManager.addUndo(new CreateDrawAction(figureInfo, true));
            }
        }
    }

    /**
     * The whole batch shares one global undo entry.
     */
    public void insertDrawingLists(List<StickerFigureInfo> figureInfo, boolean useUndo) {
        if (figureInfo != null) {
            mDrawingList.addAll(figureInfo);
        }
        if (useUndo) {
            globalUndoRedoManager.addUndo(new CreateDrawsAction(figureInfo, true));
        }

    }

    /**
     * Only user-initiated inserts add a figure-undo entry.
     */
    public void insertFigureEditList(StickerFigureInfo figureInfo, boolean isUserClick) {
        if (figureInfo != null) {
            mFigureEditList.add(figureInfo);
        }
        if (isUserClick) {
            figureUndoRedoManager.addUndo(new CreateFigureAction(figureInfo, true));
        }
    }

    /**
     * Discards the session: figures and selection are cleared, figure history is reset, the tool
     * is cleared, and global undo status is refreshed for the UI.
     */
    @Override
    public void dropFigureEditList() {
        sendReport("图形取消", null);
        getmFigureEditList().clear();
        resetSelectFigureInfo();
        setNeedUpdatePen(true);
        resetPaint();
        refresh();
        figureUndoRedoManager.reset();
        globalUndoRedoManager.notifyStatus();
    }

    /**
     * Each figure is marked as drawing and the batch moves into mDrawingList under one global undo
     * entry. addAll copies the references before the edit list is cleared.
     */
    @Override
    public void conformFigureEditList() {
        sendReport("图形保存", null);
        List<StickerFigureInfo> stickerFigureInfoList = getmFigureEditList();
        for (int i = 0; i < stickerFigureInfoList.size(); i++) {
            stickerFigureInfoList.get(i).setDrawing(true);
        }
        if (stickerFigureInfoList.size() > 0) {

            insertDrawingLists(stickerFigureInfoList, true);
        }

        stickerFigureInfoList.clear();
        resetSelectFigureInfo();
        setNeedUpdatePen(true);
        figureUndoRedoManager.reset();
        globalUndoRedoManager.notifyStatus();
        resetPaint();
        refresh();
    }

    public final void resetSelectFigureInfo() {
        getSelectFigureInfo().reset();
    }

    /**
     * With a re-edit layer, a new bitmap is needed if the material is scaled, rotated, not fully
     * inside the canvas, or drawings or texts exist. Without one, isTotal checks for a changed
     * background or content, and otherwise the answer is true.
     */
    public boolean needCreateBitmap(boolean isTotal) {
        if (reEditPaint != null) {
            return reEditPaint.getStickerFigureInfo().getScale() != 1f
                    || reEditPaint.getStickerFigureInfo().getmRotateAngle() != 0f
                    || mDrawingList.size() != 0
                    || mTextList.size() != 0
                    || !canvasRect.contains(reEditPaint.getStickerFigureInfo().getRectF());
        } else if (isTotal) {
            return backGroundPaint.hasChangeBG() || mDrawingList.size() != 0
                    || mTextList.size() != 0;
        }
        return true;
    }

    @Override
    public void addTouchDownIntercepter(TouchDownIntercepter intercepter) {
        if (intercepter == null) {
            return;
        }
        if (!interceptors.contains(intercepter)) {
            interceptors.add(intercepter);
        }
    }

    @Override
    public void addCanvasPenUpdateListener(CanvasPenUpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (!canvasPenUpdateListeners.contains(listener)) {
            canvasPenUpdateListeners.add(listener);
        }
    }

    /**
     * Hit testing is delegated to RectHelper together with the relevant list and selection state.
     */
    @Override
    public int checkTextTouchType(float x, float y) {
        return rectHelper.getTextTouchType(x, y, mTextList, isTextInputing, selectTextInfo);
    }

    @Override
    public int checkFigureTouchType(float x, float y, int type) {
        return rectHelper.getFigureTouchType(x, y, type, mFigureEditList, selectFigureInfo);
    }

    @Override
    public int checkReEditTouchType(float x, float y, List<StickerFigureInfo> list, SelectFigureInfo reeditInfo) {
        return rectHelper.getReEditTouchType(x, y, list, reeditInfo);
    }


    /**
     * 镜像翻转
     */
    @Override
    public void flip(float rotate, boolean horizontal, boolean vertical, boolean notify) {
        // Background, committed drawings and texts are flipped; figures in the edit session are
        // not.
        backGroundPaint.flip(rotate, horizontal, vertical, this);
        notifyCanvasRectChanged();
        for (StickerFigureInfo figureInfo : mDrawingList) {
            figureInfo.flip(rotate, horizontal, vertical);
        }
        for (StickerTextInfo textInfo : mTextList) {
            textInfo.flip(rotate, horizontal, vertical);
        }
        refresh();
    }

    /**
     * Renders the cut bitmap, stores it in the editor cache under the input key, and returns
     * offsets. Because finalRectF starts at 0,0 they equal half the view size, 540 for a 1080 px
     * width.
     */
    @Override
    public CutoutBitmapInfo getCutoutBitmapInfo() {
        CutoutBitmapInfo stickerFigureInfo = new CutoutBitmapInfo();
        Bitmap bitmap = getCutBitmap();
        if (bitmap == null) {
            return null;
        }
        //临时改变这张ok的图缩放为1
        stickerFigureInfo.setScale(1f);

        float width = finalRectF.right;
        float cutOutX = -finalRectF.left + getWidth() / 2f;

        float cutOutY = -finalRectF.top + getHeight() / 2f;
        stickerFigureInfo.setCutOutX(cutOutX);
        stickerFigureInfo.setCutOutY(cutOutY);
        EditorBitmapCache.getInstance().put("INPUT_BITMAP", bitmap);
        return stickerFigureInfo;
    }

    @Override
    public SelectFigureInfo getSelectFigureInfo() {
        return selectFigureInfo;
    }

    @Override
    public SelectTextInfo getSelectTextInfo() {
        return selectTextInfo;
    }


    /**
     * 按舞台单位尺寸换算，不计画布缩放
     */
    @Override
    public int getUnScaledSize(int dp) {
        // Truncates toward zero: 41 units at 4.267 gives 174 px.
        return (int) (dp * unitSize);
    }

    /**
     * Uses stage units times the zoom; before RectHelper exists it falls back to unscaled units.
     */
    @Override
    public int getScaledSize(int size) {
        if (rectHelper == null) {
            return getUnScaledSize(size);
        }
        return (int) (size * unitSize * rectHelper.getScale());
    }

    /**
     * Clears the tool via changePaint, which also refreshes undo status and listeners.
     */
    @Override
    public void resetPaint() {
        changePaint(null, false);

    }

    /**
     * Records the start time that quitStrawColor checks against its 400 ms guard.
     */
    @Override
    public void startStrawColor() {
        startPickColorTime = System.currentTimeMillis();
        isPickColorModel = true;
        notifyPickColorModeChanged();
        refresh();
    }

    public final void notifyPickColorModeChanged() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.pickColorModelChanged(this.isPickColorModel);
        }
    }

    public final void notifyCutBitmapModeChanged() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.cutBitmapModelChanged(this.isCutBitmapModel);
        }
    }

    public boolean isCutBitmapModel;

    /**
     * Entering opens the cut activity after 300 ms with request code 1235 and no transition, then
     * hides this view 100 ms later; leaving shows the view at once. The context must be a
     * SketchActivity2.
     */
    @Override
    public void setCutBitmapModel(boolean isCutBitmapModel, CutoutBitmapInfo cutoutBitmapInfo) {
        this.isCutBitmapModel = isCutBitmapModel;
        if (isCutBitmapModel) {
            postDelayed(() -> {
                SketchActivity2 sketchActivity = (SketchActivity2) getContext();
                Intent intent = new Intent(sketchActivity, ICutActivity.class);
                intent.putExtra("cut", cutoutBitmapInfo);
                sketchActivity.startActivityForResult(intent, 1235);
                sketchActivity.overridePendingTransition(0, 0);
                postDelayed(() -> setVisibility(INVISIBLE), 100);
            }, 300);
        } else {
            setVisibility(VISIBLE);
        }
        notifyCutBitmapModeChanged();

    }

    @Override
    public int getBGColor() {
        return backGroundPaint.getBGColor();
    }

    /**
     * True while picking a color or previewing the background.
     */
    @Override
    public boolean isStrawColorModel() {
        return isPickColorModel || isBGPreviewModel;
    }

    /**
     * Applies the current pen color to the background.
     */
    @Override
    public void setBGModel() {
        backGroundPaint.changeBGColor(penPaint.getColor(), this, true);
    }

    /**
     * Centres the canvas on RectHelper's centre, removes the zoom, and applies the background's
     * cut scale. It then renders into a bitmap of canvas size times that scale, trims transparent
     * edges, and undoes each transform in reverse order.
     */
    private Bitmap getCutBitmap() {
        float canvasFirstDx = canvasRect.centerX() - rectHelper.getCenterX();
        float canvasFirstDy = canvasRect.centerY() - rectHelper.getCenterY();

        getRectHelper().updateAllOffset(canvasFirstDx, canvasFirstDy, true, true);
        float startScale = getRectHelper().getScale();
        getRectHelper().updateAllScale(1 / startScale, true, true);
        //使得这个图是在中间的,同时缩放倍数恢复到1

        float bitmapScale = backGroundPaint.getCutScale(canvasRect);
        // Measured after the zoom is removed, so a 999 × 1600 canvas at a cut scale of 0.5 gives a
        // 499 × 800 bitmap.
        finalRectF = new RectF();
        finalRectF.set(0, 0, canvasRect.width() * bitmapScale, canvasRect.height() * bitmapScale);
        Bitmap cutBitmap = Bitmap.createBitmap((int) finalRectF.width(), (int) finalRectF.height(), Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(cutBitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        getRectHelper().updateAllScale(bitmapScale, true, true);
        float dx = finalRectF.centerX() - canvasRect.centerX();
        float dy = finalRectF.centerY() - canvasRect.centerY();
        // Moves the canvas centre onto the bitmap centre so that the content lands inside it.
        getRectHelper().updateAllOffset(-dx, -dy, true, true);
        drawCustomCanvas(bitmapCanvas, finalRectF, cutBitmap, true);
        //这个时候的canvasRect其实就是finalRectF的值了
        Bitmap resultBitmap = BitmapUtil.removeTransparency(cutBitmap, null);

        // Trimming may return the same bitmap, so the source is recycled only when a new one was
        // made.
        if (cutBitmap != resultBitmap) {
            cutBitmap.recycle();
        }

        //把图片还原到原有的大小
        getRectHelper().updateAllOffset(dx, dy, true, true);
        getRectHelper().updateAllScale(1 / bitmapScale, true, true);
        getRectHelper().updateAllScale(startScale, true, true);

        getRectHelper().updateAllOffset(-canvasFirstDx, -canvasFirstDy, true, true);
        return resultBitmap;
    }

    /**
     * 恢复画布
     */
    public void resetCanvas() {
        // Removes the zoom, moves the canvas back to RectHelper's stored origin, and empties every
        // list and both histories; it does not redraw.
        float startScale = getRectHelper().getScale();
        getRectHelper().updateAllScale(1 / startScale, true, true);
        float canvasFirstDx = canvasRect.left - getRectHelper().getCanvasLeft();
        float canvasFirstDy = canvasRect.top - getRectHelper().getCanvasTop();

        getRectHelper().updateAllOffset(canvasFirstDx, canvasFirstDy, true, true);
        mDrawingList.clear();
        mTextList.clear();
        mFigureEditList.clear();
        globalUndoRedoManager.reset();
        figureUndoRedoManager.reset();
    }

    public Bitmap getBitmapBackGround() {
        float canvasFirstDx = canvasRect.centerX() - rectHelper.getCenterX();
        float canvasFirstDy = canvasRect.centerY() - rectHelper.getCenterY();

        rectHelper.updateAllOffset(canvasFirstDx, canvasFirstDy, true, false);
        float startScale = getRectHelper().getScale();
        rectHelper.updateAllScale(1 / startScale, true, false);
        // The export height is fixed at 562 px in landscape and 900 in portrait; a 1600 px stage
        // gives a scale of 0.5625. The bitmap takes the scaled canvas size and is RGB_565, so it
        // has no alpha.
        float minBitmapHeight = isLandscapeStage ? 562 : 900;
        //缩放倍数
        float bitmapScale = minBitmapHeight / stageRect.height();
        //不管这个图片本来是多大，都要适配到合适的大小
        rectHelper.updateAllScale(bitmapScale, true, false);
        finalRectF = new RectF(0, 0, canvasRect.width(), canvasRect.height());
        Bitmap cutBitmap = Bitmap.createBitmap((int) finalRectF.width(), (int) finalRectF.height(), Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(cutBitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float dx = finalRectF.centerX() - canvasRect.centerX();
        float dy = finalRectF.centerY() - canvasRect.centerY();
        getRectHelper().updateAllOffset(-dx, -dy, true, false);
        drawCustomCanvas(bitmapCanvas, canvasRect, cutBitmap, false);
        getRectHelper().updateAllOffset(dx, dy, true, false);
        rectHelper.updateAllScale(1 / bitmapScale, true, false);
        rectHelper.updateAllScale(startScale, true, false);
        rectHelper.updateAllOffset(-canvasFirstDx, -canvasFirstDy, true, false);
        refresh();
        return cutBitmap;
    }

    /**
     * 作为整个画布背景的单独的图
     */
    public Bitmap getCanvasBackGround() {

        // Same as the actor export but without trimming.
        Bitmap bitmap = getCanvasBitmap(true);
        invalidate();

        return bitmap;
    }

    /**
     * 获取角色，演员
     */
    public Bitmap getCanvasActor() {
        // Trims transparent borders. With a re-edit snapshot, a default trim is made first only to
        // test for a non-null result, recycled, and then repeated with the snapshot rect. The
        // untrimmed bitmap is recycled when the result differs.
        Bitmap bitmap = getCanvasBitmap(true);
        Bitmap colorBitmap = bitmap;

        if (reEditPaintRect != null && !reEditPaintRect.isEmpty()) {
            colorBitmap = BitmapUtil.removeTransparency(bitmap);
            if (colorBitmap != null) {
                colorBitmap.recycle();
                colorBitmap = BitmapUtil.removeTransparency(bitmap, null, reEditPaintRect);
            }
        } else {
            colorBitmap = BitmapUtil.removeTransparency(bitmap);
        }
        if (bitmap != colorBitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return colorBitmap;
    }

    /**
     * Unlike getBitmapBackGround, the size comes from stageRect: a 999.125 × 1600 portrait stage
     * times 0.5625 gives 562 × 900. ARGB_8888 is used when useTranslate is true and RGB_565
     * otherwise.
     */
    public final Bitmap getCanvasBitmap(boolean useTranslate) {
        float canvasFirstDx = canvasRect.centerX() - rectHelper.getCenterX();
        float canvasFirstDy = canvasRect.centerY() - rectHelper.getCenterY();

        rectHelper.updateAllOffset(canvasFirstDx, canvasFirstDy, true, false);
        float startScale = getRectHelper().getScale();
        rectHelper.updateAllScale(1 / startScale, true, false);
        float minBitmapHeight = isLandscapeStage ? 562 : 900;
        //缩放倍数
        float bitmapScale = minBitmapHeight / stageRect.height();

        finalRectF = new RectF(0, 0, stageRect.width() * bitmapScale, stageRect.height() * bitmapScale);
        Bitmap cutBitmap = Bitmap.createBitmap((int) finalRectF.width(), (int) finalRectF.height(), useTranslate ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas bitmapCanvas = new Canvas(cutBitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //不管这个图片本来是多大，都要适配到合适的大小
        getRectHelper().updateAllScale(bitmapScale, true, false);
        float dx = finalRectF.centerX() - canvasRect.centerX();
        float dy = finalRectF.centerY() - canvasRect.centerY();
        getRectHelper().updateAllOffset(-dx, -dy, true, false);

        // Taken after the export transforms, so the rect is in bitmap coordinates.
        if (reEditPaint != null) {
            reEditPaintRect = new RectF(reEditPaint.getStickerFigureInfo().getRectF());
        }
        drawCustomCanvas(bitmapCanvas, canvasRect, cutBitmap, false);
        getRectHelper().updateAllOffset(dx, dy, true, false);
        rectHelper.updateAllScale(1 / bitmapScale, true, false);
        rectHelper.updateAllScale(startScale, true, false);

        rectHelper.updateAllOffset(-canvasFirstDx, -canvasFirstDy, true, false);
        return cutBitmap;
    }

    public List<CanvasScaleListener> getCanvasScaleListeners() {
        return canvasScaleListeners;
    }

    /**
     * Uses the view width when it is positive and no wider than the screen, otherwise the screen
     * width, so it has a value even before layout.
     */
    @Override
    public int getSketchWidth() {
        int windowWidth = ScreenUtil.getScreenWidth(getContext());
        if (getWidth() > 0 && getWidth() <= windowWidth) {
            return getWidth();
        }
        return windowWidth;
    }

    @Override
    public int getSketchHeight() {
        int windowHeight = ScreenUtil.getScreenHeight(getContext());
        if (getHeight() > 0 && getHeight() <= windowHeight) {
            return getHeight();
        }
        return windowHeight;
    }

    /**
     * Recycles figure-session bitmaps, global history, the pen layer, and the bound background and
     * material bitmaps.
     */
    public void destroy() {
        for (StickerFigureInfo figureInfo : mFigureEditList) {
            BitmapUtil.recycleBitmap(figureInfo);
        }
        if (globalUndoRedoManager != null) {
            globalUndoRedoManager.recycle();
        }
        if (mPenBitmap != null && !mPenBitmap.isRecycled()) {
            mPenBitmap.recycle();
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
    }

    @Override
    public boolean isDrawing() {
        return isDrawing;
    }

    public void setDrawing(boolean drawing) {
        isDrawing = drawing;
    }

    /**
     * Counts as modified if the global history reports a change or any list holds an item.
     */
    public boolean hasModify() {
        return globalUndoRedoManager.hasModify() || mFigureEditList.size() > 0 || mDrawingList.size() > 0 || mTextList.size() > 0;
    }

    public void bindActivity(SketchActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Forwards to the bound activity; reports are dropped until bindActivity has run.
     */
    @Override
    public void sendReport(String button_name, Map<String, String> attr) {
        if (activity != null) {
            activity.sendReport(button_name, attr);
        }
    }
}
