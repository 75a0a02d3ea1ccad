/*
 * Paint-bucket tool (mode 6) that draws no strokes. Becoming the active mode switches the
 * controller into its background mode through setBGModel, whatever the animation flag says.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;

public class DoodlePaint extends IPaint {
    @Override
    public int getMode() {
        return 6;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_paint_bucket);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_doodle;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo sticker, boolean issame, boolean isBackground) {
        // nothing
    }

    @Override
    public void whenChangeMyMode(Context context, boolean changeWithAnim) {
        super.whenChangeMyMode(context, changeWithAnim);
        getSketchControll().setBGModel();
    }
}
