/*
 * Undo record for moving a figure one step within the figure edit list, where list order is the
 * layer order. undo applies the opposite step and redo applies the same step again. The static
 * upFloor and downFloor helpers swap the figure with its next or previous neighbour. Only when a
 * swap happens do they update the selection status and refresh.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.Collections;

/**
 * 调整图层
 */

public class ModifyFloorAction extends SketchAction {

    public boolean isUp;

    public ModifyFloorAction(BaseStickerInfo baseStickerInfo, boolean isUp) {
        super(baseStickerInfo);
        this.isUp = isUp;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isUp) {
            downFloor(controll, baseStickerInfo);
        } else {
            upFloor(controll, baseStickerInfo);
        }
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (!isUp) {
            downFloor(controll, baseStickerInfo);
        } else {
            upFloor(controll, baseStickerInfo);
        }
    }

    public static void upFloor(SketchControll controll, BaseStickerInfo baseStickerInfo) {
        int pos = controll.getmFigureEditList().indexOf(baseStickerInfo);
        int size = controll.getmFigureEditList().size();
        // This guard covers both ends. pos -1 (not found) and the last index do nothing; for
        // example, with size 3 and pos 2, the test 3 > 3 fails.
        if (size > pos + 1 && pos >= 0) {
            Collections.swap(controll.getmFigureEditList(), pos, pos + 1);
            controll.updateFigureSelectStatus();
            controll.refresh();
        }
    }

    public static void downFloor(SketchControll controll, BaseStickerInfo baseStickerInfo) {
        int pos = controll.getmFigureEditList().indexOf(baseStickerInfo);
        // pos 0 is already first and -1 means the figure is absent; both cases skip the swap, the
        // status update and the refresh.
        if (pos > 0) {
            Collections.swap(controll.getmFigureEditList(), pos, pos - 1);
            controll.updateFigureSelectStatus();
            controll.refresh();
        }
    }
}
