/*
 * Records one single-point scale of a sticker figure. The figure's IPaint.singleScale receives
 * figureMode together with an absolute point: the start point on undo and the end point on redo.
 * Because those points are absolute canvas positions, UndoRedoManager's global passes move them
 * with every canvas offset and rescale them with every canvas zoom. That keeps them aligned with
 * the figure as the view changes.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 单点缩放
 */
public class SingleScaleAction extends SketchAction {


    public final int figureMode;

    public PointInfo startPoint;
    public PointInfo endPoint;

    public SingleScaleAction(StickerFigureInfo info, int figureMode, float startX, float startY, float endX, float endY) {
        super(info);
        this.figureMode = figureMode;
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);
    }

    @Override
    public void undo(SketchControll sketchControll) {
        super.undo(sketchControll);
        IPaint iPaint = baseStickerInfo.getiPaint();
        // The constructor only accepts a StickerFigureInfo, so this cast holds unless the public
        // field is reassigned.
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
        // Both points move by the full offset, because singleScale receives them as positions
        // rather than as a difference.
        startPoint.x += offsetX;
        startPoint.y += offsetY;
        endPoint.x += offsetX;
        endPoint.y += offsetY;
    }

    @Override
    public void updateAllScaled(float scale, SketchControll sketchControll) {
        super.updateAllScaled(scale,sketchControll);
        //以画布中心为基准缩放
        int sketchWidth = sketchControll.getSketchWidth();
        int sketchHeight = sketchControll.getSketchHeight();

        // Integer division truncates an odd canvas size; a height of 601 gives a centre y of 300.
        float x= sketchWidth / 2;
        float y=sketchHeight / 2 ;

        // Scaling about the centre: with centre (400,300) and scale 0.5, point (600,500) becomes
        // (500,400).
        startPoint.set((startPoint.x - x) * scale + x,(startPoint.y - y) * scale + y);
        endPoint.set((endPoint.x - x) * scale + x,(endPoint.y - y) * scale + y);
    }
}
