/*
 * Builds a pentagon figure: createStickerFigureRectInfo adds five vertices from fivePoints to the
 * base rect info, updatePath turns that point list into a closed Path, and draw paints the path
 * with the info's paint. The points must exist before updatePath runs, because the path is made
 * only from them.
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

public class PentagonFigure extends IFigure {

    public PentagonFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_pentagon;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo info = super.createStickerFigureRectInfo();
        RectF rectF = info.getRectF();
        float itemWidth = rectF.width();
        List<PointInfo> points = info.getPointInfos();

        float x = rectF.centerX();
        // The top vertex sits on the rect's horizontal centre, moved down from rectF.top by
        // sketchController.getUnScaledSize(2).
        float y = rectF.top + sketchController.getUnScaledSize(2);
        float[] pointsFloat = fivePoints(x, y, itemWidth);

        // Only five pairs are stored here. The sixth pair from fivePoints repeats the top vertex,
        // and updatePath closes the outline with close() instead.
        points.add(new PointInfo(pointsFloat[0], pointsFloat[1]));
        points.add(new PointInfo(pointsFloat[2], pointsFloat[3]));
        points.add(new PointInfo(pointsFloat[4], pointsFloat[5]));
        points.add(new PointInfo(pointsFloat[6], pointsFloat[7]));
        points.add(new PointInfo(pointsFloat[8], pointsFloat[9]));
        return info;
    }

    /**
     * @desc 给定上顶点坐标[x,y]和宽度，求得五边形各顶点坐标，最后一组坐标回到上顶点
     */
    public static float[] fivePoints(float x, float y, float itemWidth) {
        // The array holds twelve floats as x,y pairs, going clockwise from the top vertex and back
        // to it. The shape is itemWidth wide and itemWidth*cos18 tall. With itemWidth 100, r is 50
        // and the bottom corners sit at x±30.9 and y+95.1.
        float[] pointsFloat = new float[12];
        float r = itemWidth / 2;
        double sin18 = Math.sin(Math.toRadians(18));
        float x_left = (float) (x - sin18 * itemWidth);
        float x_right = (float) (x + sin18 * itemWidth);
        float y_bottom = (float) (y + itemWidth * Math.cos(Math.toRadians(18)));
        double pow = Math.pow((x_right - x_left), 2);
        // y_top makes each upper edge as long as the bottom edge. For itemWidth 100, y_top = y +
        // sqrt(61.8² − 50²) ≈ y+36.3. The root stays real because (2·sin18)² ≈ 0.382 is greater
        // than 0.25.
        float y_top = (float) (y + Math.sqrt(pow - Math.pow(r, 2)));
        //第一个 上顶点
        pointsFloat[0] = x;
        pointsFloat[1] = y;
        //第二个 右上顶点
        pointsFloat[2] = x + r;
        pointsFloat[3] = y_top;

        //第三个 底右顶点
        pointsFloat[4] = x_right;
        pointsFloat[5] = y_bottom;

        //第四个 底左顶点
        pointsFloat[6] = x_left;
        pointsFloat[7] = y_bottom;

        //第五个 左上顶点
        pointsFloat[8] = x - r;
        pointsFloat[9] = y_top;

        //回到上顶点
        pointsFloat[10] = x;
        pointsFloat[11] = y;
        return pointsFloat;
    }

    @Override
    public void updatePath(StickerFigureInfo styleInfo) {
        super.updatePath(styleInfo);
        // Points are joined in list order: moveTo goes to the first, lineTo reaches each later
        // one, and close() adds the edge back to the first.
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
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_pentagon);
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        canvas.drawPath(styleInfo.getPath(), styleInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 8;
    }
}
