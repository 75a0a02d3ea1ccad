/*
 * Move record used while re-editing. undo shifts by dx, dy and redo by their negation, as in
 * FigureMoveAction. The difference is that the offsets are never rescaled and needScaleAndTrans
 * reports false.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 重新编辑移动动作
 */

public class ReEditMoveAction extends SketchAction {

    public float dx, dy;

    public ReEditMoveAction(BaseStickerInfo baseStickerInfo, float dx, float dy) {
        super(baseStickerInfo);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        // The boolean false and the stored offsets are the same ones FigureMoveAction uses, so
        // both kinds of move reverse the same way.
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
        //再次编辑状态,不对偏移量进行放大
    }

    @Override
    public boolean needScaleAndTrans() {
        // Marks this action as one that needs no scaling or translation; FigureMoveAction does not
        // override this.
        return false;
    }
}
