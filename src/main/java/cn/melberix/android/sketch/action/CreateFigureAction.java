/*
 * Same add/remove pattern as the stroke action, applied to the figure edit list. With isAdd true,
 * undo removes the figure and redo appends it to the end of the list. A figure that is undone and
 * then redone can therefore end up at a different list position. Neither path refreshes.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 创建、删除FigureAction
 */

public class CreateFigureAction extends SketchAction {

    public boolean isAdd;

    public CreateFigureAction(StickerFigureInfo info, boolean isAdd) {
        super(info);
        this.isAdd = isAdd;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd) {
            controll.getmFigureEditList().remove(baseStickerInfo);
        } else {
            controll.getmFigureEditList().add((StickerFigureInfo) baseStickerInfo);
        }
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAdd) {
            controll.getmFigureEditList().add((StickerFigureInfo) baseStickerInfo);
        } else {
            controll.getmFigureEditList().remove(baseStickerInfo);
        }
    }

}
