/*
 * Undo record for editing a text sticker; it restores both the text string and the text size.
 * endSize is read from the sticker's paint at construction, so the action must be created after
 * the new size has been applied. startSize and both strings come from the caller.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 文字编辑动作
 */

public class ModifyTextAction extends SketchAction {
    /**
     * undo passes this to setmText, so it holds the text from before the edit; nowColor holds the
     * text after it.
     */
    public final String lastColor;
    public final String nowColor;
    public final float startSize;
    public final float endSize;

    public ModifyTextAction(BaseStickerInfo baseStickerInfo, String lastColor, String nowColor, float startSize) {
        super(baseStickerInfo);
        this.lastColor = lastColor;
        this.nowColor = nowColor;
        this.startSize = startSize;
        // Casting here means a non-text sticker throws ClassCastException when the action is
        // created, not later during undo.
        this.endSize = ((StickerTextInfo) baseStickerInfo).getmPaint().getTextSize();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.getmPaint().setTextSize(startSize);
        text.setmText(lastColor);
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerTextInfo text = (StickerTextInfo) this.baseStickerInfo;
        text.getmPaint().setTextSize(endSize);
        text.setmText(nowColor);
        controll.refresh();
    }
}
