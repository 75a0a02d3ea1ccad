/*
 * Tracks the selected text sticker and whether its helper frame is drawn. updateSelInfo needs
 * bindSelectTextInfo to have run first, because it calls the SketchControll unconditionally. reset
 * checks for null, so it clears the selection even when nothing is bound.
 */
package cn.melberix.android.sketch.model;

import cn.melberix.android.sketch.view.paint.SketchControll;

public class SelectTextInfo {
    public SketchControll sketchControll;
    public int curSelectTextIndex = 0;//当前被选中的图形下标
    public StickerTextInfo curSelectTextInfo;//当前被选中的图形
    public boolean showHelper = true;//是否显示助手

    public void bindSelectTextInfo(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
    }

    public void updateSelInfo(StickerTextInfo textInfo) {
        this.curSelectTextInfo = textInfo;
        sketchControll.updateTextSelectStatus();
    }

    public void reset() {
        curSelectTextInfo = null;
        if (sketchControll != null) {
            sketchControll.updateTextSelectStatus();
        }
    }

    public boolean hasSelected() {
        return curSelectTextInfo != null;
    }

    public void setShowHelper(boolean showHelper) {
        this.showHelper = showHelper;
    }

    /**
     * 画布文字的框体和旋转中心点
     */
    public boolean canDrawHelperRect() {
        // True only with a selection and showHelper enabled.
        final boolean rs = hasSelected() && showHelper;
        return rs;
    }

}
