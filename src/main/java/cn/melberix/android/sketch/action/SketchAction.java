/*
 * Base type for one undoable drawing step, tied to the sticker it changed. Every hook here is
 * empty, and needScaleAndTrans returns true, so UndoRedoManager includes the action in global
 * canvas passes unless a subclass overrides it.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 记录 单个绘制事件
 */
public abstract class SketchAction {

    /**
     * May be null. UndoRedoManager then handles the action only when it is a CreateDrawsAction,
     * using its figure list instead.
     */
    public BaseStickerInfo baseStickerInfo;

    public SketchAction(BaseStickerInfo baseStickerInfo) {
        this.baseStickerInfo = baseStickerInfo;
    }


    public BaseStickerInfo getBaseStickerInfo() {
        return baseStickerInfo;
    }


    public void undo(SketchControll sketchControll) {

    }

    public void redo(SketchControll sketchControll) {

    }


    public void updateAllOffset(float offsetX, float offsetY) {

    }

    public void updateAllScaled(float scale, SketchControll sketchControll) {
        //可设置 当前 对应的  缩放 基准点
    }

    /**
     * 是否需要缩放和位移
     */
    public boolean needScaleAndTrans( ) {
        return true;
    }
}
