/*
 * Rounded-rectangle figure drawn straight from the info's rect. It overrides the initial height to
 * 30 and the vertical helper padding to 15.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class RoundRectFigure extends IFigure {

    public RoundRectFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_round_rectangle;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_round_rectangle);
    }

    @Override
    public int getInitHeight() {
        return 30;
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        // Both corner radii equal the full rect height, which is more than half of it, so each
        // short end is rounded as far as the height allows. For height 30 both radii are 30.
        canvas.drawRoundRect(styleInfo.getRectF(), styleInfo.getRectF().height(), styleInfo.getRectF().height(), styleInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getHelpRectVerticlePadding() {
        return 15;
    }
}
