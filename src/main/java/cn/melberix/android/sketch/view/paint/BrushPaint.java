/*
 * Records a finger stroke as a closed, filled shape and draws it as a sticker on the sketch
 * canvas. A down event starts a new StickerFigureInfo whose paint is a fill-style copy of the
 * tool's paint. Each move that reaches a new position appends a point, puts the figure into the
 * controller's drawing list on the first such move, and refreshes. An up event or a mode change
 * ends the stroke through saveDrawingPath. onDraw rebuilds the path from the stored points on
 * every draw, and canvas scaling or moving rewrites those points in place.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.List;

public class BrushPaint extends IPaint {
    /**
     * Stroke in progress: set on down, cleared to null by saveDrawingPath, so a move with no prior
     * down does nothing.
     */
    public StickerFigureInfo brushInfo;

    @Override
    public int getMode() {
        return 9;
    }

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        brushInfo = new StickerFigureInfo(99);
        List<PointInfo> pointInfos = brushInfo.getPointInfos();
        pointInfos.add(new PointInfo(x, y));
        brushInfo.setPaintType(1001);
        // The Paint copy constructor keeps later changes to mPaint from reaching this stroke once
        // it is stored.
        brushInfo.setmPaint(new Paint(mPaint));
        brushInfo.getmPaint().setStyle(Paint.Style.FILL);
        brushInfo.setiPaint(BrushPaint.this);
    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        if (brushInfo == null) {
            return;
        }
        // The list is never empty here because the down event added the first point; a move to the
        // same position is dropped so no zero-length segments pile up.
        int pointSize = brushInfo.getPointInfos().size();
        PointInfo lastPoint = brushInfo.getPointInfos().get(pointSize - 1);
        if (lastPoint.x == x && lastPoint.y == y) {
            return;
        }
        brushInfo.getPointInfos().add(new PointInfo(x, y));
        // The figure joins the drawing list only on its first real move, so a tap with no movement
        // never stores a figure.
        if (!getSketchControll().getmDrawingList().contains(brushInfo)) {
            getSketchControll().insertDrawingList(brushInfo, true);
        }
        getSketchControll().refresh();
    }

    public final void updatePath(Path path, List<PointInfo> pointInfos) {
        path.reset();
        // The loop stops before the last point, which only shapes the preceding midpoint. Points
        // (0,0),(10,0),(20,10) give moveTo(0,0) then quadTo(10,0, 15,5), and close() joins back to
        // (0,0); with two points only the moveTo happens.
        for (int i = 0; i < pointInfos.size() - 1; i++) {
            if (i == 0) {
                path.moveTo(pointInfos.get(i).x, pointInfos.get(i).y);
            } else {
                path.quadTo(pointInfos.get(i).x, pointInfos.get(i).y, (pointInfos.get(i).x + pointInfos.get(i + 1).x) / 2, (pointInfos.get(i).y + pointInfos.get(i + 1).y) / 2);
            }
        }
        path.close();
    }

    @Override
    public void doSomethingBeforeChangeMode(IPaint nextPaint) {
        super.doSomethingBeforeChangeMode(nextPaint);
        saveDrawingPath();
    }

    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        saveDrawingPath();
    }

    public final void saveDrawingPath() {
        if (brushInfo != null && getSketchControll().getmDrawingList().contains(brushInfo)) {
            RectUtil.getPathRect(brushInfo);
        }
        brushInfo = null;
        getSketchControll().refresh();
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_brush);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_brush;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo sticker, boolean isSync, boolean isBackground) {
        StickerFigureInfo brush = (StickerFigureInfo) sticker;
        Matrix matrix = new Matrix();
        // Scale and rotation are both applied about the sketch centre; setMatrix replaces any
        // matrix the canvas already had.
        matrix.postScale(brush.getScaleX(), brush.getScaleY(), getSketchControll().getSketchWidth() / 2, getSketchControll().getSketchHeight() / 2);
        matrix.postRotate(brush.getCavasRotate(), getSketchControll().getSketchWidth() / 2, getSketchControll().getSketchHeight() / 2);
        canvas.setMatrix(matrix);
        updatePath(brush.getPath(), brush.getPointInfos());
        // The width is multiplied by the figure's text scale only for this draw and restored
        // afterwards, so the stored paint never compounds the scale.
        float strokeWidth = brush.getmPaint().getStrokeWidth();
        brush.getmPaint().setStrokeWidth(brush.getmPaint().getStrokeWidth() * brush.getTextScale());
        canvas.drawPath(brush.getPath(), brush.getmPaint());
        brush.getmPaint().setStrokeWidth(strokeWidth);
    }

    @Override
    public void onCanvasScale(BaseStickerInfo stickerInfo, float zoomScale, boolean isSync) {
        StickerFigureInfo brush = (StickerFigureInfo) stickerInfo;
        // Each point maps about the centre as (x - W/2)*s + W/2: with W=100 and s=2, x=75 becomes
        // 150-50=100, so 25 from centre becomes 50. The path is reset and rebuilt from the points
        // at the next draw.
        brush.setTextScale(brush.getTextScale() * zoomScale);
        brush.getPath().reset();
        for (int i = 0; i < brush.getPointInfos().size(); i++) {
            brush.getPointInfos().get(i).set(brush.getPointInfos().get(i).x * zoomScale - mSketchControll.getSketchWidth() * (zoomScale - 1) / 2,
                    brush.getPointInfos().get(i).y * zoomScale - (zoomScale - 1) * mSketchControll.getSketchHeight() / 2);
        }
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo stickerInfo, float dx, float dy, boolean isSync) {
        StickerFigureInfo brush = (StickerFigureInfo) stickerInfo;
        // A scale of -1 mirrors that axis at draw time, so the shift is negated there to keep the
        // stroke moving with the canvas.
        if (brush.getScaleX() == -1) {
            dx = -dx;
        }
        if (brush.getScaleY() == -1) {
            dy = -dy;
        }
        brush.getPath().reset();
        for (int i = 0; i < brush.getPointInfos().size(); i++) {
            brush.getPointInfos().get(i).set(brush.getPointInfos().get(i).x - dx,
                    brush.getPointInfos().get(i).y - dy);
        }
    }

}
