/*
 * Shows one cut-out bitmap as a sticker that can be moved, rotated, resized and partly erased.
 * bindBitmap fits the source into a target rect and creates the sticker and an off-screen bitmap
 * of the fitted size anchored at (0,0). refreshEditBitmap repaints that bitmap from the source and
 * each stored eraser stroke, and drawMaterial draws it into the sticker's current rotated rect.
 * Touch handlers get the gesture type from the controller, move or rotate-scale the selected
 * sticker during moves, and push an undo action on release. Eraser touches pass through isInRect
 * and then toOragin to reach off-screen coordinates. bindBitmap has to run before any drawing,
 * erasing or color lookup, since it creates the fields those use.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.ReEditMoveAction;
import cn.melberix.android.sketch.action.ReEditRotateAndScaleAction;
import cn.melberix.android.sketch.action.ReEditSingleScaleAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 抠图的二次编辑
 *
 */
public class ReEditPaint extends IPaint implements ChangePaintListener {

    public Bitmap reEditBitmap;
    public SelectFigureInfo selectFigureInfo;
    public StickerFigureInfo stickerFigureInfo;
    public ArrayList<StickerFigureInfo> stickerFigureInfos;
    /**
     * Touch type of the current gesture, chosen by the controller's checkReEditTouchType. 2003
     * moves, 2004 rotates and scales, and 20011/20014/20016/20017 scale a single edge. 2007 and
     * 2010 become 2003 on the first move when a sticker is selected. The initial 2001 matches no
     * branch below.
     */
    public int figureMode = 2001;

    /**
     * Last touch position: each move event is turned into a delta from it, and it is passed to
     * onTouchUp as the end point.
     */
    public float MlastX;

    public float MlastY;

    /**
     * 边框单边缩放时的 diffX / diffY 偏移量
     */
    public float diffX, diffY;
    /**
     * Sticker rotation at touch-down; together with endRotateAngle it goes into the
     * rotate-and-scale undo action.
     */
    public float startRotateAngle;
    /**
     * 抬起时记录的旋转角度
     */
    public float endRotateAngle;
    /**
     * 按下时记录的宽度
     */
    public float startRectWidth;
    /**
     * 按下时记录的高度
     */
    public float startRectHeight;

    // 绘制材质图片所用的画笔
    public final Paint cavasPaint;
    /**
     * Canvas over mReEditBitmap; refreshEditBitmap and the live eraser draw through it in
     * off-screen coordinates, where originRect covers the whole bitmap.
     */
    public Canvas mReEditCanvas;
    /**
     * Source bitmap with all erasers applied, sized to originRect by bindBitmap and stretched into
     * the sticker rect when drawn.
     */
    public Bitmap mReEditBitmap;
    /**
     * Saved eraser strokes, replayed in insertion order by refreshEditBitmap.
     */
    public List<StickerFigureInfo> mEreasers = Collections.synchronizedList(new ArrayList<StickerFigureInfo>());

    // 全局撤销恢复管理
    public UndoRedoManager globalUndoRedoManager;

    // 重编辑时的橡皮功能
    public EreaserPaint ereaserPaint;
    // 在rect中的位置的原始值
    public RectF originRect;

    /**
     * Registers for paint changes so that switching tools drops the selection, and binds the
     * helper eraser to the same controller and to the controller's pen paint.
     */
    public ReEditPaint(SketchControll control) {
        bindSketchControll(control, 0);
        control.addChangePaintListener(this);
        globalUndoRedoManager = control.getGlobalUndoRedoManager();

        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);

        ereaserPaint = new EreaserPaint();
        ereaserPaint.bindSketchControll(control, 0);

