/*
 * Builds a closed half-disc from two cubic Bézier quarter arcs joined by a straight diameter.
 * createStickerFigureRectInfo places three anchor points and four control points in the centered
 * rect from IFigure. updatePath turns them into the figure's Path on each drawFigure pass, and
 * draw paints that path. The getInitHeight and minHelpRectHeight overrides make the starting rect
 * and the help rect shorter than IFigure's defaults.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

/**
 * Description 半圆
 */
public class HalfCircleFigure extends IFigure {


    public HalfCircleFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_half_circle;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo stickerFigureInfo = super.createStickerFigureRectInfo();
        RectF rectF = stickerFigureInfo.getRectF();
        float width = rectF.width();
        float height = rectF.height();
        float startX = rectF.left;
        float startY = rectF.top;

        float centerX = startX + width / 2;
        // The diameter lies on the rect's bottom edge and the radius is half the width. The arc
        // therefore reaches the rect top only when the height is half the width, as with the 38
        // and 76 passed to getUnScaledSize.
        float centerY = startY + height;

        List<PointInfo> pointInfos = stickerFigureInfo.getPointInfos();
        List<PointInfo> pointControlls = stickerFigureInfo.getPointControlls();

        pointInfos.add(new PointInfo(centerX - width / 2, centerY));
        pointInfos.add(new PointInfo(centerX, centerY - width / 2));
        pointInfos.add(new PointInfo(centerX + width / 2, centerY));

        //两点之间的贝塞尔曲线控制点

        pointControlls.add(new PointInfo(centerX - width / 2, centerY - diff * width / 2));
        // Each quarter arc puts its two controls diff times the radius along the tangents at its
        // ends. With a radius of 38 that offset is about 21.
        pointControlls.add(new PointInfo(centerX - diff * width / 2, centerY - width / 2));

        //======第二段
        pointControlls.add(new PointInfo(centerX + diff * width / 2, centerY - width / 2));
        pointControlls.add(new PointInfo(centerX + width / 2, centerY - diff * width / 2));
        return stickerFigureInfo;
    }

    @Override
    public void updatePath(StickerFigureInfo stickerFigureInfo) {
        List<PointInfo> pointInfos = stickerFigureInfo.getPointInfos();
        List<PointInfo> pointControlls = stickerFigureInfo.getPointControlls();
        Path mPath = stickerFigureInfo.getPath();
        mPath.reset();
        mPath.moveTo(pointInfos.get(0).x, pointInfos.get(0).y);

        // The path needs two control points per segment. With three anchors, iterations 0 and 1
        // use controls 0-1 and 2-3. The last iteration only closes the path with a straight line
        // back to the left end.
        for (int i = 0; i < pointInfos.size(); i++) {
            if (i == pointInfos.size() - 1) {
                mPath.close();
            } else {
                mPath.cubicTo(pointControlls.get(i * 2).x, pointControlls.get(i * 2).y, pointControlls.get(i * 2 + 1).x, pointControlls.get(i * 2 + 1).y, pointInfos.get(i + 1).x, pointInfos.get(i + 1).y);
            }
        }
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_semicircle);
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        canvas.drawPath(stickerFigureInfo.getPath(), stickerFigureInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int minHelpRectHeight() {
        return 34;
    }

    @Override
    public int getInitHeight() {
        return 38;
    }


}
