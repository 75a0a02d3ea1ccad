/*
 * Holds the zoom, pan and hit-test geometry for a sketch view, and draws the selection handles for
 * text and figure stickers. After the constructor, init must run before any method that uses the
 * sketch view, and initFigureRect and initTextRect must run before the handle methods, because
 * those rectangles and bitmaps are null until then. Touch handling goes in order: a
 * get...TouchType method picks a handle or item and updates the selection, then
 * updateRotateAndScale, upDateRotate or updateFigureScale changes that item. Panning and zooming
 * go through updateAllOffset and updateAllScale, which move every drawing, figure, text rect, the
 * shared canvas and stage rects and both undo/redo histories together.
 */
package cn.melberix.android.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.MotionEvent;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.SketchViewV5;

import java.util.List;

public class RectHelper {


    /**
     * 缩放比例
     */
    public float scale = 1.0f;


    /**
     * 屏幕宽度
     */
    public int screenWitdh;
    /**
     * 屏幕高度
     */
    public int screenHeight;


    /**
     * 屏幕中点
     */
    public float centerX;
    /**
     * Midpoint of the screen size given to init; the hit tests and rotate/scale maths rotate touch
     * points about this point to undo an item's canvas rotation.
     */
    public float centerY;

    /**
     * 防止手势识别的点连续，这里定义一个全局变量
     */
    public PointInfo mPointInfo;

    /**
     * 画布偏移位移
     */
    public float canvasDx = 0;
    /**
     * Total pan applied so far: each updateAllOffset call adds its dx and dy here, while the rects
     * themselves move by the opposite sign.
     */
    public float canvasDy = 0;
    /**
     * Screen height divided by 375 (set in init); getUnScaledSize and getScaledSize multiply raw
     * sizes by it so handles keep the same share of the screen height.
     */
    public float unitSize;
    /**
     * Half the side of each square copy, delete and rotate icon; 17 units, so 34 pixels when
     * unitSize is 2.
     */
    public int helpIconRadius;
    /**
     * Base canvas bounds copied from a rect by updateCanvasRect or computed by flip; handleScale
     * snaps the live canvas rect back to these after a gesture, and pan/zoom do not change them.
     */
    public float canvasLeft;
    public float canvasTop;
    public float canvasRight;
    public float canvasBottom;
    public float canvasWidth;
    public float canvasHeight;
    /**
     * Small squares on the middle of each edge of a selected figure's help rect;
     * updateFigureHelpRect places them and getFigureTouchType tests them as resize handles.
     */
    public RectF bottomMidRect;
    public RectF topMidRect;
    public RectF leftMidRect;
    public RectF rightMidRect;
    public Paint rotatePointPaint;
    /**
     * Created once in init from the sketch view; handleScale feeds every event to its gesture and
     * scale detectors.
     */
    public MovePathUtils movePathUtils;
    public SketchViewV5 sketchView;
    public Context context;
    //用于清除平移后画布外的区域
    public Paint translatePaint;
    /**
     * CLEAR mode makes drawTranslateRect erase pixels instead of painting them, so the transparent
     * colour of translatePaint does not matter.
     */
    public Xfermode clearMode;
    /**
     * Icon bitmaps decoded in initTextRect and recycled in onDestroy; drawing them after onDestroy
     * is not possible.
     */
    public Bitmap mCopyBitmap;
    public Bitmap mRotateBitmap;
    public Bitmap mDeleteBitmap;
    /**
     * Source rects covering each whole icon bitmap, so drawBitmap scales the full image into its
     * destination rect.
     */
    public Rect mRotateRect;
    public Rect mCopyRect;
    public Rect mDeleteRect;
    /**
     * Screen positions of the three icons, rebuilt from a help rect by updateTextHelpRect or
     * updateFigureHelpRect and used for both drawing and hit tests.
     */
    public RectF mRotateDstRect;
    public RectF mCopyDstRect;
    public RectF mDeleteDstRect;
    /**
     * References passed to init; updateAllOffset, updateAllScale and flip change these objects in
     * place, so any other holder of the same RectF sees the change.
     */
    public RectF canvasRect;
    public RectF stageRect;

    /**
     * Shared by outlines, icons and edge handles; drawFigureHelp switches it to FILL briefly and
     * sets it back to STROKE so outlines stay hollow.
     */
    public final Paint helpPaint;

    public float getScale() {
        return scale;
    }


    public float getCenterX() {
        return centerX;
    }


    public float getCenterY() {
        return centerY;
    }


    public float getCanvasLeft() {
        return canvasLeft;
    }


    public float getCanvasTop() {
        return canvasTop;
    }


    public float getCanvasWidth() {
        return canvasWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Adds the current zoom on top of the unit size: with unitSize 2 and scale 1.5, a raw size of
     * 24 gives (int) 72.
     */
    public int getScaledSize(int rawSize) {
        return (int) (rawSize * unitSize * getScale());
    }

    /**
     * 1.5 units truncated to an int, so 3 pixels when unitSize is 2 and 1 pixel when unitSize is
     * 1.
     */
    public final int getHelpStrokeWidth() {
        return getUnScaledSize(1.5f);
    }

    /**
     * Sets up the paints that need no screen size; sizes that depend on the screen (stroke width,
     * shadow, icon radius) wait for init.
     */
    public RectHelper(Context context) {
        this.context = context;
        mPointInfo = new PointInfo();
        helpPaint = new Paint();
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setAntiAlias(true);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        translatePaint = new Paint();
        translatePaint.setColor(Color.TRANSPARENT);
        translatePaint.setAlpha(0);
        translatePaint.setXfermode(clearMode);
    }

    /**
     * Stores the shared rects and screen size, derives the unit size and centre, sizes the help
     * paint and copies the base canvas bounds.
     */
    public void init(SketchViewV5 sketchView, int screenWitdh, int screenHeight, RectF canvasRect, RectF stageRect) {
        this.canvasRect = canvasRect;
        this.stageRect = stageRect;
        this.screenWitdh = screenWitdh;
        this.screenHeight = screenHeight;
        centerX = screenWitdh / 2.0f;
        centerY = screenHeight / 2.0f;
        // A screen height of 750 gives unitSize 2; every getUnScaledSize call below depends on
        // this value, so it has to be set first.
        unitSize = screenHeight / 375.0f;

        helpIconRadius = getUnScaledSize(17);

        // A 4-unit blur with a translucent black colour around white strokes and icons, kept
        // off-centre by neither dx nor dy.
        helpPaint.setShadowLayer(getUnScaledSize(4), 0, 0, 0x40000000);
        helpPaint.setStrokeWidth(getHelpStrokeWidth());
        // Records the starting canvas bounds as the base that handleScale later snaps back to.
        updateCanvasRect(canvasRect);
        this.sketchView = sketchView;
        // Made only on the first init, so calling init again keeps the same detectors and their
        // gesture state.
        if (movePathUtils == null)
            movePathUtils = new MovePathUtils(sketchView.getContext(), sketchView);
    }

    /**
     * Turns two-finger scaling on or off at the start of a gesture, before handleScale sees the
     * event.
     */
    public void checkScale(MotionEvent event, boolean followRulerMode) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                sketchView.setScaling(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scaling is on only when more than one pointer is down and ruler-follow mode is
                // off; a new second finger also asks the view to save the path drawn so far.
                sketchView.setScaling(event.getPointerCount() > 1 && !followRulerMode);
                sketchView.notifySaveDrawingPath();
                break;
        }
    }

    /**
     * Passes the event to the pan and pinch detectors; when the gesture ends, zooms back out and
     * shifts the canvas so it covers at least the base bounds.
     */
    public void handleScale(MotionEvent event, RectF canvasRect) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        movePathUtils.getGestureDetector().onTouchEvent(event);
        movePathUtils.getScaleDetector().onTouchEvent(event);
        RectF rectF = sketchView.getCanvasRect();

