/*
 * Batch form of the stroke add/remove record. A copy of the caller's list is taken, so later
 * changes to that list don't alter which strokes undo and redo move. Every undo and redo ends with
 * a refresh. The base action is given null because no single sticker applies.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建、删除画笔动作,针对多个模型处理
 */

public class CreateDrawsAction extends SketchAction {
    public List<StickerFigureInfo> stickerFigureInfo;
    public boolean isAdd;

    public CreateDrawsAction(List<StickerFigureInfo> baseStickerInfo, boolean isAdd) {
        super(null);
        // The list is copied at construction. A null argument throws NullPointerException here.
        stickerFigureInfo = new ArrayList<>(baseStickerInfo);
        this.isAdd = isAdd;
    }

    public List<StickerFigureInfo> getStickerFigureInfo() {
        return stickerFigureInfo;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd) {
            // removeAll drops every drawing-list element equal to one in the batch. The matching
            // addAll then appends the batch once per entry at the end of the list.
            controll.getmDrawingList().removeAll(stickerFigureInfo);
        } else {
            controll.getmDrawingList().addAll(stickerFigureInfo);
        }
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAdd) {
            controll.getmDrawingList().addAll(stickerFigureInfo);
        } else {
            controll.getmDrawingList().removeAll(stickerFigureInfo);
        }
        controll.refresh();
    }
}
