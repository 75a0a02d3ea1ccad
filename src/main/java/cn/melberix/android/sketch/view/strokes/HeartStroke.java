/*
 * Heart brush that stamps eight heart icons in a fixed cycle along the stroke, with the base class
 * turning each to the path direction. Odd entries are 32 by 32 units and even entries 20 by 32,
 * all spaced 30 units apart. At unit size 2, for example, hearts are 64 or 40 pixels wide and 60
 * pixels apart. getType returns 4, and the name and toolbar icon come from resources.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class HeartStroke extends BaseKaTongStroke {

    public HeartStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public List<StokeBean> createIcons() {
        List<StokeBean> list = new ArrayList<>();
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_1, 32, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_2, 20, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_3, 32, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_4, 20, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_5, 32, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_6, 20, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_7, 32, 32, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_8, 20, 32, 30, 0));
        return list;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_heart;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_heart);
    }

    @Override
    public int getType() {
        return 4;
    }


}
