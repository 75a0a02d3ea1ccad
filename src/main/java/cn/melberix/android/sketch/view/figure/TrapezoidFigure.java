/*
 * Trapezoid figure. createStickerFigureRectInfo adds four corner points to the base rect info,
 * updatePath links them into a closed Path, and draw paints that path with the info's paint. Its
 * starting height is 62.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

public class TrapezoidFigure extends IFigure {

    public TrapezoidFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_trapezoid;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo info = super.createStickerFigureRectInfo();
        RectF rectF = info.getRectF();
        // The top edge is three quarters of the rect width and centred. For a rect from x 0 to 80,
        // itemWidth is 60 and the top corners are at x 10 and 70.
        float itemWidth = rectF.width() * 3 / 4;
        List<PointInfo> list = info.getPointInfos();
        // Corners go top-left, top-right, bottom-right, bottom-left, so the bottom edge spans the
        // full rect width.
        list.add(new PointInfo(rectF.centerX() - itemWidth / 2, rectF.top));
        list.add(new PointInfo(rectF.centerX() + itemWidth / 2, rectF.top));
        list.add(new PointInfo(rectF.right, rectF.bottom));
        list.add(new PointInfo(rectF.left, rectF.bottom));
        return info;
    }

    @Override
    public void updatePath(StickerFigureInfo styleInfo) {
        super.updatePath(styleInfo);
        for (int i = 0; i < styleInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = styleInfo.getPointInfos().get(i);
            // The first point starts a new contour, and every other point is a straight line from
            // the one before it.
            if (i == 0) {
                styleInfo.getPath().moveTo(pointInfo.x, pointInfo.y);
            } else {
                styleInfo.getPath().lineTo(pointInfo.x, pointInfo.y);
            }
        }
        // close() adds the last edge, from bottom-left back to top-left.
        styleInfo.getPath().close();
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_trapezoid);
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        canvas.drawPath(styleInfo.getPath(), styleInfo.getmPaint());
    }

    @Override
    public int getInitHeight() {
        return 62;
    }

    @Override
    public int getType() {
        return 10;
    }
}
