/*
 * Five-pointed star figure. createStickerFigureRectInfo fills the info's point list with
 * alternating inner and outer vertices around a centre, updatePath joins them into a closed Path,
 * and draw paints that path with rounded corners. The points must be created before updatePath is
 * called.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

public class StarFigure extends IFigure {
    /**
     * Corner radius 10, shared by every info this instance draws. It is set on the paint inside
     * draw.
     */
    public CornerPathEffect cornerPathEffect = new CornerPathEffect(10);

    public StarFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_star;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo info = super.createStickerFigureRectInfo();
        RectF rectF = info.getRectF();
        // width_5 is the outer radius, half the rect width, and innerRadius is half of that. For
        // width 100 they are 50 and 25.
        float width_5 = rectF.width() / 2;

        List<PointInfo> list = info.getPointInfos();
        float rotate_x_0 = rectF.centerX();
        // The centre sits below rectF.centerY() by sketchController.getScaledSize(4).
        float rotate_y_0 = rectF.centerY() + sketchController.getScaledSize(4);

        // 每度对应的弧度
        double perRadian = Math.PI / 180;
        // 内顶点所在圆的半径
        double innerRadius = width_5 / 2;

        // Y is subtracted because screen y grows downward. The start point is the inner vertex at
        // 54°, (cx+14.7, cy−20.2) for radius 25. The loop's first inner point repeats it, then
        // outer tips follow at 90°, 162°, 234°, 306° and 378°, for 11 points in all.
        list.add(new PointInfo((float) (rotate_x_0 + Math.cos(perRadian * 54) * innerRadius), (float) (rotate_y_0 - Math.sin(perRadian * 54) * innerRadius)));
        for (int i = 0; i < 5; i++) {
            double innerRadian = (float) (perRadian * (54 + i * 72));
            list.add(new PointInfo((float) (rotate_x_0 + Math.cos(innerRadian) * innerRadius), (float) (rotate_y_0 - Math.sin(innerRadian) * innerRadius)));
            double outerRadian = (float) (perRadian * (90 + i * 72));
            list.add(new PointInfo((float) (rotate_x_0 + Math.cos(outerRadian) * width_5), (float) (rotate_y_0 - width_5 * Math.sin(outerRadian))));
        }
        return info;
    }

    @Override
    public void updatePath(StickerFigureInfo styleInfo) {
        super.updatePath(styleInfo);
        for (int i = 0; i < styleInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = styleInfo.getPointInfos().get(i);
            if (i == 0) {
                styleInfo.getPath().moveTo(pointInfo.x, pointInfo.y);
            } else {
                styleInfo.getPath().lineTo(pointInfo.x, pointInfo.y);
            }
        }
        styleInfo.getPath().close();
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_five_pointed_star);
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        // setPathEffect changes the info's paint itself, so the rounded corners stay on that paint
        // after this call.
        styleInfo.getmPaint().setPathEffect(cornerPathEffect);
        canvas.drawPath(styleInfo.getPath(), styleInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 7;
    }
}
