/*
 * Stamps a repeating sequence of icon bitmaps along the user's finger path and keeps the result as
 * a sticker figure. On the first move after a touch down, onTouchMove creates a StickerFigureInfo,
 * inserts it into the controller's drawing list and extends its path on each later move.
 * drawNextBitmap then places every icon whose slot the new path length has reached, using counters
 * that onTouchDown resets. Subclasses supply the icon list and may change the icon rotation or
 * draw an extra stretch of the path after the icons. saveKatongPath runs on touch up and before
 * scaling; it stores the rendered bitmap in the figure and ends the stroke.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.Log;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.List;

public abstract class BaseKaTongStroke extends IStroke {
    public StickerFigureInfo highLightFigure;
    public boolean isClick = true;
    public PathMeasure pathMeasure = new PathMeasure();
    public List<StokeBean> icons;
    public int times = 0;
    public int totalSize = 1;
    public RectF rectF = new RectF();


    /**
     * createIcons runs inside this base constructor, before any subclass field initializer, so
     * implementations may use only what IStroke has already set, such as sketchController.
     * totalSize stays 1 when the list is null.
     */
    public BaseKaTongStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
        icons = createIcons();
        if (icons != null) {
            totalSize = icons.size();
        }
    }

    @Override
    public void updateUnsize() {
        super.updateUnsize();
        for (StokeBean stokeBean :
                icons) {
            stokeBean.setUnSize(unitSize);
        }
    }


    @Override
    public void onTouchDown(float x, float y) {
        super.onTouchDown(x, y);
        // Resetting the stamping counters makes the next stroke start again with icon 0 at
        // distance 0, and that icon is drawn on the first move.
        times = 0;
        highLightFigure = null;
        nextDiffHor = 0;
        lastLenght = 0;
    }


    @Override
    public void onTouchMove(float x, float y, Canvas canvas) {
        super.onTouchMove(x, y, canvas);
        // Only the first move of a stroke creates the figure. Its path copies penPath, which at
        // this point holds only the touch-down point.
        if (highLightFigure == null) {
            highLightFigure = new StickerFigureInfo(getType());
            highLightFigure.setiPaint(scrawlPaint);
            highLightFigure.setPath(new Path(penPath));

            sketchController.insertDrawingList(highLightFigure, true);
            sketchController.setIsTuyaing(true);
            pathMeasure.setPath(highLightFigure.getPath(), false);
        }

        if (mLastX != x || mLastY != y) {
            highLightFigure.getPath().quadTo(this.mLastX, mLastY, x, y);
            // The measure is bound again after every quadTo because a PathMeasure does not follow
            // later changes to its path.
            pathMeasure.setPath(highLightFigure.getPath(), false);
            float lenght = pathMeasure.getLength();
            // This keeps the position of the last placed icon before drawNextBitmap moves it
            // forward. The over-path segment starts from there.
            float lastHadSize = lastLenght;
            drawNextBitmap(lenght, canvas);
            if (needDrawOverPath()) {
                tempPath.reset();
                // The segment runs from one forward length behind the previous icon to half a
                // forward length behind the path end, so each pass overlaps the one before. With
                // forward 8, last icon at 40 and length 60, it covers 32 to 56. If getSegment
                // returns false, nothing is drawn.
                if (pathMeasure.getSegment(lastHadSize - getForwordLenght(), lenght - getForwordLenght() / 2, tempPath, true)) {
                    afterDrawBitmap(canvas, tempPath);
                }
            }

            sketchController.setNeedUpdatePen(false);
            sketchController.refresh();
        }
        mLastX = x;
        mLastY = y;
    }

    public float getForwordLenght() {
        return 0;
    }

    public void afterDrawBitmap(Canvas canvas, Path segPath) {

    }

    public boolean needDrawOverPath() {
        return false;
    }

    @Override
    public void onTouchUp(float x, float y, Canvas canvas) {
        super.onTouchUp(x, y, canvas);
        saveKatongPath();
    }


    /**
     * 保存特效路径
     */
    public final void saveKatongPath() {
        // The figure's bitmap becomes whatever BitmapUtil.removeTransparency returns for the
        // scrawl bitmap and the figure's rect. The figure is null when no move happened or the
        // stroke was already saved; in that case only the controller flags are reset.
        if (highLightFigure != null) {
            Bitmap result = BitmapUtil.removeTransparency(scrawlPaint.getTuyaBitmap(), highLightFigure.getRectF());
            scrawlPaint.toTouchRect(highLightFigure.getRectF());
            highLightFigure.setBitmap(result);
        }
        sketchController.setNeedUpdatePen(true);
        sketchController.setIsTuyaing(false);
        // Clearing the figure makes the next move start a new one, which is what happens when a
        // scale interrupts a stroke.
        highLightFigure = null;
        sketchController.refresh();
    }


    public abstract List<StokeBean> createIcons();

    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        saveKatongPath();
    }

    public float lastLenght = 0;
    public float nextDiffHor = 0;

    public final void drawNextBitmap(float lenght, Canvas canvas) {
        // Places icons one per recursion until the next slot lies beyond the path length. Example
        // with every diffHor 44 and length 100: icons land at 0, 44 and 88, and the next one needs
        // length 132. The gap is taken from the icon about to be drawn, so spacing can differ per
        // icon.
        if (lenght - lastLenght >= nextDiffHor) {
            int index = times % totalSize;
            StokeBean bean = icons.get(index);
            // The first icon of a stroke sits at the path start, whatever its spacing.
            float distance = times == 0 ? 0 : lastLenght + bean.getDiffHor();
            drawBitmap(canvas, bean, distance);
            lastLenght = distance;
            nextDiffHor = icons.get(++times % totalSize).getDiffHor();
            drawNextBitmap(lenght, canvas);
        }
    }

    public float[] pos = new float[2];
    public float[] tan = new float[2];
    public Path tempPath = new Path();

    public final void drawBitmap(Canvas canvas, StokeBean bean, float distance) {
        // pos and tan are shared buffers that receive the point and the unit tangent at this
        // distance.
        pathMeasure.getPosTan(distance, pos, tan);

        canvas.save();

        float degrees = createDegrees(pos, tan, distance);
        canvas.rotate(degrees, pos[0], pos[1]);

        // The icon rect is centred on the path point and uses the icon's scaled size. save and
        // restore keep the rotation from affecting later drawing.
        rectF.top = pos[1] - bean.getHeight() / 2;
        rectF.left = pos[0] - bean.getWidth() / 2;
        rectF.bottom = (rectF.top + bean.getHeight());
        rectF.right = (rectF.left + bean.getWidth());
        canvas.drawBitmap(bean.getBitmap(), null, rectF, penPaint);

        canvas.restore();
    }


    /**
     * Turns the tangent into degrees, so icons follow the path direction. For example, tangent (0,
     * 1) gives 90.
     */
    public float createDegrees(float[] pos, float[] tan, float distance) {
        // calculate angle from tan vector:
        return (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
    }


    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo figure, boolean isShowFront, boolean updateTFrIndex) {
        super.onDraw(canvas, figure, isShowFront, updateTFrIndex);
        StickerFigureInfo stickerFigureInfo = (StickerFigureInfo) figure;
        // super.onDraw has already set the flip and rotation matrix. The saved bitmap is drawn
        // into the figure's rect only if it exists and has not been recycled.
        if (stickerFigureInfo.getBitmap() != null && !stickerFigureInfo.getBitmap().isRecycled()) {
            RectF rectF = stickerFigureInfo.getRectF();
            canvas.drawBitmap(stickerFigureInfo.getBitmap(), null, rectF, penPaint);

            Log.d("BaseKaTongStroke", "onDraw: type = " + stickerFigureInfo.getiPaint().getMode() + "top = " + stickerFigureInfo.getRectF().top + " left = " + stickerFigureInfo.getRectF().left);
        }
    }
}
