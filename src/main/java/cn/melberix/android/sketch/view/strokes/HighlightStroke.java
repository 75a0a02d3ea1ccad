package cn.melberix.android.sketch.view.strokes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * 荧光笔
 */
public class HighlightStroke extends BaseKaTongStroke {
    public Paint m_paint, maskPaint;

    public HighlightStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
        // m_paint is a round-capped, blurred stroke whose width and blur radius are both 8
        // unscaled units. DST_OVER makes it paint only beneath pixels already on the canvas.
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setStrokeJoin(Paint.Join.ROUND);
        m_paint.setStrokeCap(Paint.Cap.ROUND);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setColor(0xb3ff00b4);
        m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        m_paint.setStrokeWidth(sketchController.getUnScaledSize(8));
        // If creating the blur filter fails, the exception is caught so construction still
        // completes, and the paint has no blur.
        try {
            m_paint.setMaskFilter(new BlurMaskFilter(sketchController.getUnScaledSize(8), BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //线
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(0xfffff0fa);
        maskPaint.setStrokeWidth(sketchController.getUnScaledSize(4));
    }

    @Override
    public void updateUnsize() {
        super.updateUnsize();
        maskPaint.setStrokeWidth(sketchController.getUnScaledSize(4));
        m_paint.setStrokeWidth(sketchController.getUnScaledSize(8));
        try {
            m_paint.setMaskFilter(new BlurMaskFilter(sketchController.getUnScaledSize(8), BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {

        }
    }

    @Override
    public List<StokeBean> createIcons() {
        List<StokeBean> list = new ArrayList<>();
        list.add(new StokeBean(sketchController.getContext(), R.drawable.yingguang2, 36, 36, 6, 0));
        return list;
    }

    @Override
    public void afterDrawBitmap(Canvas canvas, Path segPath) {
        super.afterDrawBitmap(canvas, segPath);
        // segPath is the stretch chosen in BaseKaTongStroke.onTouchMove, which trails the finger
        // by half the forward length of 8 unscaled units.
        canvas.drawPath(segPath, maskPaint);
    }

    @Override
    public boolean needDrawOverPath() {
        return true;
    }

    @Override
    public float getForwordLenght() {
        return sketchController.getUnScaledSize(8);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_hightlite;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_highlight);
    }


}
