/*
 * Undo record for a stroke drawn while re-editing. Besides the drawing list, it keeps the
 * ReEditPaint's eraser set in step with the stroke's bound object. Undo removes both and redo adds
 * both back. The stored info must be a StickerFigureInfo, or the casts throw ClassCastException.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.ReEditPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 创建、删除画笔动作
 */

public class CreateDrawWhenReEdit extends SketchAction {
    /**
     * Held by reference, so the same ReEditPaint must still be in use when undo or redo runs
     * later.
     */
    public ReEditPaint reEditPaint;
    public CreateDrawWhenReEdit(BaseStickerInfo baseStickerInfo, ReEditPaint reEditPaint) {
        super(baseStickerInfo);
        this.reEditPaint = reEditPaint;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        controll.getmDrawingList().remove(figureInfo);
        reEditPaint.removeEraser(figureInfo.getBindObject());
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        controll.getmDrawingList().add(figureInfo);
        reEditPaint.insertEraser(figureInfo.getBindObject());
    }

}
