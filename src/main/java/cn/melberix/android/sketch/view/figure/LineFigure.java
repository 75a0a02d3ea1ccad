/*
 * Lets the user drag out a straight line rather than placing a preset shape. addFigure only
 * selects this type, and the first move of a gesture creates and registers a StickerFigureInfo.
 * Each later move recomputes its rect from the touch-down point to the finger, and touch up
 * finalises it. The line is painted as that rect with the figure's paint.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * Description 画直线
 */
public class LineFigure extends IFigure {
    /**
     * Line of the current drag. It is null until the first move after a touch down on empty space.
     */
    public StickerFigureInfo lineInfo;
    /**
     * Stays true until a move arrives, so a tap creates no line and skips the final rect update.
     */
    public boolean isClick = true;

    public LineFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_line;
    }

    @Override
    public void addFigure() {
        figurePaint.setCurSelectFigure(getType());
    }

    @Override
    public void onTouchDown(StickerFigureInfo sketchRect, float x, float y, int orientation) {
        super.onTouchDown(sketchRect, x, y, orientation);
        isClick = true;
        // Only a touch that hits no figure clears lineInfo and the selection, so the next move
        // starts a fresh line.
        if (sketchRect == null) {
            lineInfo = null;
            sketchController.getSelectFigureInfo().reset();
        }
    }

    @Override
    public void onTouchMove(float x, float y, int orientation) {
        super.onTouchMove(x, y, orientation);
        isClick = false;
        if (lineInfo == null) {
            lineInfo = new StickerFigureInfo(getType());
            lineInfo.setLineSize(sketchController.getUnScaledSize(5));
            lineInfo.setiPaint(figurePaint);
            lineInfo.setDrawing(false);
            sketchController.addFigure(lineInfo);
        }
        // The last flag is false while dragging; onTouchUp repeats this call with true.
        sketchController.getRectHelper().caculatorLineRect(lineInfo, startX, startY, x, y, false);
        sketchController.refresh();

    }

    @Override
    public void onTouchUp(StickerFigureInfo sketchRect, float x, float y, int orientation) {
        super.onTouchUp(sketchRect, x, y, orientation);
        if (!isClick && lineInfo != null) {
            sketchController.getRectHelper().caculatorLineRect(lineInfo, startX, startY, x, y, true);
        }
    }

    @Override
    public void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        canvas.drawRect(stickerFigureInfo.getRectF(), stickerFigureInfo.getmPaint());
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_line);
    }

    @Override
    public int minHelpRectHeight() {
        return 34;
    }


    @Override
    public int getHelpRectVerticlePadding() {
        // 15 design units, passed through getScaledSize and added above and below the rect when
        // the help rect is built.
        return 15;
    }
}
