/*
 * Tracks which figure is selected on the sketch and whether its helper frame should be drawn.
 * bindSelectFigureInfo must run before updateSelInfo or reset, because both call into the bound
 * SketchControll without a null check to refresh the selection status.
 */
package cn.melberix.android.sketch.model;

import cn.melberix.android.sketch.view.paint.SketchControll;

public class SelectFigureInfo {
    public SketchControll sketchControll;
    public int curSelectFigureIndex = 0;//当前被选中的图形下标
    public int lastSelectFigureIndex = 0;//最近被选中的图形下标
    public StickerFigureInfo curSelectFigureInfo;//当前被选中的图形
    public boolean showHelper = true;//是否显示助手

    public void bindSelectFigureInfo(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
    }

    public void updateSelInfo(StickerFigureInfo figureInfo) {
        this.curSelectFigureInfo = figureInfo;
        sketchControll.updateFigureSelectStatus();
    }

    public void reset() {
        curSelectFigureInfo = null;
        sketchControll.updateFigureSelectStatus();
    }

    public void setShowHelper(boolean showHelper) {
        this.showHelper = showHelper;
    }

    public boolean hasSelected() {
        return curSelectFigureInfo != null;
    }

    /**
     * 画布图形的框体和旋转中心点
     */
    public boolean canDrawHelperRect() {
        // True only when a figure is selected and showHelper is set. Turning showHelper off hides
        // the frame without clearing the selection.
        final boolean rs = hasSelected() && showHelper;
        return rs;
    }

}
