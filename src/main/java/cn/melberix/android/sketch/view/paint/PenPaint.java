/*
 * Freehand pen. While drawing, it collects touch points and draws each new smoothed segment
 * straight onto the given canvas. On touch up, or before a scale, the points become a
 * StickerFigureInfo of type 99 with paint type 1001, handed to the controller. Stored strokes are
 * redrawn from their points as quadratic curves through midpoints and rotated about a centre. Pan
 * and zoom work by rewriting the points. Preview and saving share penPointInfos and penPath, so
 * resetPaint must run on down before moves add points.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.ArrayList;
import java.util.List;

public class PenPaint extends IPaint {

    /**
     * Points of the stroke in progress; clearPath empties it after a save and on the next down.
     */
    public List<PointInfo> penPointInfos = new ArrayList<>();
    public Path penPath;

    public PenPaint() {
        penPath = new Path();
    }

    @Override
    public void bindPaint(Paint mPaint) {
        super.bindPaint(mPaint);
        // Strokes are drawn as outlines only, never filled.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_doodle_pen);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_pen;
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * 绘画部分
     *
     * @param canvas
     */
    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        resetPaint(x, y);
    }

    public void resetPaint(float x, float y) {
        clearPath();
        penPointInfos.add(new PointInfo(x, y));
        penPath.moveTo(x, y);

    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);

        // Only the newest segment is built. It runs from the midpoint of the last two points, with
        // the last point as control, to the midpoint of the last and new points. For points
        // (0,0),(10,0) and new (20,10), it goes from (5,0) via (10,0) to (15,5).
        if (penPointInfos.size() > 0) {
            penPath.reset();
            float xEnd = (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2;
            float yEnd = (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2;
            // A repeated point adds nothing and draws nothing, so the list has no duplicate
            // neighbours.
            if (penPointInfos.get(penPointInfos.size() - 1).x == x && penPointInfos.get(penPointInfos.size() - 1).y == y) {
                return;
            }
            if (penPointInfos.size() > 1) {
                float xStart = (penPointInfos.get(penPointInfos.size() - 1).x + penPointInfos.get(penPointInfos.size() - 2).x) / 2;
                float yStart = (penPointInfos.get(penPointInfos.size() - 1).y + penPointInfos.get(penPointInfos.size() - 2).y) / 2;
                penPath.moveTo(xStart, yStart);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y, xEnd, yEnd);
            } else {
                // With only the down point, the segment starts at that point itself.
                penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y, xEnd, yEnd);
            }
            canvas.drawPath(penPath, getDrawPaint());

            penPointInfos.add(new PointInfo(x, y));
            // Cleared while a stroke is being previewed; saveDrawingPath sets it back to true.
            getSketchControll().setNeedUpdatePen(false);

            getSketchControll().refresh();

        }
    }

    public Paint getDrawPaint() {
        return mPaint;
    }

    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        saveDrawingPath();
    }

    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        saveDrawingPath();
    }

    /**
     * 完成绘画
     *
     */
    public void saveDrawingPath() {
        // A tap, or a stroke with no accepted move, has one point and is not saved; that point
        // stays until the next down clears it.
        if (penPointInfos.size() < 2) {
            return;
        }
        // A copy, so later changes to the shared tool paint do not alter the saved stroke.
        Paint paint = new Paint(getDrawPaint());

        paint.setAntiAlias(true);
        StickerFigureInfo stickerFigureInfo = new StickerFigureInfo(99);
        // Entries are copied into the stored stroke before clearPath empties penPointInfos.
        stickerFigureInfo.getPointInfos().addAll(penPointInfos);
        stickerFigureInfo.setPaintType(1001);
        stickerFigureInfo.setmPaint(paint);
        stickerFigureInfo.setiPaint(this);
        RectUtil.getPathRect(stickerFigureInfo);


        getSketchControll().insertDrawingList(stickerFigureInfo, true);

        clearPath();
        // Reset after the stroke is stored, pairing with the false set during moves.
        getSketchControll().setNeedUpdatePen(true);
        getSketchControll().refresh();

    }

    public void clearPath() {
        penPath.reset();
        penPointInfos.clear();
    }

    /**
     * Shifts every point by minus the pan amount. The path is reset because onDraw rebuilds it
     * from the points.
     */
    @Override
    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float moveX, float offsetY, boolean drawFigure) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        figureInfo.getPath().reset();
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            figureInfo.getPointInfos().get(i).set(figureInfo.getPointInfos().get(i).x - moveX, figureInfo.getPointInfos().get(i).y - offsetY);
        }
    }

    /**
     * Zooms about the sketch centre: x' = W/2 + s(x - W/2). With W 1000, s 2 and x 600, x' = 1200
     * - 500 = 700, so the distance from the centre goes from 100 to 200. Stroke width scales by
     * the same factor.
     */
    @Override
    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float scale, boolean drawFigure) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        figureInfo.getmPaint().setStrokeWidth(figureInfo.getmPaint().getStrokeWidth() * scale);

        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            figureInfo.getPointInfos().get(i).set(figureInfo.getPointInfos().get(i).x * scale - (scale - 1) * mSketchControll.getSketchWidth() / 2
                    , figureInfo.getPointInfos().get(i).y * scale - (scale - 1) * mSketchControll.getSketchHeight() / 2);
        }
    }

    /**
     * Same rebuild as onDraw, but it rotates about the centre of the given rect instead of the
     * sketch centre.
     */
    public void drawCustomCenter(Canvas canvas, BaseStickerInfo baseStickerInfo, RectF mCustomCenterGlideRect) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;

        Matrix matrix = new Matrix();
        figureInfo.getPath().reset();
        for (int i = 0; i < figureInfo.getPointInfos().size() - 1; i++) {
            if (i == 0) {
                figureInfo.getPath().moveTo(figureInfo.getPointInfos().get(i).x, figureInfo.getPointInfos().get(i).y);
            } else {
                figureInfo.getPath().quadTo(figureInfo.getPointInfos().get(i).x, figureInfo.getPointInfos().get(i).y,
                        (figureInfo.getPointInfos().get(i).x + figureInfo.getPointInfos().get(i + 1).x) / 2,
                        (figureInfo.getPointInfos().get(i).y + figureInfo.getPointInfos().get(i + 1).y) / 2);
            }
        }

        matrix.postRotate(figureInfo.getCavasRotate(), mCustomCenterGlideRect.centerX(), mCustomCenterGlideRect.centerY());
        canvas.setMatrix(matrix);
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());

    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean drawFigure, boolean drawPen) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        Matrix matrix = new Matrix();

        figureInfo.getPath().reset();
        // The first point starts the path. Each later point, except the last, is a control point,
        // and the curve ends at its midpoint with the next point. For A, B, C this gives moveTo A
        // and then quadTo(B, mid(B,C)), so C itself is never reached.
        for (int i = 0; i < figureInfo.getPointInfos().size() - 1; i++) {
            if (i == 0) {
                figureInfo.getPath().moveTo(figureInfo.getPointInfos().get(i).x, figureInfo.getPointInfos().get(i).y);
            } else {
                figureInfo.getPath().quadTo(figureInfo.getPointInfos().get(i).x, figureInfo.getPointInfos().get(i).y,
                        (figureInfo.getPointInfos().get(i).x + figureInfo.getPointInfos().get(i + 1).x) / 2,
                        (figureInfo.getPointInfos().get(i).y + figureInfo.getPointInfos().get(i + 1).y) / 2);
            }
        }
        // setMatrix replaces the canvas's current matrix with this rotation about the sketch
        // centre.
        matrix.postRotate(figureInfo.getCavasRotate(), getSketchControll().getSketchWidth() / 2.0F, getSketchControll().getSketchHeight() / 2.0F);
        canvas.setMatrix(matrix);
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());

    }
}
