/*
 * Undo record for a text sticker's colour. Each direction casts the stored sticker to
 * StickerTextInfo, applies the saved int through updateColor instead of setting the Paint
 * directly, and then refreshes. A non-text sticker makes the cast throw ClassCastException.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 文字颜色修改
 */

public class ModifyTextColorAction extends SketchAction {
    public final int lastColor;
    public final int nowColor;

    public ModifyTextColorAction(BaseStickerInfo baseStickerInfo, int lastColor, int nowColor) {
        super(baseStickerInfo);
        this.lastColor = lastColor;
        this.nowColor = nowColor;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.updateColor(lastColor);
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.updateColor(nowColor);
        controll.refresh();
    }
}
