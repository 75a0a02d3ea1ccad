/*
 * Firework brush that cycles through ten flame icons along the stroke, turning each one to a
 * random angle instead of the path direction. Each icon is 72 by 72 units and only 6 units from
 * the previous one, so they overlap densely. It turns on the over-path pass with a forward length
 * of 8 unscaled units, but its afterDrawBitmap only calls the empty base method, so no line is
 * drawn. getType returns 1.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FireworkStroke extends BaseKaTongStroke {
    /**
     * These fields hide the base class fields with the same names; the base drawing code keeps
     * using its own.
     */
    public PathMeasure measure = new PathMeasure();
    public RectF rectF = new RectF();
    public float[] pos = new float[2];
    public float[] tan = new float[2];
    public Random random = new Random();
    /**
     * Field initializers run after the base constructor, so sketchController is already set here.
     */
    public final Bitmap bitmap = ((BitmapDrawable) sketchController.getContext().getResources().getDrawable(R.drawable.crayon)).getBitmap();



    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_firework;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_firework);
    }

    public FireworkStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public List<StokeBean> createIcons() {
        List<StokeBean> list = new ArrayList<>();
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_1, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_2, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_3, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_4, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_5, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_6, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_7, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_8, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_9, 72, 72, 6, 0));
        list.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_10, 72, 72, 6, 0));
        return list;
    }

    @Override
    public float createDegrees(float[] pos, float[] tan, float distance) {
        // A random whole number of degrees from 0 to 359, chosen anew for each icon.
        return random.nextInt(360);
    }

    @Override
    public void afterDrawBitmap(Canvas canvas, Path segPath) {
        super.afterDrawBitmap(canvas, segPath);

    }

    @Override
    public boolean needDrawOverPath() {
        return true;
    }

    @Override
    public float getForwordLenght() {
        return sketchController.getUnScaledSize(8);
    }

}
