/*
 * Draws a crescent straight from the figure rect on each draw, without anchor points. An arc of
 * the rect's oval, shifted right by an eighth of the width, is joined to a reverse arc of the same
 * oval shifted further right by 0.6 of the radius, and the path is closed.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * Description 月牙形
 */

public class MoonFigure extends IFigure {


    public MoonFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_moon;
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        RectF mRect = stickerFigureInfo.getRectF();
        double radius = mRect.width() / 2.0F;
        double radius2;
        // A zero-width rect would make distance 0 and leave the division by 2 * distance
        // undefined, so the second radius falls back to 1.
        if (radius == 0) {
            radius2 = 1;
        } else {
            radius2 = radius;
        }
        double overlapRatio = 0.6f;
        double distance = overlapRatio * radius2;

        RectF oval = new RectF(stickerFigureInfo.getRectF());

        // Finds where the two circles intersect along the line between their centres. Example:
        // width 100 gives radius 50, distance 30, intersect1 15, intersect1x 15 and intersect1y
        // about 47.7. sweepAngle and circle2Angle are both about 72.5 degrees. The outer arc then
        // sweeps about 214.9 degrees, and the inner arc starts at about 252.5 and sweeps back
        // about 145.1.
        double intersect1 = (Math.pow(radius2, 2) - Math.pow(radius, 2) + Math.pow(distance, 2)) / (2 * distance);

        float intersect1x = (float) (distance - intersect1);
        float intersect1y = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(intersect1x, 2));

        Path mPath = stickerFigureInfo.getPath();
        mPath.reset();
        mPath.moveTo(mRect.centerX() + intersect1x, mRect.centerY() + intersect1y);

        float sweepAngle = (float) Math.toDegrees(Math.acos(intersect1x / radius));
        double circle2Angle = Math.toDegrees(Math.acos(intersect1 / radius2));
        oval.offset(oval.width() / 8, 0);
        mPath.arcTo(oval, sweepAngle, 360 - 2 * sweepAngle, false);
        oval.offset((float) distance, 0);
        mPath.arcTo(oval, (float) (180 + circle2Angle), (float) -(circle2Angle * 2), false);
        mPath.close();
        canvas.drawPath(mPath, stickerFigureInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_crescent);
    }
}
