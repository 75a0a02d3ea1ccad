/*
 * Rectangle figure that paints the info's rect directly with the info's paint, with no point list
 * or path. It only supplies its icon, its localized name and type code 3.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class RectFigure extends IFigure {

    public RectFigure(FigurePaint mPaint) {
        super(mPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_rectangle;
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo styleInfo, boolean isSelected) {
        // The rect is read from getRectF() on each call, so any change to it shows on the next
        // draw.
        canvas.drawRect(styleInfo.getRectF(), styleInfo.getmPaint());
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_rectangle);
    }

    @Override
    public int getType() {
        return 3;
    }
}
