/*
 * Undo record for a rotate-and-scale gesture during re-editing; it keeps the gesture's start and
 * end points and its start and end angles. undo passes end minus start to rotateAndScale and then
 * sets the start angle. redo passes start minus end and sets the end angle. The offset and scale
 * overrides only call the base, and needScaleAndTrans returns false.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 重新编辑旋转缩放动作
 */

public class ReEditRotateAndScaleAction extends SketchAction {

    /**
     * Stored as PointInfo copies made at construction, so later changes to the caller's
     * coordinates don't affect them.
     */
    public PointInfo startPoint, endPoint;
    public float startRotateAngle, endRotateAngle;

    public ReEditRotateAndScaleAction(BaseStickerInfo baseStickerInfo, float x, float y, float x1, float y1, float startRotateAngle, float endRotateAngle) {
        super(baseStickerInfo);
        this.startPoint = new PointInfo(x, y);
        this.endPoint = new PointInfo(x1, y1);
        this.startRotateAngle = startRotateAngle;
        this.endRotateAngle = endRotateAngle;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        IPaint iPaint = this.baseStickerInfo.getiPaint();
        // For example, start (10,20) and end (40,60): undo passes (30,40) and redo passes
        // (-30,-40).
        iPaint.rotateAndScale(this.baseStickerInfo, endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        // Set after rotateAndScale, so whatever angle that call leaves is replaced by the saved
        // value.
        this.baseStickerInfo.setmRotateAngle(startRotateAngle);
        controll.refresh();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        IPaint iPaint = this.baseStickerInfo.getiPaint();
        iPaint.rotateAndScale(this.baseStickerInfo, startPoint.x - endPoint.x, startPoint.y - endPoint.y);
        this.baseStickerInfo.setmRotateAngle(endRotateAngle);
        controll.refresh();
    }

    /**
     * 更新所有保存的时刻点的偏移
     *
     * @param dx 偏移量
     * @param dy 偏移量
     */
    @Override
    public void updateAllOffset(float dx, float dy) {
        // This only delegates; startPoint and endPoint are not shifted by dx, dy here.
        super.updateAllOffset(dx, dy);
    }

    /**
     * 对所有保存的时刻点的信息进行放大
     *
     * @param scale 放大的倍数
     */
    @Override
    public void updateAllScaled(float scale, SketchControll controll) {
        // This only delegates; the stored points are not multiplied by scale, so they keep their
        // gesture-time values.
        super.updateAllScaled(scale, controll);
    }

    @Override
    public boolean needScaleAndTrans() {
        // Returns false, like ReEditMoveAction, for actions recorded while re-editing.
        return false;
    }
}
