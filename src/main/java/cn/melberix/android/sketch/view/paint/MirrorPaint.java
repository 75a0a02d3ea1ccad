/*
 * Image flip tool with mode id 7. Its touch down and move hooks only call the base versions, and
 * it draws nothing for stored items. saveDrawingPath is called on touch up and in
 * doSomethingBeforeChangeMode.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;

public class MirrorPaint extends IPaint {

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
    }

    @Override
    public void doSomethingBeforeChangeMode(IPaint before) {
        super.doSomethingBeforeChangeMode(before);
        saveDrawingPath();
    }

    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        saveDrawingPath();
    }

    public final void saveDrawingPath() {

    }

    /**
     * Stored items are never drawn by this tool.
     */
    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean drawFigure, boolean drawPen) {

    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_image_flip);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_backg;
    }

    @Override
    public int getMode() {
        return 7;
    }

}
