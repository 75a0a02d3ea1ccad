/*
 * Undo record for a sticker's paint colour. undo and redo set the stored int colour directly on
 * the sticker's Paint and then refresh, touching no other sticker state. Both colours are fixed at
 * construction.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 颜色更改
 */

public class ModifyColorAction extends SketchAction {
    public final int lastColor;
    public final int nowColor;

    public ModifyColorAction(BaseStickerInfo baseStickerInfo, int lastColor, int nowColor) {
        super(baseStickerInfo);
        this.lastColor = lastColor;
        this.nowColor = nowColor;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        baseStickerInfo.getmPaint().setColor(lastColor);
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        baseStickerInfo.getmPaint().setColor(nowColor);
        controll.refresh();
    }

}
