/*
 * Cutout tool (mode 5) that draws nothing itself. When it becomes the active mode with the
 * animation flag set, it hands the controller's CutoutBitmapInfo to the cutout model. If the
 * controller has no such info, it shows the canvas-empty message instead.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;

public class ClipPaint extends IPaint {

    @Override
    public int getMode() {
        return 5;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_image_cutout);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_clip;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo stickerInfoBase, boolean needControlLine, boolean isOut) {
        // Nothing of this mode is ever drawn as a sticker.
        return;
    }

    @Override
    public void whenChangeMyMode(Context context, boolean changeWithAnim) {
        super.whenChangeMyMode(context, changeWithAnim);
        if (changeWithAnim) {
            goCutActivity();
        }
    }

    @Override
    public boolean canAnim() {
        return false;
    }

    public final void goCutActivity() {
        CutoutBitmapInfo cutoutBitmapInfo = getSketchControll().getCutoutBitmapInfo();
        if (cutoutBitmapInfo != null) {
            getSketchControll().setCutBitmapModel(true, cutoutBitmapInfo);
        } else {
            // The cast requires the controller's context to be a SketchActivity2; any other
            // context throws ClassCastException.
            SketchActivity2 contextt = (SketchActivity2) getSketchControll().getContext();
            contextt.showToast(contextt.getString(R.string.nemoide_sketch_canvas_empty));
        }
    }
}
