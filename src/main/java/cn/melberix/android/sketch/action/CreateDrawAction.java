/*
 * Undoable record of one brush stroke added to or removed from the controller's drawing list. undo
 * and redo make opposite list changes, chosen by isAddOrDel. Each one first calls the base
 * SketchAction hook, and neither refreshes the view.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 创建、删除画笔动作
 */

public class CreateDrawAction extends SketchAction {
    /**
     * True means an addition was recorded, so undo removes the stroke and redo appends it again;
     * false reverses both.
     */
    public boolean isAddOrDel;

    public CreateDrawAction(StickerFigureInfo baseStickerInfo, boolean isAddOrDel) {
        super(baseStickerInfo);
        this.isAddOrDel = isAddOrDel;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAddOrDel) {
            controll.getmDrawingList().remove(baseStickerInfo);
        } else {
            controll.getmDrawingList().add((StickerFigureInfo) baseStickerInfo);
        }
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAddOrDel) {
            controll.getmDrawingList().add((StickerFigureInfo) baseStickerInfo);
        } else {
            controll.getmDrawingList().remove(baseStickerInfo);
        }
    }

}
