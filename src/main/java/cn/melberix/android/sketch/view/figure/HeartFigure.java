/*
 * Draws a heart as four cubic Bézier segments through four anchors, using IFigure's default 76
 * square start size. createStickerFigureRectInfo first lays out circle-like anchors and controls
 * around the rect centre, raised by a tenth of the width. It then nudges chosen points to form the
 * top cleft and the pointed bottom. updatePath chains the segments clockwise and ends with a curve
 * back to the top anchor.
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
 * Description 画心
 */

public class HeartFigure extends IFigure {


    public HeartFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_heart;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo stickerFigureInfo = super.createStickerFigureRectInfo();
        RectF rectF = stickerFigureInfo.getRectF();
        float width = rectF.width();
        float height = rectF.height();
        float startX = rectF.left;
        float startY = rectF.top;

        float offSetY = 0;

        float centerX = startX + width / 2;
        float centerY = startY + height / 2 + offSetY;

        List<PointInfo> pointInfos = stickerFigureInfo.getPointInfos();
        List<PointInfo> pointControlls = stickerFigureInfo.getPointControlls();

        // A tenth of the width. Every anchor and control is raised by it, except the bottom
        // anchor, which is raised by half of it. For width 100 this is 10.
        float offsetDiff = 0.2f * width / 2;
        pointInfos.add(new PointInfo(centerX, centerY - width / 2 - offsetDiff));
        pointInfos.add(new PointInfo(centerX + width / 2, centerY - offsetDiff));
        pointInfos.add(new PointInfo(centerX, centerY + width / 2 - offsetDiff / 2));
        // Anchors run clockwise from the top, and the control pairs below follow the same order.
        // Controls 2i and 2i+1 shape the segment that leaves anchor i.
        pointInfos.add(new PointInfo(centerX - width / 2, centerY - offsetDiff));

        //两点之间的贝塞尔曲线控制点

        pointControlls.add(new PointInfo(centerX + diff * width / 2, centerY - width / 2 - offsetDiff));
        pointControlls.add(new PointInfo(centerX + width / 2, centerY - diff * width / 2 - offsetDiff));


        // These side controls start offsetDiff further out than a circle would place them, which
        // widens the lobes.
        pointControlls.add(new PointInfo(centerX + width / 2 + offsetDiff, centerY + diff * width / 2 - offsetDiff));
        pointControlls.add(new PointInfo(centerX + diff * width / 2, centerY + width / 2 - offsetDiff));


        pointControlls.add(new PointInfo(centerX - diff * width / 2, centerY + width / 2 - offsetDiff));
        pointControlls.add(new PointInfo(centerX - width / 2 - offsetDiff, centerY + diff * width / 2 - offsetDiff));


        pointControlls.add(new PointInfo(centerX - width / 2, centerY - diff * width / 2 - offsetDiff));
        pointControlls.add(new PointInfo(centerX - diff * width / 2, centerY - width / 2 - offsetDiff));

        // Shape tweaks, in fractions of the half-width: the top anchor drops by half of it to make
        // the cleft, the side anchors move inward by 3%, and the controls nearest the top and
        // bottom are pulled in. For width 100 the top anchor ends 35 above centerY instead of 60.
        // Control 2 ends at centerX + 43.5 instead of centerX + 60.
        pointInfos.get(0).y += width / 2 * 0.5f;
        pointInfos.get(3).x += width / 2 * 0.03f;
        pointInfos.get(1).x -= width / 2 * 0.03f;
        pointControlls.get(0).y += width / 2 * 0.13f;
        pointControlls.get(2).x -= width / 2 * 0.33f;
        pointControlls.get(3).y -= width / 2 * 0.43f;
        pointControlls.get(4).y -= width / 2 * 0.43f;
        pointControlls.get(5).x += width / 2 * 0.33f;
        pointControlls.get(7).y += width / 2 * 0.13f;
        return stickerFigureInfo;
    }

    @Override
    public void updatePath(StickerFigureInfo stickerFigureInfo) {
        List<PointInfo> pointInfos = stickerFigureInfo.getPointInfos();
        List<PointInfo> pointControlls = stickerFigureInfo.getPointControlls();
        Path mPath = stickerFigureInfo.getPath();
        // Appends to the path without resetting it, so it relies on drawFigure having reset the
        // path first. The last iteration draws the closing curve back to anchor 0 with controls 6
        // and 7.
        mPath.moveTo(pointInfos.get(0).x, pointInfos.get(0).y);

        for (int i = 0; i < pointInfos.size(); i++) {
            if (i == pointInfos.size() - 1) {
                mPath.cubicTo(pointControlls.get(i * 2).x, pointControlls.get(i * 2).y, pointControlls.get(i * 2 + 1).x, pointControlls.get(i * 2 + 1).y, pointInfos.get(0).x, pointInfos.get(0).y);

            } else {
                mPath.cubicTo(pointControlls.get(i * 2).x, pointControlls.get(i * 2).y, pointControlls.get(i * 2 + 1).x, pointControlls.get(i * 2 + 1).y, pointInfos.get(i + 1).x, pointInfos.get(i + 1).y);

            }
        }
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_heart_shape);
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        canvas.drawPath(stickerFigureInfo.getPath(), stickerFigureInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 9;
    }


}
