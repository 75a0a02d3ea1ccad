/*
 * Starlight brush that cycles through eight star icons along the stroke, all 64 units tall with
 * widths from 20 to 54, turned to the path direction by the base class. Each icon's own spacing
 * value sets its distance from the previous icon, so the gaps vary; the first three land at 0, 26
 * and 36 units. The resources are listed out of numeric order, and that order fixes the cycle.
 * getType returns 2.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class SkyStroke extends BaseKaTongStroke {


    public SkyStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public List<StokeBean> createIcons() {
        List<StokeBean> list = new ArrayList<>();

        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_1, 52, 64, 36, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_3, 32, 64, 26, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_5, 20, 64, 10, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_7, 24, 64, 20, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_8, 54, 64, 24, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_4, 32, 64, 30, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_6, 24, 64, 10, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_2, 44, 64, 16, 0));
        return list;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_sky;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_star_light);
    }


    @Override
    public int getType() {
        return 2;
    }


}
