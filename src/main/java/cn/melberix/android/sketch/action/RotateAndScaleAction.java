/*
 * Records one combined rotate-and-scale of a sticker as a start point, an end point and a start
 * and end rotation angle. Undo and redo pass the point difference, in opposite signs, to the
 * sticker's IPaint.rotateAndScale, then set the stored angle directly and refresh the controller.
 * When the whole canvas is moved or zoomed, UndoRedoManager calls updateAllOffset or
 * updateAllScaled. Those keep the two points in current canvas coordinates, so later undo and redo
 * calls use deltas that match the view.
 */
package cn.melberix.android.sketch.action;

import android.util.Log;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 旋转 缩放 对应的具体动作
 */
public class RotateAndScaleAction extends SketchAction {


    /**
     * Only the difference endPoint minus startPoint is used by undo and redo; the absolute
     * positions matter only for how canvas scaling changes that difference.
     */
    public PointInfo startPoint;
    public PointInfo endPoint;

    public float startRotateAngle;
    public float endRotateAngle;

    public RotateAndScaleAction(BaseStickerInfo baseStickerInfo, float startX, float startY, float endX, float endY, float startRotateAngle, float endRotateAngle) {
        super(baseStickerInfo);
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);
        this.startRotateAngle = startRotateAngle;
        this.endRotateAngle = endRotateAngle;
        Log.d("RotateAndScaleAction", "RotateAndScaleAction: startRotateAngle = " + startRotateAngle + " endRotateAngle = " + endRotateAngle);
        Log.d("RotateAndScaleAction", "RotateAndScaleAction: startX = " + startX + " startY = " + startY);
        Log.d("RotateAndScaleAction", "RotateAndScaleAction: endX = " + endX + " endY = " + endY);
        Log.d("RotateAndScaleAction", "RotateAndScaleAction: scale = " + endX + " endY = " + endY);
    }

    @Override
    public void undo(SketchControll sketchControll) {
        super.undo(sketchControll);
        //重置到默认点
        IPaint iPaint = baseStickerInfo.getiPaint();
        // Undo passes end minus start and redo passes start minus end. For start (10,20) and end
        // (40,60), undo sends (30,40) and redo sends (-30,-40), so the two calls are equal and
        // opposite.
        iPaint.rotateAndScale(baseStickerInfo, endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        // The angle is restored by assignment rather than by a delta, so repeated undo and redo
        // cannot drift the rotation.
        baseStickerInfo.setmRotateAngle(startRotateAngle);
        sketchControll.refresh();
    }

    @Override
    public void redo(SketchControll sketchControll) {
        super.redo(sketchControll);
        //重置到被移动到的位置
        IPaint iPaint = baseStickerInfo.getiPaint();
        iPaint.rotateAndScale(baseStickerInfo, startPoint.x - endPoint.x, startPoint.y - endPoint.y);
        baseStickerInfo.setmRotateAngle(endRotateAngle);
        sketchControll.refresh();
    }


    @Override
    public void updateAllOffset(float offsetX, float offsetY) {
        super.updateAllOffset(offsetX,offsetY);
        // Shifting both points by the same offset leaves their difference, and so the undo and
        // redo delta, unchanged.
        startPoint.offset(offsetX, offsetY);
        endPoint.offset(offsetX, offsetY);
    }

    @Override
    public void updateAllScaled(float scale, SketchControll sketchControll) {
        super.updateAllScaled(scale,sketchControll);
        //以画布中心为基准缩放
        int sketchWidth = sketchControll.getSketchWidth();
        int sketchHeight = sketchControll.getSketchHeight();

        // The division is done in int before widening, so an odd width such as 101 gives a centre
        // x of 50, not 50.5.
        float x= sketchWidth / 2;
        float y=sketchHeight / 2 ;

        // Each point is scaled about the canvas centre. With an 800 by 600 canvas, centre
        // (400,300) and scale 2, point (500,300) becomes (600,300). The start-end difference is
        // multiplied by scale as well.
        startPoint.set((startPoint.x - x) * scale + x,(startPoint.y - y) * scale + y);
        endPoint.set((endPoint.x - x) * scale + x,(endPoint.y - y) * scale + y);
    }
}
