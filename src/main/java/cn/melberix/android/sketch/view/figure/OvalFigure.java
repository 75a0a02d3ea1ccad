/*
 * Draws an ellipse inscribed in the figure rect with the figure's paint. It uses IFigure's default
 * 76 square start size and its empty updatePath.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * Description 椭圆
 */
public class OvalFigure extends IFigure {


    public OvalFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }


    @Override
    public int getRes() {
        return R.drawable.selector_shape_circle;
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        // drawFigure has already applied the figure's rotation to the canvas, so the unrotated
        // rect is drawn here.
        canvas.drawOval(stickerFigureInfo.getRectF(), stickerFigureInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 4;
    }


    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_circle);
    }





}
