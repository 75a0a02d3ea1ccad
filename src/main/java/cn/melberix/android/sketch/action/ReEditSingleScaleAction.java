/*
 * Records one single-point scale of a sticker figure made while re-editing it. Undo and redo both
 * go through the figure's IPaint.singleScale: undo passes the start point and redo passes the end
 * point. Unlike SingleScaleAction, its stored points never follow canvas moves or zooms.
 * needScaleAndTrans returns false, so UndoRedoManager leaves this action out of its global offset
 * and scale passes.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 重新编辑 图片缩放
 */
public class ReEditSingleScaleAction extends SketchAction {


    public final int figureMode;

    public PointInfo startPoint;
    public PointInfo endPoint;

    /**
     * figureMode is handed unchanged to singleScale on every undo and redo.
     */
    public ReEditSingleScaleAction(StickerFigureInfo info, int figureMode, float startX, float startY, float endX, float endY) {
        super(info);
        this.figureMode = figureMode;
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);
    }

    @Override
    public void undo(SketchControll sketchControll) {
        super.undo(sketchControll);
        IPaint iPaint = baseStickerInfo.getiPaint();
        // The constructor only accepts a StickerFigureInfo, so this cast holds as long as the
        // public baseStickerInfo field is not reassigned.
        iPaint.singleScale((StickerFigureInfo) baseStickerInfo, figureMode, startPoint.x, startPoint.y);
    }

    @Override
    public void redo(SketchControll sketchControll) {
        super.redo(sketchControll);
        IPaint iPaint = baseStickerInfo.getiPaint();
        iPaint.singleScale((StickerFigureInfo) baseStickerInfo, figureMode, endPoint.x, endPoint.y);
    }


    @Override
    public void updateAllOffset(float offsetX, float offsetY) {
        super.updateAllOffset(offsetX,offsetY);
    }

    @Override
    public void updateAllScaled(float scale, SketchControll sketchControll) {
        super.updateAllScaled(scale,sketchControll);
    }

    @Override
    public boolean needScaleAndTrans() {
        // False keeps UndoRedoManager.updateAllOffset and updateAllScale from visiting this
        // action, so startPoint and endPoint stay in the coordinates they were recorded in.
        return false;
    }
}