        // Only UP and CANCEL trigger the snap-back; moves and pointer events are left to the
        // detectors.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            sketchView.setDrawing(false);

            // If the canvas is narrower than its base width it is zoomed by the missing ratio: a
            // 300-wide rect with a base width of 600 gives updateAllScale(2).
            if (rectF.width() < canvasWidth) {
                updateAllScale(canvasWidth / rectF.width(), true, true);
            }
            float dx = 0, dy = 0;
            // A gap on the left gives positive dx: left 50 against a base left of 20 gives dx 30,
            // and updateAllOffset moves the rect by -30 back to 20; a gap on the right gives
            // negative dx the same way.
            if (rectF.left > canvasLeft) {
                dx = rectF.left - canvasLeft;
            } else if (rectF.right < canvasRight) {
                dx = rectF.right - canvasRight;
            }
            // The same rule on the vertical axis; if both edges show a gap, top wins because it is
            // tested first.
            if (rectF.top > canvasTop) {
                dy = rectF.top - canvasTop;
            } else if (rectF.bottom < canvasBottom) {
                dy = rectF.bottom - canvasBottom;
            }
            // Called even when dx and dy are both 0, so the pen and undo managers are still
            // notified; refresh then redraws the final state.
            updateAllOffset(dx, dy, true, true);
            sketchView.refresh();
        }

    }

    /**
     * Pans everything by (-dx, -dy) on screen: positive dx moves content left. updateText decides
     * whether text rects move too, and needUpdateDrawing whether the view is told about the
     * translation.
     */
    public void updateAllOffset(float dx, float dy, boolean updateText, boolean needUpdateDrawing) {
        canvasDx += dx;
        canvasDy += dy;
        // Flags the pen for a refresh because the drawing coordinates it relies on are about to
        // change.
        sketchView.setNeedUpdatePen(true);
        List<StickerFigureInfo> drawingList = sketchView.getmDrawingList();
        List<StickerFigureInfo> figureList = sketchView.getmFigureEditList();
        List<StickerTextInfo> textList = sketchView.getmTextList();
        // Strokes go through offsetDrawing, which turns the delta into each stroke's own rotated
        // frame.
        for (StickerFigureInfo drawing : drawingList) {
            offsetDrawing(dx, dy, drawing);
        }
        for (StickerFigureInfo figure : figureList) {
            // Figures without a paint object are skipped, since only the paint knows how to move
            // that figure.
            if (figure.getiPaint() == null)
                continue;
            figure.getiPaint().onCanvasMoved(figure, dx, dy, false);
        }
        if (sketchView.getReEditPaint() != null) {
            sketchView.getReEditPaint().onCanvasMoved(null, dx, dy, false);
        }
        // When updateText is false the text rects stay put while the canvas and stage rects still
        // move.
        if (updateText) {
            for (StickerTextInfo textInfo : textList) {
                textInfo.getRectF().offset(-dx, -dy);
            }
        }
        // Moves the live canvas and stage rects by the opposite of dx and dy, matching the items
        // moved above.
        canvasRect.offset(-dx, -dy);
        stageRect.offset(-dx, -dy);
        if (needUpdateDrawing)
            sketchView.notifyCanvasTranslate(-dx, -dy);
        // Both undo/redo histories get the same delta so replayed steps line up with the panned
        // content.
        sketchView.getGlobalUndoRedoManager().updateAllOffset(sketchView, this, dx, dy);
        sketchView.getFigureUndoRedoManager().updateAllOffset(sketchView, this, dx, dy);
    }

    /**
     * Turns a screen pan into the stroke's own frame by its canvas rotation: at 90 degrees, dx 10
     * and dy 0 become drawDx 0 and drawDy -10; at 180 both signs flip. Angles other than 90, 180
     * and 270 keep the raw delta.
     */
    public void offsetDrawing(float dx, float dy, BaseStickerInfo drawing) {
        float drawDx = dx;
        float drawDy = dy;
        if (drawing.getCavasRotate() == 90) {
            drawDx = dy;
            drawDy = -dx;
        } else if (drawing.getCavasRotate() == 180) {
            drawDx = -dx;
            drawDy = -dy;
        } else if (drawing.getCavasRotate() == 270) {
            drawDx = -dy;
            drawDy = dx;
        }
        // A paint whose mode is 10 always gets the raw screen delta; every other mode gets the
        // rotated one.
        if (drawing.getiPaint().getMode() == 10)
            drawing.getiPaint().onCanvasMoved(drawing, dx, dy, true);
        else
            drawing.getiPaint().onCanvasMoved(drawing, drawDx, drawDy, true);
    }

    /**
     * Zooms everything by the factor mScale, in place, as the counterpart of updateAllOffset. Only
     * the top limit of 4 on the total zoom is enforced here; handleScale deals with zooming out
     * too far.
     */
    public void updateAllScale(float mScale, boolean updateText, boolean needUpdateDrawing) {
        float newScale = mScale;
        // A factor of exactly 1 returns at once, so nothing is flagged or notified.
        if (newScale == 1)
            return;
        // Caps the total zoom at 4: with scale 3 and mScale 2 the product 6 is too high, so
        // newScale becomes 4/3 and scale ends at 4.
        if (scale * newScale > 4) {
            newScale = 4f / scale;
        }
        scale *= newScale;
        // The pen stroke width scales by the same factor so new strokes match the zoomed drawing.
        float drawWidith = sketchView.getPenPaint().getStrokeWidth();
        sketchView.getPenPaint().setStrokeWidth(drawWidith * newScale);
        sketchView.setNeedUpdatePen(true);
        List<StickerFigureInfo> drawingList = sketchView.getmDrawingList();
        List<StickerFigureInfo> figureList = sketchView.getmFigureEditList();
        List<StickerTextInfo> textList = sketchView.getmTextList();
        for (StickerFigureInfo figure : drawingList) {
            figure.getiPaint().onCanvasScale(figure, newScale, true);
        }
        for (StickerFigureInfo figure : figureList) {
            if (figure.getiPaint() == null)
                continue;
            figure.getiPaint().onCanvasScale(figure, newScale, false);
        }
        // Text rects are scaled about the view size and each text records the factor through
        // setScale.
        if (updateText) {
            for (StickerTextInfo textInfo : textList) {
                RectUtil.scaleRect(textInfo.getRectF(), newScale
                        , sketchView.getWidth(), sketchView.getHeight());
                textInfo.setScale(newScale);
            }
        }
        if (sketchView.getReEditPaint() != null) {
            sketchView.getReEditPaint().onCanvasScale(null, newScale, false);
        }
        // The canvas and stage rects are scaled with the same factor and view size as the text
        // rects.
        RectUtil.scaleRect(canvasRect, newScale
                , sketchView.getWidth(), sketchView.getHeight());
        RectUtil.scaleRect(stageRect, newScale
                , sketchView.getWidth(), sketchView.getHeight());
        // The view receives the total zoom after this step, while the undo managers below receive
        // only this step's factor.
        if (needUpdateDrawing)
            sketchView.notifyCanvasScale(scale);
        sketchView.getGlobalUndoRedoManager().updateAllScale(sketchView, this, newScale);
        sketchView.getFigureUndoRedoManager().updateAllScale(sketchView, this, newScale);
    }

    public RectF getCanvasRect() {
        return canvasRect;
    }

    /**
     * Erases the four bands of the view that lie outside the canvas rect, using the clearing
     * paint; each band is drawn only when that edge is inside the view.
     */
    public void drawTranslateRect(Canvas canvas, RectF canvasRect) {
        if (canvasRect.top > 0) {
            //上
            canvas.drawRect(0, 0, sketchView.getWidth()
                    , canvasRect.top, translatePaint);
        }
        if (canvasRect.left > 0) {
            //左
            canvas.drawRect(0, 0
                    , canvasRect.left, sketchView.getHeight(), translatePaint);
        }
        if (canvasRect.right < sketchView.getWidth()) {
            //右
            canvas.drawRect(canvasRect.right, 0
                    , sketchView.getWidth(), sketchView.getHeight(), translatePaint);
        }
        if (canvasRect.bottom < sketchView.getHeight()) {
            //下
            canvas.drawRect(0, canvasRect.bottom
                    , sketchView.getWidth(), sketchView.getHeight(), translatePaint);
        }
    }


    /**
     * Must run before updateFigureHelpRect or drawFigureHelp, which write into and draw these
     * edge-handle rects.
     */
    public void initFigureRect() {
        leftMidRect = new RectF();
        rightMidRect = new RectF();
        topMidRect = new RectF();
        bottomMidRect = new RectF();
        rotatePointPaint = new Paint();
        rotatePointPaint.setColor(0xffc0c6cc);
        rotatePointPaint.setStyle(Paint.Style.FILL);
        rotatePointPaint.setAntiAlias(true);
    }

    /**
     * Decodes the three icon bitmaps and sets up their rects; must run before any help-rect
     * update, icon drawing or icon hit test.
     */
    public void initTextRect() {
        mCopyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_copy);
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_rotate_tran);
        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.canvas_close);
        mRotateRect = new Rect();
        mDeleteRect = new Rect();
        mCopyRect = new Rect();
        mDeleteDstRect = new RectF();
        mRotateDstRect = new RectF();
        mCopyDstRect = new RectF();
        // Each source rect spans its whole bitmap, starting at 0,0.
        mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
        mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
        mCopyRect.set(0, 0, mCopyBitmap.getWidth(), mCopyBitmap.getHeight());
    }

    /**
     * The help-rect width minus 40 more scaled units; with a 600-wide canvas, unitSize 2 and scale
     * 1 this is 600 - 48 - 80 = 472.
     */
    public float getSafeTextWidth() {
        float width = getSafeHelpRectWidth() - getScaledSize(40);
        return width;
    }

    /**
     * Canvas width minus 24 units that grow with the zoom.
     */
    public float getSafeHelpRectWidth() {
        return canvasRect.width() - getScaledSize(24);
    }

    /**
     * Size from screen units only, without zoom, truncated to an int: 17 units at unitSize 2 gives
     * 34.
     */
    public int getUnScaledSize(float rawSize) {
        return (int) (rawSize * unitSize);
    }

    /**
     * Centres the copy icon on the top-right corner, delete on the top-left and rotate on the
     * bottom-right, each a square with side 2 * helpIconRadius.
     */
    public void updateTextHelpRect(RectF helpRectF) {
        // A null rect leaves the icons where the last call put them.
        if (helpRectF == null) return;
        mCopyDstRect.set(helpRectF.right - helpIconRadius, helpRectF.top - helpIconRadius, helpRectF.right + helpIconRadius, helpRectF.top + helpIconRadius);
        mDeleteDstRect.set(helpRectF.left - helpIconRadius, helpRectF.top - helpIconRadius, helpRectF.left + helpIconRadius, helpRectF.top + helpIconRadius);
        mRotateDstRect.set(helpRectF.right - helpIconRadius, helpRectF.bottom - helpIconRadius, helpRectF.right + helpIconRadius, helpRectF.bottom + helpIconRadius);
    }

    /**
     * Re-edit mode shows only the outline and the rotate icon, so getReEditTouchType tests only
     * that icon.
     */
    public void drawReEditHelpRect(RectF helpRectF, Canvas canvas) {
        updateFigureHelpRect(helpRectF);
        drawRect(helpRectF, canvas);
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, helpPaint);
    }

    /**
     * Places the same three icons as updateTextHelpRect and also the four edge-centre handles;
     * needs both initTextRect and initFigureRect first.
     */
    public void updateFigureHelpRect(RectF helpRectF) {
        if (helpRectF == null) return;
        mCopyDstRect.set(helpRectF.right - helpIconRadius, helpRectF.top - helpIconRadius, helpRectF.right + helpIconRadius, helpRectF.top + helpIconRadius);
        mDeleteDstRect.set(helpRectF.left - helpIconRadius, helpRectF.top - helpIconRadius, helpRectF.left + helpIconRadius, helpRectF.top + helpIconRadius);
        mRotateDstRect.set(helpRectF.right - helpIconRadius, helpRectF.bottom - helpIconRadius, helpRectF.right + helpIconRadius, helpRectF.bottom + helpIconRadius);

        // Each edge handle is a square of 2 * inset around the middle of its edge: 6 units, or 12
        // pixels at unitSize 2.
        int inset = getUnScaledSize(3);
        float midWitdh = helpRectF.left + helpRectF.width() / 2;
        float midHeight = helpRectF.top + helpRectF.height() / 2;
        leftMidRect.set(helpRectF.left - inset, midHeight - inset, helpRectF.left + inset, midHeight + inset);
        rightMidRect.set(helpRectF.right - inset, midHeight - inset, helpRectF.right + inset, midHeight + inset);
        topMidRect.set(midWitdh - inset, helpRectF.top - inset, midWitdh + inset, helpRectF.top + inset);
        bottomMidRect.set(midWitdh - inset, helpRectF.bottom - inset, midWitdh + inset, helpRectF.bottom + inset);
    }

    public void drawTextHelp(Canvas canvas) {
        drawTextHelp(canvas, helpPaint);
    }

    /**
     * Draws only at the icon positions set by the last help-rect update; the given paint lets
     * callers change alpha or filters.
     */
    public void drawTextHelp(Canvas canvas, Paint tempPaint) {
        canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, tempPaint);
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, tempPaint);
        canvas.drawBitmap(mCopyBitmap, mCopyRect, mCopyDstRect, tempPaint);
    }

    public void drawFigureHelp(Canvas canvas, int mode) {
        drawFigureHelp(canvas, mode, helpPaint);
    }

    /**
     * Draws the icons with the given paint, then fills the edge handles with helpPaint; mode is
     * not read here.
     */
    public void drawFigureHelp(Canvas canvas, int mode, Paint tempPaint) {
        drawTextHelp(canvas, tempPaint);
        helpPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftMidRect, helpPaint);
        canvas.drawRect(rightMidRect, helpPaint);
        canvas.drawRect(topMidRect, helpPaint);
        canvas.drawRect(bottomMidRect, helpPaint);
        // Puts helpPaint back to STROKE because drawRect shares it to draw hollow outlines.
        helpPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws a rounded background around a text rect, with the margins and corner radius following
     * the text's own scale.
     */
    public void drawTextBackGround(Canvas canvas, StickerTextInfo textInfo) {
        float baseMarginTopBottom = getUnScaledSize(10);
        float baseMarginLeftRight = getUnScaledSize(14);
        // The corner radius grows with the text scale in both directions, while the margins below
        // shrink only when the scale is under 1.
        float radius = getUnScaledSize(8) * textInfo.getScale();
        float scale = textInfo.getScale();
        if (scale < 1) {
            baseMarginTopBottom *= scale;
            baseMarginLeftRight *= scale;
        }
        Paint.FontMetricsInt fontMetricsInt = textInfo.getmPaint().getFontMetricsInt();
        // Gaps between the font's top and ascent and between bottom and descent; they are taken
        // off the vertical margin so the padding is measured from the glyph extent.
        int topD = Math.abs(fontMetricsInt.top - fontMetricsInt.ascent);
        int bottomD = Math.abs(fontMetricsInt.bottom - fontMetricsInt.descent);
        RectF textRectF = textInfo.getRectF();
        // With unitSize 2 the vertical margin is 20; a topD of 4 puts the background 16 pixels
        // above the text rect.
        float baseTop = textRectF.top - (int) (baseMarginTopBottom - topD);
        float baseBottom = textRectF.bottom + (int) (baseMarginTopBottom - bottomD);

        float baseLeft = textRectF.left - baseMarginLeftRight;
        float baseRight = textRectF.right + baseMarginLeftRight;
        canvas.drawRoundRect(new RectF(baseLeft, baseTop, baseRight, baseBottom), radius, radius, textInfo.getBackGroundPaint());
    }

    /**
     * Returns a code for what a touch hit. With a figure selected, the edge handles (20011, 20014,
     * 20016, 20017) are tested first, then the delete, rotate and copy icons (2005, 2004, 2009).
     * Otherwise 2010 means the selected figure was hit again, 2007 that another figure was hit and
     * selected, and 2008 that nothing was hit, which clears the selection.
     */
    public int getFigureTouchType(float mTouchX, float mTouchY,
                                  int tool, List<StickerFigureInfo> figureList, SelectFigureInfo selectFigureInfo) {
        //2008: 未点中任何控制点
        int mTouchType = 2008;
        boolean hasSelectFigure = false;
        // Edge handles use the enlarged hit area; icons use their exact rects.
        if (selectFigureInfo.hasSelected()) {
            //判断是否缩放
            if (detectInRecf(mTouchX, mTouchY, leftMidRect, selectFigureInfo.curSelectFigureInfo, true))
                mTouchType = 20011;
            else if (detectInRecf(mTouchX, mTouchY, rightMidRect, selectFigureInfo.curSelectFigureInfo, true))
                mTouchType = 20014;
            else if (detectInRecf(mTouchX, mTouchY, topMidRect, selectFigureInfo.curSelectFigureInfo, true))
                mTouchType = 20016;
            else if (detectInRecf(mTouchX, mTouchY, bottomMidRect, selectFigureInfo.curSelectFigureInfo, true))
                mTouchType = 20017;
            else if (detectInRecf(mTouchX, mTouchY, mDeleteDstRect, selectFigureInfo.curSelectFigureInfo, false)) {
                mTouchType = 2005;
            } else if (detectInRecf(mTouchX, mTouchY, mRotateDstRect, selectFigureInfo.curSelectFigureInfo, false)) {
                mTouchType = 2004;
            } else if (detectInRecf(mTouchX, mTouchY, mCopyDstRect, selectFigureInfo.curSelectFigureInfo, false)) {
                mTouchType = 2009;
            } else
                mTouchType = 2008;
        }
        // A handle or icon hit returns at once and leaves the selection unchanged.
        if (mTouchType != 2008) {
            return mTouchType;
        }
        // Walks from the end of the list so the last-added figure, drawn on top, wins when figures
        // overlap.
        int count = figureList.size();
        //循环从上面遍历
        for (int i = count - 1; i >= 0; i--) {
            //获取对象
            StickerFigureInfo stickerFigureInfo = figureList.get(i);
            if (detectInFigure(mTouchX, mTouchY, stickerFigureInfo)) {
                hasSelectFigure = true;
                if (selectFigureInfo.curSelectFigureInfo == stickerFigureInfo) {
                    mTouchType = 2010;
                } else {
                    mTouchType = 2007;
                    selectFigureInfo.updateSelInfo(stickerFigureInfo);
                }
                break;
            }
        }
        // Missing every figure also clears the selection.
        if (!hasSelectFigure) {
            selectFigureInfo.reset();
        }
        return mTouchType;
    }

    /**
     * Same flow as getFigureTouchType, except that only the rotate icon (2004) counts as a
     * control.
     */
    public int getReEditTouchType(float mTouchX, float mTouchY, List<StickerFigureInfo> figureList, SelectFigureInfo selectFigureInfo) {
        int mTouchType = 2008;
        boolean hasSelectFigure = false;
        if (selectFigureInfo.hasSelected()) {
            //判断是否旋转
            if (detectInRecf(mTouchX, mTouchY, mRotateDstRect, selectFigureInfo.curSelectFigureInfo, false)) {
                mTouchType = 2004;
            } else
                mTouchType = 2008;
        }
        if (mTouchType != 2008) {
            return mTouchType;
        }
        int count = figureList.size();
        //循环从上面遍历
        for (int i = count - 1; i >= 0; i--) {
            //获取对象
            StickerFigureInfo stickerFigureInfo = figureList.get(i);
            if (detectInFigure(mTouchX, mTouchY, stickerFigureInfo)) {
                hasSelectFigure = true;
                if (selectFigureInfo.curSelectFigureInfo == stickerFigureInfo) {
                    mTouchType = 2010;
                } else {
                    mTouchType = 2007;
                    selectFigureInfo.updateSelInfo(stickerFigureInfo);
                }
                break;
            }
        }
        if (!hasSelectFigure) {
            selectFigureInfo.reset();
        }
        return mTouchType;
    }

    /**
     * Text version of the figure hit test: delete 30004, rotate 30003 and copy 30008 icons first;
     * then 300010 for the selected text again, 30001 for a newly selected text, or 30007 when
     * nothing is hit.
     */
    public int getTextTouchType(float mTouchX, float mTouchY, List<StickerTextInfo> textList, boolean physicalKeyboard, SelectTextInfo mSelectTextInfo) {
        //30007: 未点中任何控制点
        int mTouchType = 30007;
        boolean hasSelect = false;
        if (mSelectTextInfo.hasSelected()) {
            //判断是否缩放
            if (detectInRecf(mTouchX, mTouchY, mDeleteDstRect, mSelectTextInfo.curSelectTextInfo, false)) {
                mTouchType = 30004;
            } else if (detectInRecf(mTouchX, mTouchY, mRotateDstRect, mSelectTextInfo.curSelectTextInfo, false)) {
                mTouchType = 30003;
            } else if (detectInRecf(mTouchX, mTouchY, mCopyDstRect, mSelectTextInfo.curSelectTextInfo, false)) {
                mTouchType = 30008;
            } else
                mTouchType = 30007;
        }
        if (mTouchType != 30007) {
            return mTouchType;
        }
        int count = textList.size();
        for (int i = count - 1; i >= 0; i--) {
            StickerTextInfo textInfo = textList.get(i);
            if (detectInText(mTouchX, mTouchY, textInfo)) {
                hasSelect = true;
                if (mSelectTextInfo.curSelectTextInfo == textInfo) {
                    mTouchType = 300010;
                } else {
                    mTouchType = 30001;
                    mSelectTextInfo.updateSelInfo(textInfo);
                }
                break;
            }
        }
        // Missing every text also clears the selection and asks the view, if one is set, to reset
        // its paint.
        if (!hasSelect) {
            mSelectTextInfo.reset();
            if (sketchView != null)
                sketchView.resetPaint();
        }
        return mTouchType;
    }

    /**
     * The same top-down text test, but it only reports a hit and never changes the selection.
     */
    public boolean checkClickTextRect(float touchX, float touchY, List<StickerTextInfo> textList) {
        int count = textList.size();
        for (int i = count - 1; i >= 0; i--) {
            StickerTextInfo textInfo = textList.get(i);
            if (detectInText(touchX, touchY, textInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether a touch lands in a handle rect that was placed in the item's unrotated frame,
     * by turning the touch point back by the item's rotation and then by the canvas rotation.
     * Returns false when no item is given.
     */
    public final boolean detectInRecf(float mTouchX, float mTouchY, RectF rectF, BaseStickerInfo recycleInfo, boolean autoEnlargeRect) {
        if (recycleInfo == null)
            return false;
        mPointInfo.set(mTouchX, mTouchY);
        RectF checkRect = rectF;
        // Grows the rect by half its width on every side, so a 12-pixel handle becomes a 24-pixel
        // square target.
        if (autoEnlargeRect) {
            checkRect = new RectF();
            float enlargeWidth = rectF.width() / 2;
            checkRect.set(rectF.left - enlargeWidth, rectF.top - enlargeWidth, rectF.right + enlargeWidth, rectF.bottom + enlargeWidth);
        }
        // The turned point is kept in the shared mPointInfo, which every hit test overwrites, so
        // its value is only good until the next test.
        RectUtil.rotatePoint(mPointInfo, recycleInfo.getRectF().centerX(), recycleInfo.getHelpRect().centerY(), -recycleInfo.getmRotateAngle());
        RectUtil.rotatePoint(mPointInfo, centerX, centerY, -recycleInfo.getCavasRotate());
        return checkRect.contains(this.mPointInfo.x, mPointInfo.y);
    }

    /**
     * Same un-rotation as detectInRecf, about the help rect's centre, then checks the text's own
     * rect rather than its larger help rect.
     */
    public final boolean detectInText(float mTouchX, float mTouchY, StickerTextInfo textInfo) {
        if (textInfo == null)
            return false;
        mPointInfo.set(mTouchX, mTouchY);
        RectUtil.rotatePoint(mPointInfo, textInfo.getHelpRect().centerX(), textInfo.getHelpRect().centerY(), -textInfo.getmRotateAngle());
        RectUtil.rotatePoint(mPointInfo, centerX, centerY, -textInfo.getCavasRotate());
        return textInfo.getRectF().contains(this.mPointInfo.x, mPointInfo.y);
    }

    /**
     * Undoes only the figure's own rotation (not the canvas rotation), then picks a shape test by
     * type: a triangle for 6, an ellipse for 4, and the help rect for 0 and every other type.
     */
    public final boolean detectInFigure(float mTouchX, float mTouchY, StickerFigureInfo stickerFigureInfo) {
        if (stickerFigureInfo == null)
            return false;
        mPointInfo.set(mTouchX, mTouchY);
        RectUtil.rotatePoint(mPointInfo, stickerFigureInfo.getHelpRect().centerX(), stickerFigureInfo.getHelpRect().centerY(), -stickerFigureInfo.getmRotateAngle());
        //三角形
        if (stickerFigureInfo.getType() == 6)
            return isInTraingle(mPointInfo.x, mPointInfo.y, stickerFigureInfo.getRectF());
        if (stickerFigureInfo.getType() == 0)
            return stickerFigureInfo.getHelpRect().contains(this.mPointInfo.x, mPointInfo.y);
        //椭圆
        if (stickerFigureInfo.getType() == 4)
            return isInOval(mPointInfo.x, mPointInfo.y, stickerFigureInfo.getRectF());
        return stickerFigureInfo.getHelpRect().contains(this.mPointInfo.x, mPointInfo.y);
    }

    public void updateRotateAndScale(BaseStickerInfo textInfo, float mTouchX, float mTouchY) {
        updateRotateAndScale(textInfo, mTouchX, mTouchY, true);
    }

    /**
     * Rotates and scales an item so its bottom-right corner follows a drag; mTouchX and mTouchY
     * are added to the corner offset, so they act as a movement. Returns false when there is no
     * item or the angle cannot be computed.
     */
    public boolean updateRotateAndScale(BaseStickerInfo textInfo, float mTouchX, float mTouchY, boolean fixedRatio) {
        if (textInfo == null)
            return false;
        PointInfo pointInfo = new PointInfo();
        RectF textRectF = textInfo.getRectF();
        // The item's centre, turned by the canvas rotation about the screen centre, is the pivot
        // of the gesture.
        pointInfo.set(textRectF.centerX(), textRectF.centerY());
        //首次比较角度，求出中心，否则可能算的不准
        RectUtil.rotatePoint(pointInfo, centerX, centerY, textInfo.getCavasRotate());
        // The bottom-right corner is turned by the item's angle about its own centre, then by the
        // canvas rotation, so it sits where it appears on screen.
        PointInfo pointInfo1 = new PointInfo(textRectF.right, textRectF.bottom);
        //首先使用textinfo中心点回到canvas合适的角度
        RectUtil.rotatePoint(pointInfo1, textRectF.centerX(), textRectF.centerY(), textInfo.getmRotateAngle());
        RectUtil.rotatePoint(pointInfo1, centerX, centerY, textInfo.getCavasRotate());
        //这步对textInfo 的矩形和点没有影响，周围在首次回到原始的canvas 角度后，再过一次后就不改变了
        float bX1 = pointInfo1.x - pointInfo.x;
        float bY1 = pointInfo1.y - pointInfo.y;
        //右下角加上本次偏移后的位置
        float bX2 = mTouchX + pointInfo1.x - pointInfo.x;
        float bY2 = mTouchY + pointInfo1.y - pointInfo.y;
        float dis1 = (float) Math.sqrt(bX1 * bX1 + bY1 * bY1);
        float dis2 = (float) Math.sqrt(bX2 * bX2 + bY2 * bY2);
        // Cosine of the angle between the two vectors: with (100, 0) and a movement of (0, 100)
        // the second vector is (100, 100), giving 10000 / (100 * 141.4) = 0.707, so 45 degrees.
        float xg = (bX1 * bX2 + bY1 * bY2) / (dis1 * dis2);
        // acos of a value outside -1..1 is NaN, so the update stops and reports false.
        if (xg > 1 || xg < -1)
            return false;
        // The sign of the cross product sets the direction: in the example 100 * 100 - 100 * 0 >
        // 0, so the angle is +45.
        float tempHeight = (bX1 * bY2 - bX2 * bY1) > 0 ? 1 : -1;
        float tempRotate = tempHeight * (float) Math.toDegrees(Math.acos(xg));
        // Scale is the ratio of the distances: 141.4 / 100 gives about 1.414.
        float scale = dis2 / dis1;

        // Stops shrinking once the smaller side is at most 4 scaled units; growing is still
        // allowed.
        if (scale < 1 && Math.min(textRectF.width(), textRectF.height()) <= getScaledSize(4)) {
            scale = 1;
        }
        // Text also stops shrinking when its text size is at most 8 scaled units of its own
        // control.
        if (textInfo instanceof StickerTextInfo) {
            StickerTextInfo finalTextInfo = (StickerTextInfo) textInfo;
            if (scale < 1 && finalTextInfo.getmPaint().getTextSize() <= finalTextInfo.getiPaint().getSketchControll().getScaledSize(8))
                scale = 1;
            RectUtil.scaleRect(finalTextInfo.getRectF(), scale);
            finalTextInfo.setScale(scale);
        }
        // Figures scale their rect and then each stored point about the rect centre, so the shape
        // stays inside the rect.
        if (textInfo instanceof StickerFigureInfo) {
            StickerFigureInfo figure = (StickerFigureInfo) textInfo;
            RectUtil.scaleRect(figure.getRectF(), scale);
            figure.setScale(scale);
            scalePoints(scale, scale, figure);
        }
        // The angle accumulates and is kept between -360 and 360 by the remainder.
        textInfo.setmRotateAngle((textInfo.getmRotateAngle() + tempRotate) % 360);
        return true;
    }

    /**
     * 将缩小倍数应用到图形里
     *
     * @param scaleX   X轴缩小倍数缩小倍数
     * @param scaleY   Y轴缩小倍数
     * @param figureIn
     */
    public void scalePoints(float scaleX, float scaleY, StickerFigureInfo figureIn) {
        // Each point moves away from or toward the current rect centre by the factor: with centre
        // x 50 and factor 2, a point at x 70 goes to 90.
        if (scaleX == 1 && scaleY == 1)//缩小倍数为1 的时候不作缩放。
            return;
        // The centre is read again on each pass; the rect does not change inside these loops, so
        // every point uses the same centre.
        for (int i = 0; i < figureIn.getPointInfos().size(); i++) {
            RectF rectF = figureIn.getRectF();
            float midX = rectF.centerX();
            float midY = rectF.centerY();
            PointInfo pointInfo = figureIn.getPointInfos().get(i);
            pointInfo.set((pointInfo.x - midX) * scaleX + midX, (pointInfo.y - midY) * scaleY + midY);
        }
        for (int i = 0; i < figureIn.getPointControlls().size(); i++) {
            RectF rectF = figureIn.getRectF();
            float midX = rectF.left + rectF.width() / 2;
            float midY = rectF.top + rectF.height() / 2;
            PointInfo pointInfo = figureIn.getPointControlls().get(i);
            pointInfo.set((pointInfo.x - midX) * scaleX + midX, (pointInfo.y - midY) * scaleY + midY);
        }
    }

    /**
     * Rotate-only counterpart of updateRotateAndScale, using the rotate icon's centre as the
     * dragged point and the help rect's centre as the pivot; it never scales, and gives up without
     * change when the angle cannot be computed.
     */
    public void upDateRotate(StickerFigureInfo drawingInfo, float mTouchX, float mTouchY) {
        float midX = drawingInfo.getHelpRect().centerX();
        float midY = drawingInfo.getHelpRect().centerY();
        // The icon position is turned by the figure's angle so the vector starts where the icon
        // appears on screen.
        PointInfo pointInfo = new PointInfo(mRotateDstRect.centerX(), mRotateDstRect.centerY());
        //首先使用textinfo中心点回到canvas合适的角度
        RectUtil.rotatePoint(pointInfo, midX, midY, drawingInfo.getmRotateAngle());
        //这步对textInfo 的矩形和点没有影响，周围在首次回到原始的canvas 角度后，再过一次后就不改变了
        float bX1 = pointInfo.x - midX;
        float bY1 = pointInfo.y - midY;
        //旋转点加上本次偏移后的位置
        float bX2 = mTouchX + pointInfo.x - midX;
        float bY2 = mTouchY + pointInfo.y - midY;
        float dis1 = (float) Math.sqrt(bX1 * bX1 + bY1 * bY1);
        float dis2 = (float) Math.sqrt(bX2 * bX2 + bY2 * bY2);
        // Same dot-product and cross-product steps as updateRotateAndScale.
        float xg = (bX1 * bX2 + bY1 * bY2) / (dis1 * dis2);
        if (xg > 1 || xg < -1)
            return;
        float tempHeight = (bX1 * bY2 - bX2 * bY1) > 0 ? 1 : -1;
        float tempRotate = tempHeight * (float) Math.toDegrees(Math.acos(xg));
        drawingInfo.setmRotateAngle((drawingInfo.getmRotateAngle() + tempRotate) % 360);
        return;
    }

    /**
     * Frees the icon bitmaps; the drawing and help-rect methods must not use them afterwards.
     */
    public void onDestroy() {
        if (mRotateBitmap != null) {
            mRotateBitmap.recycle();
        }
        if (mDeleteBitmap != null) {
            mDeleteBitmap.recycle();
        }
        if (mCopyBitmap != null) {
            mCopyBitmap.recycle();
        }
    }

    /**
     * Drags one edge of a rotated figure: 20014 right, 20011 left, 20016 top, 20017 bottom. The
     * touch is turned into the figure's unrotated frame, the edge is moved but kept at least
     * controllSize from the opposite edge, the rect is shifted so the fixed side stays in place on
     * screen, and the points are stretched along that axis.
     */
    public void updateFigureScale(StickerFigureInfo figureInfo, int mTouchType, float mTouchX, float mTouchY, int controllSize) {
        float oldW = figureInfo.getRectF().width();
        float oldH = figureInfo.getRectF().height();
        float oldR = figureInfo.getRectF().right;
        float oldL = figureInfo.getRectF().left;
        float oldB = figureInfo.getRectF().bottom;
        float oldT = figureInfo.getRectF().top;
        PointInfo oldMidInfo = new PointInfo(figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());
        PointInfo curMoveInfo = new PointInfo(mTouchX, mTouchY);
        // Undoes the figure's rotation about the help rect's centre so the touch can be compared
        // with the rect's unrotated edges.
        RectUtil.rotatePoint(curMoveInfo, figureInfo.getHelpRect().centerX(), figureInfo.getHelpRect().centerY(), -figureInfo.getmRotateAngle());
        // Right edge: with oldL 0 and controllSize 20, a touch at x 5 is raised to 20.
        if (mTouchType == 20014) {
            float curRight = curMoveInfo.x;
            //宽度过小锁定到本地范围,否则重置必须操作下
            if (curRight - oldL < controllSize)
                curRight = oldL + controllSize;
            float oldMidX = figureInfo.getRectF().centerX();
            // Resizing moves the rect centre, and the figure is drawn rotated about that centre,
            // so on its own this would make the fixed edge jump on screen.
            figureInfo.getRectF().set(oldL, oldT, curRight, oldB);
            float curMidX = figureInfo.getRectF().centerX();
            PointInfo newMidInfo = new PointInfo(figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());
            PointInfo pointInfo1 = new PointInfo(oldL, oldT);
            PointInfo pointInfo2 = new PointInfo(oldL, oldT);
            // The same corner turned about the old centre and the new centre; the difference is
            // how far the rect must move to bring the fixed corner back. With an angle of 0 both
            // are equal and nothing moves.
            RectUtil.rotatePoint(pointInfo1, oldMidInfo.x, oldMidInfo.y, figureInfo.getmRotateAngle());
            RectUtil.rotatePoint(pointInfo2, newMidInfo.x, newMidInfo.y, figureInfo.getmRotateAngle());
            //似乎无旋转也可以用这个
            float scaleXNeed = pointInfo1.x - pointInfo2.x;
            float scaleYNeed = pointInfo1.y - pointInfo2.y;
            // Applies the correction to the rect; the same shift goes to the points through
            // scaleVerticalPoint.
            figureInfo.getRectF().offset(scaleXNeed, scaleYNeed);
            scaleVerticalPoint(figureInfo, oldW, oldMidX, curMidX, scaleXNeed, scaleYNeed);
        } else if (mTouchType == 20011) {
            // Left edge: the touch is kept at least controllSize left of the old right edge.
            float curLeft = curMoveInfo.x;
            if (oldR - curLeft < controllSize)
                curLeft = oldR - controllSize;
            float oldMidX = figureInfo.getRectF().centerX();
            figureInfo.getRectF().set(curLeft, oldT, oldR, oldB);
            //似乎无旋转也可以用这个
            float curMidX = figureInfo.getRectF().centerX();
            PointInfo newMidInfo = new PointInfo(figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());
            PointInfo pointInfo1 = new PointInfo(curLeft, oldT);
            PointInfo pointInfo2 = new PointInfo(curLeft, oldT);
            RectUtil.rotatePoint(pointInfo1, oldMidInfo.x, oldMidInfo.y, figureInfo.getmRotateAngle());
            RectUtil.rotatePoint(pointInfo2, newMidInfo.x, newMidInfo.y, figureInfo.getmRotateAngle());
            float scaleXNeed = pointInfo1.x - pointInfo2.x;
            float scaleYNeed = pointInfo1.y - pointInfo2.y;
            figureInfo.getRectF().offset(scaleXNeed, scaleYNeed);
            scaleVerticalPoint(figureInfo, oldW, oldMidX, curMidX, scaleXNeed, scaleYNeed);

        } else if (mTouchType == 20016) {
            // Top edge: the touch is kept at least controllSize above the old bottom edge, then
            // the x-axis steps are repeated for y.
            float curTop = curMoveInfo.y;
            //宽度过小锁定到本地范围,否则重置必须操作下例如横向缩放
            if (oldB - curTop < controllSize)
                curTop = oldB - controllSize;
            float oldMidY = figureInfo.getRectF().centerY();
            figureInfo.getRectF().set(oldL, curTop, oldR, oldB);

            //似乎无旋转也可以用这个
            float curMidY = figureInfo.getRectF().centerY();
            PointInfo newMidInfo = new PointInfo(figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());
            PointInfo pointInfo1 = new PointInfo(oldL, curTop);
            PointInfo pointInfo2 = new PointInfo(oldL, curTop);
            RectUtil.rotatePoint(pointInfo1, oldMidInfo.x, oldMidInfo.y, figureInfo.getmRotateAngle());
            RectUtil.rotatePoint(pointInfo2, newMidInfo.x, newMidInfo.y, figureInfo.getmRotateAngle());
            float scaleXNeed = pointInfo1.x - pointInfo2.x;
            float scaleYNeed = pointInfo1.y - pointInfo2.y;
            figureInfo.getRectF().offset(scaleXNeed, scaleYNeed);
            scaleHorizontal(figureInfo, oldH, oldMidY, curMidY, scaleXNeed, scaleYNeed);
        } else if (mTouchType == 20017) {
            //宽度过小锁定到本地范围,否则重置必须操作下例如横向缩放
            float oldMidY = figureInfo.getRectF().centerY();
            // Bottom edge: the touch is kept at least controllSize below the old top edge.
            float curBottom = curMoveInfo.y;
            if (curBottom - oldT < controllSize)
                curBottom = oldT + controllSize;
            figureInfo.getRectF().set(oldL, oldT, oldR, curBottom);
            //似乎无旋转也可以用这个
            float curMidY = figureInfo.getRectF().centerY();
            PointInfo newMidInfo = new PointInfo(figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());
            PointInfo pointInfo1 = new PointInfo(oldL, oldT);
            PointInfo pointInfo2 = new PointInfo(oldL, oldT);
            RectUtil.rotatePoint(pointInfo1, oldMidInfo.x, oldMidInfo.y, figureInfo.getmRotateAngle());
            RectUtil.rotatePoint(pointInfo2, newMidInfo.x, newMidInfo.y, figureInfo.getmRotateAngle());
            float scaleXNeed = pointInfo1.x - pointInfo2.x;
            float scaleYNeed = pointInfo1.y - pointInfo2.y;
            figureInfo.getRectF().offset(scaleXNeed, scaleYNeed);
            scaleHorizontal(figureInfo, oldH, oldMidY, curMidY, scaleXNeed, scaleYNeed);
        }
    }

    /**
     * 按新宽度缩放各点的x坐标，再整体平移
     */
    public final void scaleVerticalPoint(StickerFigureInfo figureInfo, float oldW, float oldMidX, float curMidX, float scaleXNeed, float scaleYNeed) {
        // Ratio of new width to old; each x moves from the old centre to the new one: with old
        // width 100, new 200, oldMidX 50 and curMidX 100, x 0 stays 0 and x 100 becomes 200.
        float scaleX = figureInfo.getRectF().width() / oldW;
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointInfos().get(i);
            pointInfo.setX((pointInfo.x - oldMidX) * scaleX + curMidX);
        }
        for (int i = 0; i < figureInfo.getPointControlls().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointControlls().get(i);
            pointInfo.setX((pointInfo.x - oldMidX) * scaleX + curMidX);
        }
        // Then every point takes the same rotation correction that was applied to the rect.
        adjustPoint(scaleXNeed, scaleYNeed, figureInfo);
    }

    /**
     * Vertical version of scaleVerticalPoint: y values are stretched by the height ratio about the
     * old and new centre, then shifted.
     */
    public final void scaleHorizontal(StickerFigureInfo figureInfo, float oldH, float oldMidY, float curMidY, float scaleXNeed, float scaleYNeed) {
        float scaleY = figureInfo.getRectF().height() / oldH;
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointInfos().get(i);
            pointInfo.setY((pointInfo.y - oldMidY) * scaleY + curMidY);
        }
        for (int i = 0; i < figureInfo.getPointControlls().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointControlls().get(i);
            pointInfo.setY((pointInfo.y - oldMidY) * scaleY + curMidY);
        }
        adjustPoint(scaleXNeed, scaleYNeed, figureInfo);
    }

    /**
     * Shifts every stored point by the given amounts; here oldR is the x amount and oldT the y
     * amount.
     */
    public final void adjustPoint(float oldR, float oldT, StickerFigureInfo figureInfo) {
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            figureInfo.getPointInfos().get(i).set(figureInfo.getPointInfos().get(i).x + oldR, figureInfo.getPointInfos().get(i).y + oldT);
        }
        for (int i = 0; i < figureInfo.getPointControlls().size(); i++) {
            figureInfo.getPointControlls().get(i).set(figureInfo.getPointControlls().get(i).x + oldR, figureInfo.getPointControlls().get(i).y + oldT);
        }
    }

    /**
     * Moves a centre marker to the touch, clamped into the given rect, and rebuilds its circle
     * rect and four guide lines, which run from the view edges and stop R short of the marker.
     */
    public void updateCenterPotin(CenterPointInfo pointInfo, RectF canvasRecf, float mTouchX, float mTouchY, int canvasWitdh, int canvasHeight) {
        if (canvasRecf == null)
            return;
        // Integer division: a screen width of 1080 gives R = 30.
        int R = screenWitdh / 35;
        float curX = mTouchX;
        float curY = mTouchY;
        // Clamps each axis separately, so a touch past a corner lands on that corner.
        if (mTouchX < canvasRecf.left)
            curX = canvasRecf.left;
        else if (mTouchX > canvasRecf.right)
            curX = canvasRecf.right;
        if (mTouchY < canvasRecf.top)
            curY = canvasRecf.top;
        else if (mTouchY > canvasRecf.bottom)
            curY = canvasRecf.bottom;
        pointInfo.x = curX;
        pointInfo.y = curY;
        pointInfo.rectF.set(curX - R, curY - R, curX + R, curY + R);
        pointInfo.leftPath.reset();
        pointInfo.rightPath.reset();
        pointInfo.topPath.reset();
        pointInfo.bottomPath.reset();
        // Each guide starts at a view edge (0, or the given width or height) on the marker's row
        // or column.
        pointInfo.leftPath.moveTo(0, pointInfo.y);
        pointInfo.rightPath.moveTo(canvasWitdh, pointInfo.y);
        pointInfo.topPath.moveTo(pointInfo.x, 0);
        pointInfo.bottomPath.moveTo(pointInfo.x, canvasHeight);

        pointInfo.leftPath.lineTo(pointInfo.x - R, pointInfo.y);
        pointInfo.rightPath.lineTo(pointInfo.x + R, pointInfo.y);
        pointInfo.topPath.lineTo(pointInfo.x, pointInfo.y - R);
        pointInfo.bottomPath.lineTo(pointInfo.x, pointInfo.y + R);
    }

    /**
     * 判断点是否在椭圆内
     *
     * @param x
     * @param y
     * @param rectF
     * @return
     */
    public final boolean isInOval(float x, float y, RectF rectF) {
        // A null rect counts as a miss.
        if (rectF == null)
            return false;
        // Distance from the centre on each axis, divided by the half width and half height.
        float leftX = x - rectF.centerX();
        float leftY = rectF.centerY() - y;
        float width = rectF.width() / 2;
        float height = rectF.height() / 2;
        float leftFin = leftX / width;
        float rightFin = leftY / height;
        // Inside when the normalised distances satisfy x² + y² <= 1: in a 200 by 100 rect, the
        // point 50 right of the centre gives 0.25, so it is inside.
        if (leftFin * leftFin + rightFin * rightFin <= 1)
            return true;
        return false;
    }

    /**
     * 判断是否在三角形内
     *
     * @param mTouchX
     * @param mTouchY
     */
    public final boolean isInTraingle(float mTouchX, float mTouchY, RectF rectF) {
        /**
         * 首先利用已有的x1,y1;x2,y2; x,y 获取叉乘;
         * 如果叉乘的两个斜率大于0 ,里面所有的叉乘斜率大于0
         * 如果叉乘的两个斜率小于0 ,里面所有的叉乘斜率小于0
         */
        PointInfo point1 = new PointInfo(mTouchX - rectF.left, mTouchY - rectF.bottom);//左边点
        // Vectors from the touch to the triangle's corners: bottom-left, bottom-right and the
        // middle of the top edge.
        PointInfo point2 = new PointInfo(mTouchX - rectF.right, mTouchY - rectF.bottom);//右边点
        PointInfo point3 = new PointInfo(mTouchX - (rectF.left + rectF.right) / 2, mTouchY - rectF.top);//上面的点
        // Cross products of neighbouring vectors; for rect 0..100 and touch (50, 80) they are
        // -2000, -4000 and -4000, so the touch is inside.
        float result1 = point1.x * point2.y - point1.y * point2.x;
        float result2 = point2.x * point3.y - point2.y * point3.x;
        float result3 = point3.x * point1.y - point3.y * point1.x;
        // Same sign for all three means inside; touch (5, 10) gives -9000, -5000 and 4000, mixed
        // signs, so it is outside. A zero counts with the negative group.
        if ((result1 <= 0 && result2 <= 0 && result3 <= 0) || (result1 > 0 && result2 > 0 && result3 > 0))
            return true;
        return false;
    }

    /**
     * Turns a segment into a rotated rect: the rect is as long as the segment and lineSize thick,
     * and the figure's angle becomes the segment's direction.
     */
    public void caculatorLineRect(StickerFigureInfo figureInfo, float x1, float y1, float x2, float y2, boolean fromStart) {
        if (figureInfo == null)
            return;
        PointInfo pointInfo1 = new PointInfo(x1, y1);
        PointInfo pointInfo2 = new PointInfo(x2, y2);
        float bX = x2 - x1;
        float bY = y2 - y1;
        // acos gives 0 to 180 degrees; a negative bY is mapped to 360 minus that, so (0,0) to
        // (0,10) gives 90 and (0,0) to (0,-10) gives 270.
        double angle0 = Math.acos(bX / Math.sqrt(bX * bX + bY * bY));
        float angle;
        if (bY >= 0)
            angle = (float) Math.toDegrees(angle0);
        else
            angle = 360 - (float) Math.toDegrees(angle0);
        //即使0 度也要进行旋转重设left 跟right 值。
        RectUtil.rotatePoint(pointInfo1, (x2 + x1) / 2, (y2 + y1) / 2, -angle);
        // Both ends are turned back by the angle about the midpoint so they lie on one horizontal
        // line before the rect is built.
        RectUtil.rotatePoint(pointInfo2, (x2 + x1) / 2, (y2 + y1) / 2, -angle);
        // Half the line size above and below the flattened segment gives the rect its thickness.
        figureInfo.getRectF().set(pointInfo1.x, pointInfo1.y - figureInfo.getLineSize() / 2, pointInfo2.x, pointInfo2.y + figureInfo.getLineSize() / 2);
        figureInfo.setmRotateAngle(angle);
    }

    /**
     * Builds a text's help rect by padding its text rect by 22 units on each side and 18 units top
     * and bottom, with less padding where the font leaves space above the ascent or below the
     * descent.
     */
    public void updateHelpRect(StickerTextInfo textInfo) {
        float baseMarginTopBottom = getUnScaledSize(18);
        float baseMarginLeftRight = getUnScaledSize(22);
        Paint.FontMetricsInt fontMetricsInt = textInfo.getmPaint().getFontMetricsInt();
        int topD = Math.abs(fontMetricsInt.top - fontMetricsInt.ascent);
        int bottomD = Math.abs(fontMetricsInt.bottom - fontMetricsInt.descent);
        RectF textRectF = textInfo.getRectF();
        RectF helpRectF = textInfo.getHelpRect();
        helpRectF.left = textRectF.left - baseMarginLeftRight;
        // With unitSize 2, a 36-pixel margin and a topD of 4 put the help rect 32 pixels above the
        // text.
        helpRectF.top = textRectF.top - (int) (baseMarginTopBottom - topD);
        helpRectF.right = textRectF.right + baseMarginLeftRight;
        helpRectF.bottom = textRectF.bottom + (int) (baseMarginTopBottom - bottomD);
    }

    public void drawRect(RectF textRectF, Canvas canvas) {
        canvas.drawRect(textRectF, helpPaint);
    }
    /**
     * Copies the rect's edges and size into the base fields; the rect itself is not kept.
     */
    public void updateCanvasRect(RectF canvasRect) {
        this.canvasLeft = canvasRect.left;
        this.canvasRight = canvasRect.right;
        this.canvasTop = canvasRect.top;
        this.canvasBottom = canvasRect.bottom;
        canvasWidth = canvasRect.width();
        canvasHeight = canvasRect.height();
    }

    /**
     * Resets the view to a new canvas of width by height: it fits the canvas to a design area,
     * centres it, and resets the zoom so the new size is scale 1.
     */
    public void flip(float dx, int width, int height, SketchViewV5 sketchView) {
        //初始化重新调整canvas 为设计区域
        float finalCanvasRectRatio;
        float canvasWidth;
        float canvasHeight;
        // Landscape design area: sketch width minus a dp margin (larger on a pad), with the height
        // set by the fixed ratio; portrait uses the full sketch height and sets the width by the
        // other ratio.
        if (sketchView.isLandscapeStage()) {
            boolean isPad = MelberixSketch.instance().isPad;
            canvasWidth = sketchView.getSketchWidth() - UiUtil.dp2px(context, isPad ? 255 : 204);
            finalCanvasRectRatio = 1.6014007f;
            canvasHeight = canvasWidth / finalCanvasRectRatio;
        } else {
            canvasHeight = sketchView.getSketchHeight();
            finalCanvasRectRatio = 0.6244533f;
            canvasWidth = canvasHeight * finalCanvasRectRatio;
        }
        float centerX = sketchView.getSketchWidth() / 2.0f;
        float centerY = sketchView.getSketchHeight() / 2.0f;
        //根据宽度为准绘制
        if (width * 1f / height >= finalCanvasRectRatio) {
            this.canvasHeight = canvasHeight;
            this.canvasWidth = this.canvasHeight / height * width;
        } else {
            this.canvasWidth = canvasWidth;
            this.canvasHeight = this.canvasWidth / width * height;
        }
        // The fitted canvas is centred on the sketch centre.
        this.canvasLeft = centerX - this.canvasWidth / 2;
        this.canvasTop = centerY - this.canvasHeight / 2;
        this.canvasRight = centerX + this.canvasWidth / 2;
        this.canvasBottom = centerY + this.canvasHeight / 2;

        // Moves the live canvas rect's centre onto the sketch centre, dragging all content with
        // it.
        updateAllOffset(-(centerX - this.canvasRect.centerX()), -(centerY - this.canvasRect.centerY()), true, true);
        // Scales all content by the new width over the current canvas height.
        updateAllScale((canvasRight - canvasLeft) / this.canvasRect.height(), true, true);
        // The total zoom is reset to 1 after that scale, so the fitted size becomes the base for
        // later zoom limits.
        scale = 1;
        // The stage rect takes the design area from the local width and height, while the canvas
        // rect takes the fitted bounds from the fields.
        stageRect.set(centerX - canvasWidth / 2, centerY - canvasHeight / 2, centerX + canvasWidth / 2, centerY + canvasHeight / 2);
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
    }

}
