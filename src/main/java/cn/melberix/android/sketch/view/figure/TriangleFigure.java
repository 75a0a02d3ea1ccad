/*
 * Triangle figure whose three points are set once in createStickerFigureRectInfo. It does not
 * override updatePath and instead rebuilds its Path inside draw on every call from the stored
 * points.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class TriangleFigure extends IFigure {

    public TriangleFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo info = super.createStickerFigureRectInfo();
        RectF rectF = info.getRectF();
        // Points run bottom-left, top-centre, bottom-right, so the apex sits at the middle of the
        // top edge. For a rect 60 wide and 40 high from the origin, they are (0,40), (30,0) and
        // (60,40).
        PointInfo point0 = new PointInfo(rectF.left, rectF.bottom);
        PointInfo point1 = new PointInfo(rectF.centerX(), rectF.top);
        PointInfo point2 = new PointInfo(rectF.right, rectF.bottom);
        info.getPointInfos().add(point0);
        info.getPointInfos().add(point1);
        info.getPointInfos().add(point2);
        return info;
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_triangle;
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        // Resetting first keeps each draw from adding another triangle onto the old path. Three
        // stored points are needed, or get throws IndexOutOfBoundsException.
        styleInfo.getPath().reset();
        styleInfo.getPath().moveTo(styleInfo.getPointInfos().get(0).x, styleInfo.getPointInfos().get(0).y);
        styleInfo.getPath().lineTo(styleInfo.getPointInfos().get(1).x, styleInfo.getPointInfos().get(1).y);
        styleInfo.getPath().lineTo(styleInfo.getPointInfos().get(2).x, styleInfo.getPointInfos().get(2).y);
        // The outline ends with an explicit line back to point 0 rather than a call to close().
        styleInfo.getPath().lineTo(styleInfo.getPointInfos().get(0).x, styleInfo.getPointInfos().get(0).y);
        canvas.drawPath(styleInfo.getPath(), styleInfo.getmPaint());
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_triangle);
    }

    @Override
    public int getType() {
        return 6;
    }

}
