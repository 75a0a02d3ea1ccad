/*
 * Eraser built on PenPaint's point list and path. Each move draws only the newest smoothed segment
 * straight onto the given canvas, using a separate paint coloured with the background colour and a
 * transfer mode chosen at binding, then records the point. saveDrawingPath turns the collected
 * points into a StickerFigureInfo of paint type 1002 in the drawing list, which onDraw later
 * repaints in the current background colour. When the controller has a ReEditPaint, down, move and
 * save are also passed on to it.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.List;

public class EreaserPaint extends PenPaint {

    /**
     * Drawing paint returned by getDrawPaint; only its width and colour follow mPaint and the
     * background, set again on every segment.
     */
    public Paint paint;
    public ReEditPaint reEditPaint;

    public EreaserPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);    // 设置外边缘
        paint.setStrokeCap(Paint.Cap.ROUND);    // 形状
    }

    @Override
    public void bindSketchControll(SketchControll sketchControll, int level) {
        super.bindSketchControll(sketchControll, level);
        // At level 2, SRC_ATOP paints only where the destination already has pixels; at any other
        // level, CLEAR wipes the pixels under the stroke to transparent whatever the colour.
        if (level == 2) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public void bindReEditPaint(ReEditPaint reEditPaint) {
        this.reEditPaint = reEditPaint;
    }


    @Override
    public Paint getDrawPaint() {
        return paint;
    }

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        if (getSketchControll().getReEditPaint() != null) {
            getSketchControll().getReEditPaint().onEraserDown(x, y);
        }
    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        // super is not called here, so PenPaint's own move handling is skipped and points are
        // recorded only by drawEraserPath.
        if (getSketchControll().getReEditPaint() != null) {
            getSketchControll().getReEditPaint().onEraserMove(x, y);
        }
        drawEraserPath(x, y, canvas);
    }

    public void drawEraserPath(float x, float y, Canvas canvas) {
        paint.setStrokeWidth(mPaint.getStrokeWidth());
        paint.setColor(getSketchControll().getBGColor());
        // With an empty point list nothing is drawn or recorded; a repeat of the last position
        // returns after the path reset but before adding a point.
        if (penPointInfos.size() > 0) {
            penPath.reset();
            PointInfo pointInfo = penPointInfos.get(penPointInfos.size() - 1);
            if (pointInfo.x == x && pointInfo.y == y) {
                return;
            }
            // The segment runs from the midpoint of the last two points, curving through the last
            // point, to the midpoint with the new one. For (0,0),(10,0) and new (20,10) that is
            // moveTo(5,0), quadTo(10,0, 15,5). With only one point it starts at that point.
            if (penPointInfos.size() > 1) {
                penPath.moveTo((penPointInfos.get(penPointInfos.size() - 1).x + (penPointInfos.get(penPointInfos.size() - 2).x)) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + (penPointInfos.get(penPointInfos.size() - 2).y)) / 2);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        penPointInfos.get(penPointInfos.size() - 1).y,
                        (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
            } else {
                penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        (penPointInfos.get(penPointInfos.size() - 1).y));
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        (penPointInfos.get(penPointInfos.size() - 1).y),
                        (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
            }
            canvas.drawPath(penPath, getDrawPaint());
            penPointInfos.add(new PointInfo(x, y));
            // Paired with setNeedUpdatePen(true) in saveDrawingPath once the stroke has been
            // stored.
            getSketchControll().setNeedUpdatePen(false);
            getSketchControll().refresh();
        }
    }

    public void drawEraserPathWithScale(float x, float y, Canvas canvas, float scale) {
        // Same as drawEraserPath, except the width is divided by scale: width 20 at scale 2 gives
        // 10, which shows as 20 on a canvas scaled by that same factor.
        paint.setStrokeWidth(mPaint.getStrokeWidth() / scale);
        paint.setColor(getSketchControll().getBGColor());
        if (penPointInfos.size() > 0) {
            penPath.reset();
            PointInfo pointInfo = penPointInfos.get(penPointInfos.size() - 1);
            if (pointInfo.x == x && pointInfo.y == y) {
                return;
            }
            if (penPointInfos.size() > 1) {
                penPath.moveTo((penPointInfos.get(penPointInfos.size() - 1).x + (penPointInfos.get(penPointInfos.size() - 2).x)) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + (penPointInfos.get(penPointInfos.size() - 2).y)) / 2);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        penPointInfos.get(penPointInfos.size() - 1).y,
                        (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
            } else {
                penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        (penPointInfos.get(penPointInfos.size() - 1).y));
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                        (penPointInfos.get(penPointInfos.size() - 1).y),
                        (penPointInfos.get(penPointInfos.size() - 1).x + x) / 2,
                        (penPointInfos.get(penPointInfos.size() - 1).y + y) / 2);
            }
            canvas.drawPath(penPath, getDrawPaint());
            penPointInfos.add(new PointInfo(x, y));
            getSketchControll().setNeedUpdatePen(false);
            getSketchControll().refresh();
        }
    }

    public List<PointInfo> getPoints() {
        // Returns the live list, so callers see and can change the points of the stroke in
        // progress.
        return penPointInfos;
    }

    @Override
    public void saveDrawingPath() {
        // ReEditPaint saves its eraser path before the length check, so this happens even for
        // strokes too short to store.
        StickerFigureInfo re = null;
        if (getSketchControll().getReEditPaint() != null) {
            re = getSketchControll().getReEditPaint().saveEraserPath();
        }
        // A stroke of fewer than two points is not stored as a figure.
        if (penPointInfos.size() < 2) {
            return;
        }
        // A copy keeps this stroke's width and transfer mode even if the eraser paint changes
        // later.
        Paint last = new Paint(getDrawPaint());
        last.setAntiAlias(true);
        StickerFigureInfo eraser = new StickerFigureInfo(99);
        eraser.getPointInfos().addAll(penPointInfos);
        eraser.setPaintType(1002);
        eraser.setmPaint(last);
        eraser.setiPaint(EreaserPaint.this);
        // Bounds are worked out before insertion, so the figure already has them when it enters
        // the drawing list.
        RectUtil.getPathRect(eraser);
        // The ReEditPaint result is attached only when one was bound through bindReEditPaint, even
        // though it was fetched from the controller.
        if (reEditPaint != null) {
            eraser.setBindObject(re);
        }
        getSketchControll().insertDrawingList(eraser, true);
        // Clearing the path and points readies the pen for the next stroke.
        penPath.reset();
        penPointInfos.clear();
        getSketchControll().setNeedUpdatePen(true);
        getSketchControll().refresh();
    }

    @Override
    public int getMode() {
        return 8;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_eraser);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_eraser;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo sticker, boolean issame, boolean isBackground) {
        // Colour is set at draw time, so stored eraser strokes follow later background colour
        // changes.
        sticker.getmPaint().setColor(getSketchControll().getBGColor());
        super.onDraw(canvas, sticker, issame, isBackground);
    }

    @Override
    public void drawCustomCenter(Canvas canvas, BaseStickerInfo baseStickerInfo, RectF rect) {
        // Same background-colour refresh as onDraw, before PenPaint draws the centre.
        baseStickerInfo.getmPaint().setColor(getSketchControll().getBGColor());
        super.drawCustomCenter(canvas, baseStickerInfo, rect);
    }
}
