/*
 * Undo record for adding or removing a text sticker in the text list. Whichever direction removes
 * the text first clears the selection if it points at that text, so the controller is not left
 * selecting an item that is gone. Adding the text back leaves the selection untouched.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 创建、删除文字
 */

public class CreateTextAction extends SketchAction {
    public boolean isAdd;

    public CreateTextAction(StickerTextInfo baseStickerInfo, boolean isAdd) {
        super(baseStickerInfo);
        this.isAdd = isAdd;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd) {
            // Reference comparison, so only this exact object clears the selection.
            if (controll.getSelectTextInfo().curSelectTextInfo == baseStickerInfo) {
                controll.getSelectTextInfo().reset();
            }
            controll.getmTextList().remove(baseStickerInfo);
        } else {
            controll.getmTextList().add((StickerTextInfo) baseStickerInfo);
        }
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAdd) {
            controll.getmTextList().add((StickerTextInfo) baseStickerInfo);
        } else {
            if (controll.getSelectTextInfo().curSelectTextInfo == baseStickerInfo) {
                controll.getSelectTextInfo().reset();
            }
            controll.getmTextList().remove(baseStickerInfo);
        }
    }

}
