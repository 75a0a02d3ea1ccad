/*
 * Cat-head brush that cycles through five 36 by 36 unit cat-head icons along the stroke, with the
 * base class turning each to the path direction. Each icon is placed 44 units after the previous
 * one, which leaves an 8 unit gap, for example at lengths 0, 44 and 88. getType returns 3.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class KaTongStroke extends BaseKaTongStroke {


    public KaTongStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public List<StokeBean> createIcons() {
        List<StokeBean> list = new ArrayList<>();
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_1, 36, 36, 44, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_2, 36, 36, 44, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_3, 36, 36, 44, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_4, 36, 36, 44, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_5, 36, 36, 44, 0));
        return list;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_miao;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_cat_head);
    }

    @Override
    public int getType() {
        return 3;
    }

}
