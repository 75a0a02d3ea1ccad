/*
 * Undo record for switching a text sticker's background mode. redo sets hasBackground to isBG and
 * undo sets it to the opposite, so the sticker must have been in the opposite mode before the
 * change. After each change, changeColor, the text selection status update and a refresh run in
 * that order.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 文字模式修改
 */

public class ModifyTextColorModelAction extends SketchAction {
    public final boolean isBG;

    public ModifyTextColorModelAction(BaseStickerInfo baseStickerInfo, boolean isBG) {
        super(baseStickerInfo);
        this.isBG = isBG;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.setHasBackground(!isBG);
        text.changeColor();
        controll.updateTextSelectStatus();
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.setHasBackground(isBG);
        text.changeColor();
        controll.updateTextSelectStatus();
        controll.refresh();
    }
}
