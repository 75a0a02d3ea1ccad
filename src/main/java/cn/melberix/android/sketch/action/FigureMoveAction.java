/*
 * Undo record for dragging a figure. undo moves it by the stored dx, dy and redo by their
 * negation, so the two cancel. Both go through the figure's own IPaint with the boolean argument
 * false.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 移动形状
 */

public class FigureMoveAction extends SketchAction {

    public float dx, dy;

    public FigureMoveAction(BaseStickerInfo baseStickerInfo, float dx, float dy) {
        super(baseStickerInfo);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo, false, dx, dy);
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo, false, -dx, -dy);
    }

    @Override
    public void updateAllScaled(float scale, SketchControll controll) {
        super.updateAllScaled(scale, controll);
        // Keeps the offsets in step with a rescaled canvas; for example, dx 10 at scale 2 becomes
        // 20.
        this.dx *= scale;
        this.dy *= scale;
    }
}