        ereaserPaint.bindPaint(getSketchControll().getPenPaint());
    }

    /**
     * 将segmentBitmap 按比例绑定到重编辑distRect 中，
     * 宽高超出所需尺寸时保持 segmentBitmap 的宽高比例
     */
    public void bindBitmap(RectF distRect, Bitmap segmentBitmap, boolean isLandScape) {

        RectF mReEditBitmapRectInCanvas = new RectF();

        // wP and hP are the fractions of distRect's width and height that the sticker takes; both
        // branches below reassign them.
        float wP = 1;
        float hP = 1;
        float bitmapW = segmentBitmap.getWidth();
        float bitmapH = segmentBitmap.getHeight();
        // Reference area of 562 by 900, swapped for landscape, against which the bitmap size is
        // measured.
        float needW = 562;
        float needH = 900;
        if (isLandScape) {
            needW = 900;
            needH = 562;
        }

        // A bitmap that fits the reference area keeps its size relative to it: 281 by 450 in
        // portrait gives wP = hP = 0.5, half of distRect in each direction.
        if (bitmapW <= needW && bitmapH <= needH) {
            wP = bitmapW / needW;
            hP = bitmapH / needH;
        } else {
            // A larger bitmap is shrunk until its relatively longer side fills the reference area,
            // keeping its aspect ratio. For example, 1124 by 900 in portrait has a rate of 1.25,
            // above 562/900, so wP = 1 and hP = 900 * (562 / 1124) / 900 = 0.5.
            float bitmapRate = bitmapW / bitmapH;
            float needRate = needW / needH;
            if (bitmapRate > needRate) {
                wP = 1;
                hP = bitmapH * (needW / bitmapW) / needH;
            } else {
                wP = bitmapW * (needH / bitmapH) / needW;
                hP = 1;
            }

        }

        float rotateRectWidth = distRect.width() * wP;
        float rotateRectHeight = distRect.height() * hP;

        // Centers the fitted rect on distRect.
        mReEditBitmapRectInCanvas.left = distRect.centerX() - rotateRectWidth / 2F;
        mReEditBitmapRectInCanvas.top = distRect.centerY() - rotateRectHeight / 2F;
        mReEditBitmapRectInCanvas.right = mReEditBitmapRectInCanvas.left + rotateRectWidth;
        mReEditBitmapRectInCanvas.bottom = mReEditBitmapRectInCanvas.top + rotateRectHeight;

        // 将左上角归0点
        originRect = new RectF(mReEditBitmapRectInCanvas);
        // originRect has the fitted size but sits at (0,0), so it covers mReEditBitmap exactly and
        // serves as the off-screen frame for the source image and for eraser strokes.
        originRect.offset(-originRect.left, -originRect.top);


        reEditBitmap = segmentBitmap;
        // The sticker owns the rect that later moves, and its paint draws mReEditBitmap; the list
        // holds only this sticker, for the controller's touch-type check.
        stickerFigureInfo = new StickerFigureInfo(0);
        stickerFigureInfo.setDrawing(false);
        stickerFigureInfo.setiPaint(this);
        stickerFigureInfo.setmPaint(cavasPaint);
        stickerFigureInfo.setRectF(mReEditBitmapRectInCanvas);
        stickerFigureInfos = new ArrayList<>();
        stickerFigureInfos.add(stickerFigureInfo);
        selectFigureInfo = new SelectFigureInfo();
        selectFigureInfo.bindSelectFigureInfo(getSketchControll());


        // The size is truncated to whole pixels; a fitted rect under 1 pixel wide or high makes
        // createBitmap throw.
        mReEditBitmap = Bitmap.createBitmap((int) mReEditBitmapRectInCanvas.width(), (int) mReEditBitmapRectInCanvas.height(), Bitmap.Config.ARGB_8888);
        mReEditCanvas = new Canvas(mReEditBitmap);
        refreshEditBitmap();
    }

    public StickerFigureInfo getStickerFigureInfo() {
        return stickerFigureInfo;
    }

    /**
     * Draws the selection frame only while a sticker is selected. It applies the sticker's
     * rotation about its own center, then the canvas rotation about the view center, then the
     * sticker's scale about the canvas center.
     */
    public void drawHelper(Canvas canvas, RectHelper rectHelper) {
        if (selectFigureInfo.hasSelected()) {
            canvas.save();
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(), selectFigureInfo.curSelectFigureInfo.getRectF().centerX(), selectFigureInfo.curSelectFigureInfo.getRectF().centerY());
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(), getSketchControll().getRectHelper().getCenterX(), getSketchControll().getRectHelper().getCenterY());
            // At 0 or 180 degrees of canvas rotation, scaleX and scaleY apply as stored; at other
            // angles, such as 90, they are swapped because the axes have turned.
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(), selectFigureInfo.curSelectFigureInfo.getScaleY(), getSketchControll().getRectHelper().getCanvasWidth() / 2, getSketchControll().getRectHelper().getCanvasHeight() / 2);
            } else {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(), selectFigureInfo.curSelectFigureInfo.getScaleX(), getSketchControll().getRectHelper().getCanvasWidth() / 2, getSketchControll().getRectHelper().getCanvasHeight() / 2);
            }
            rectHelper.drawReEditHelpRect(selectFigureInfo.curSelectFigureInfo.getRectF(), canvas);
            canvas.restore();
        }
    }

    @Override
    public void changePaint(IPaint iPaint) {
        // Any tool change clears the current selection.
        selectFigureInfo.reset();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo figureInfo, boolean isAutoAction, boolean isAllStickerRevert) {

    }

    @Override
    public int getRes() {
        return 0;
    }

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        // The controller picks the touch type from the point, the sticker list and the selection;
        // the start snapshot is taken only when a sticker is selected.
        figureMode = getSketchControll().checkReEditTouchType(x, y, stickerFigureInfos, selectFigureInfo);
        if (selectFigureInfo.hasSelected()) {
            onTouchDown(selectFigureInfo.curSelectFigureInfo, x, y, figureMode);
        }
        MlastX = x;
        MlastY = y;
    }

    /**
     * Snapshots the rotation and size at touch-down. For single-edge modes it also stores the
     * offset between the handle area and the sticker rect. A null sticker leaves the earlier
     * values in place.
     */
    public final void onTouchDown(StickerFigureInfo curSelectFigureInfo, float x, float y, int figureMode) {
        if (curSelectFigureInfo == null) {
            return;
        }

        startRotateAngle = curSelectFigureInfo.getmRotateAngle();
        //记录width ，height
        startRectWidth = curSelectFigureInfo.getRectF().width();
        startRectHeight = curSelectFigureInfo.getRectF().height();
        // 20011 / 20014 为水平方向单边缩放，20016 / 20017 为垂直方向单边缩放
        switch (figureMode) {

            case 20017:
                // The offset is half of what helpRect's height exceeds the sticker's height by,
                // minus the 4-unit margin. It is negative for 20017 and positive for 20016; 20014
                // and 20011 do the same on the width.
                diffY = -(curSelectFigureInfo.getHelpRect().height() - curSelectFigureInfo.getRectF().height() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20016:
                diffY = (curSelectFigureInfo.getHelpRect().height() - curSelectFigureInfo.getRectF().height() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20011:
                diffX = (curSelectFigureInfo.getHelpRect().width() - curSelectFigureInfo.getRectF().width() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20014:
                diffX = -(curSelectFigureInfo.getHelpRect().width() - curSelectFigureInfo.getRectF().width() - getSketchControll().getUnScaledSize(4)) / 2;
                break;

            default:
                break;
        }

    }


    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        // 已选中时 2010 / 2007 按移动处理
        if ((figureMode == 2010 || figureMode == 2007) && selectFigureInfo.hasSelected()) {
            // With a selection, 2010 and 2007 are handled as a plain move from the first move
            // event on, and figureMode stays 2003 until the next touch-down.
            figureMode = 2003;
        }
        if (figureMode == 2003) {
            float diffX = x - MlastX;
            float diffY = y - MlastY;
            // The delta is negated here and negated again in moveFigure, so the rect shifts by
            // +dx, +dy and follows the finger.
            moveFigure(selectFigureInfo.curSelectFigureInfo, false, -diffX, -diffY);
            MlastX = x;
            MlastY = y;

        } else if (figureMode == 2004) {
            float diffX = x - MlastX;
            float diffY = y - MlastY;
            // rotateAndScale negates the delta again, so updateRotateAndScale receives the
            // finger's actual delta.
            rotateAndScale(selectFigureInfo.curSelectFigureInfo, -diffX, -diffY);
            MlastX = x;
            MlastY = y;
        }
        getSketchControll().refresh();
    }

    @Override
    public void moveFigure(BaseStickerInfo figureInfo, boolean isAutoAction, float diffX, float diffY) {

        // Nothing is selected when the sticker is null, and the move is then skipped.
        if (figureInfo == null) {
            return;
        }

        figureInfo.getRectF().offset(-diffX, -diffY);

    }


    @Override
    public void rotateAndScale(BaseStickerInfo figureInfo, float x, float y) {
        if (figureInfo == null) {
            return;
        }
        getSketchControll().getRectHelper().updateRotateAndScale(figureInfo, -x, -y);
    }

    @Override
    public void onCanvasScale(BaseStickerInfo stickerFigureInfo, float scaleRate, boolean isAuto) {
        super.onCanvasScale(stickerFigureInfo, scaleRate, isAuto);
        // The sticker rect follows canvas zoom through RectUtil.scaleRect with the sketch size. It
        // always uses this paint's own sticker, not the argument.
        RectUtil.scaleRect(this.stickerFigureInfo.getRectF(), scaleRate, getSketchControll().getSketchWidth(), getSketchControll().getSketchHeight());
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo stickerFigureInfo, float distanceX, float distanceY, boolean isAuto) {
        super.onCanvasMoved(stickerFigureInfo, distanceX, distanceY, isAuto);
        // Offsets this paint's own sticker by the negated canvas distance, whichever sticker is
        // passed in.
        this.stickerFigureInfo.getRectF().offset(-distanceX, -distanceY);
    }


    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);

        // Transform modes are committed only with a selection. Other modes still call onTouchUp,
        // which returns at once when nothing is selected and records a move undo for 2003.
        if (figureMode == 2004 || figureMode == 2007 || figureMode == 2010 || figureMode == 20011 || figureMode == 20014
                || figureMode == 20016 || figureMode == 20017) {
            if (selectFigureInfo.hasSelected()) {
                onTouchUp(selectFigureInfo.curSelectFigureInfo, MlastX, MlastY, figureMode);
            }
        } else {
            onTouchUp(selectFigureInfo.curSelectFigureInfo, MlastX, MlastY, figureMode);
        }
        getSketchControll().refresh();
    }

    /**
     * Records one undo action for the finished gesture. The inherited startX/startY are the start
     * and the last move position is the end, and the rotate action also gets the angles from
     * touch-down and now. Modes without a case, such as 2001, record nothing.
     */
    public final void onTouchUp(StickerFigureInfo curSelectFigureInfo, float x, float y, int figureMode) {

        if (curSelectFigureInfo == null) {
            return;
        }
        endRotateAngle = curSelectFigureInfo.getmRotateAngle();
        switch (figureMode) {
            case 2003:
                getSketchControll().getGlobalUndoRedoManager().addUndo(new ReEditMoveAction(stickerFigureInfo, x - startX, y - startY));
                break;
            case 2004:

                getSketchControll().getGlobalUndoRedoManager().addUndo(new ReEditRotateAndScaleAction(stickerFigureInfo, startX, startY, x, y, startRotateAngle, endRotateAngle));

                break;
            case 20011:
            case 20014:
            case 20016:
            case 20017:
                getSketchControll().getGlobalUndoRedoManager().addUndo(new ReEditSingleScaleAction(stickerFigureInfo, figureMode, startX, startY, x, y));
                break;
        }
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_reedit);
    }

    /**
     * 绘制之前配置要绘制的区域，避免重复计算
     */
    public final void configHelpRectBeforeDraw() {
        // helpRect is the sticker rect grown by a 4-unit margin on every side, plus a scaled extra
        // above and below, which here is getScaledSize(0).
        int extendSize = getSketchControll().getUnScaledSize(4);
        int rotateExtendSize = getSketchControll().getScaledSize(0);
        RectF helpRect = stickerFigureInfo.getHelpRect();
        helpRect.set(stickerFigureInfo.getRectF().left - extendSize,
                stickerFigureInfo.getRectF().top - extendSize - rotateExtendSize,
                stickerFigureInfo.getRectF().right + extendSize,
                stickerFigureInfo.getRectF().bottom + extendSize + rotateExtendSize);

        helpRect = stickerFigureInfo.getHelpRect();
        int handleCircleWidth = getSketchControll().getUnScaledSize(20);
        int handleCircleHeight = getSketchControll().getUnScaledSize(20);
        // When the grown rect is still narrower or shorter than a 20-unit handle, that side is
        // reset to exactly 20 units centered on the sticker, so a tiny sticker keeps a usable
        // frame.
        if (helpRect.width() < handleCircleWidth) {
            helpRect.left = stickerFigureInfo.getRectF().centerX() - (handleCircleWidth >> 1);
            helpRect.right = stickerFigureInfo.getRectF().centerX() + (handleCircleWidth >> 1);
        }
        if (helpRect.height() < handleCircleHeight) {
            helpRect.top = stickerFigureInfo.getRectF().centerY() - (handleCircleHeight >> 1);
            helpRect.bottom = stickerFigureInfo.getRectF().centerY() + (handleCircleHeight >> 1);
        }
    }

    public void onTouchOutside() {
        selectFigureInfo.reset();
        getSketchControll().refresh();
    }


    /**
     * Each change to the eraser list triggers a full repaint of the off-screen bitmap.
     */
    public void insertEraser(StickerFigureInfo stickerFigureInfo) {
        mEreasers.add(stickerFigureInfo);
        refreshEditBitmap();
    }

    public void removeEraser(StickerFigureInfo eraser) {
        mEreasers.remove(eraser);
        refreshEditBitmap();
    }

    /**
     * Recomputes helpRect first so it matches the rect about to be drawn, then draws the
     * off-screen bitmap stretched into the sticker rect and rotated about its center.
     */
    public void drawMaterial(Canvas canvas) {
        configHelpRectBeforeDraw();
        int sc = canvas.save();
        canvas.rotate(stickerFigureInfo.getmRotateAngle(), stickerFigureInfo.getRectF().centerX(), stickerFigureInfo.getRectF().centerY());
        canvas.drawBitmap(mReEditBitmap, null, stickerFigureInfo.getRectF(), stickerFigureInfo.getmPaint());
        canvas.restoreToCount(sc);
    }

    // 橡皮当前触摸的点
    public PointInfo curTouchPoint = new PointInfo();

    /**
     * Draws the live eraser stroke straight into the off-screen bitmap; the next refreshEditBitmap
     * wipes it unless saveEraserPath has stored it.
     */
    public void onEraserMove(float x, float y) {
        if (isInRect(x, y)) {
            toOragin();
            // An empty path, as after saveEraserPath clears it, is restarted at this point, so a
            // move with no prior down still starts a stroke.
            if (ereaserPaint.getPoints().size() == 0) {
                ereaserPaint.resetPaint(curTouchPoint.x, curTouchPoint.y);
            }

            RectF baseRect = stickerFigureInfo.getRectF();

            int sc = mReEditCanvas.save();
            // 匹配宽高，保证在缩放时，存储的路径和原始宽度一致
            float rateOfRect = baseRect.width() / baseRect.height();
            float rateofOragin = originRect.width() / originRect.height();
            float rate;
            // Both branches reduce to one ratio: sticker width over origin width when the sticker
            // is relatively wider, otherwise the height ratio. A 200 by 100 sticker over a 100 by
            // 100 origin gives rate 2.
            if (rateofOragin <= rateOfRect) {
                float zoom = baseRect.height() / originRect.height();
                rate = zoom * (baseRect.width() / (originRect.width() * zoom));
            } else {
                float zoom = baseRect.width() / originRect.width();
                rate = zoom * (baseRect.height() / (originRect.height() * zoom));
            }

            ereaserPaint.drawEraserPathWithScale(curTouchPoint.x, curTouchPoint.y, mReEditCanvas, rate);
            mReEditCanvas.restoreToCount(sc);
        }
    }

    /**
     * Stores the touch point in curTouchPoint, rotated back by the sticker's angle about its
     * center, which puts it in the unrotated sticker frame that toOragin expects.
     */
    public final boolean isInRect(float x, float y) {
        boolean isInRect = true;

        curTouchPoint.setX(x);
        curTouchPoint.setY(y);
        // 去除旋转角度
        RectUtil.rotatePoint(curTouchPoint, stickerFigureInfo.getRectF().centerX(), stickerFigureInfo.getRectF().centerY(), -stickerFigureInfo.getmRotateAngle());

        return isInRect;
    }


    /**
     * Maps curTouchPoint from the sticker rect into originRect by scaling its offset from the
     * center. With originRect at (0,0), centerX is half its width, so for a 200-wide sticker and a
     * 100-wide origin, a point 50 left of center lands at 50 - 25 = 25.
     */
    public final void toOragin() {
        RectF distRect = stickerFigureInfo.getRectF();
        float diffX = distRect.centerX() - curTouchPoint.x;
        float diffY = distRect.centerY() - curTouchPoint.y;
        float diffWidthRate = distRect.width() / 2;
        float diffHeightRate = distRect.height() / 2;
        float oraginDiffX = originRect.centerX() * diffX / diffWidthRate;
        float oraginDiffY = originRect.centerY() * diffY / diffHeightRate;
        curTouchPoint.setX(originRect.centerX() - (oraginDiffX));
        curTouchPoint.setY(originRect.centerY() - (oraginDiffY));
    }

    /**
     * Starts a new eraser path at the mapped point.
     */
    public void onEraserDown(float x, float y) {
        if (isInRect(x, y)) {
            toOragin();
            ereaserPaint.resetPaint(curTouchPoint.x, curTouchPoint.y);
        }
    }

    public StickerFigureInfo saveEraserPath() {
        // A path with fewer than 2 points is dropped, null is returned, and the live path is left
        // as it is.
        if (ereaserPaint.getPoints().size() < 2) {
            return null;
        }
        Paint mPaint = new Paint(ereaserPaint.getDrawPaint());// 橡皮笔触与画笔一致，保证绘制结果一致
        mPaint.setAntiAlias(true);
        // The saved stroke is a sticker of type 99 and paint type 1002 holding a copy of the paint
        // and of the point list, so clearing the live eraser afterwards keeps it intact.
        StickerFigureInfo ereaser = new StickerFigureInfo(99);
        ereaser.getPointInfos().addAll(ereaserPaint.getPoints());
        ereaser.setPaintType(1002);
        ereaser.setmPaint(mPaint);
        ereaser.setiPaint(this);
        // Its bounds are computed from its points before it is stored and the bitmap is redrawn.
        RectUtil.getPathRect(ereaser);

        insertEraser(ereaser);
        ereaserPaint.clearPath();
        return ereaser;
    }


    /**
     * Rebuilds the off-screen bitmap: cleared to transparent, the source stretched into
     * originRect, then each stored eraser drawn in insertion order relative to originRect, and
     * finally the view refreshed.
     */
    public final void refreshEditBitmap() {
        mReEditBitmap.eraseColor(0);
        mReEditCanvas.drawBitmap(reEditBitmap, null, originRect, null);
        for (StickerFigureInfo eraser : mEreasers) {
            ereaserPaint.drawCustomCenter(mReEditCanvas, eraser, originRect);
        }

        getSketchControll().refresh();
    }


    public int getColorByXY(float x, float y) {
        try {
            if (isInRect(x, y)) {
                toOragin();
                // The point is clamped only at the right and bottom edges; a negative coordinate
                // makes getPixel throw, which is caught and yields TRANSPARENT.
                return mReEditBitmap.getPixel(Math.min((int) curTouchPoint.x, mReEditBitmap.getWidth() - 1), Math.min((int) curTouchPoint.y, mReEditBitmap.getHeight() - 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.TRANSPARENT;
    }
}
