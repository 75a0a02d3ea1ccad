/*
 * Common base for the drawing tools. It holds the pen path, paint, controller and scrawl paint,
 * and defines the touch, resize and draw callbacks that subclasses override. onTouchDown restarts
 * the path at the touch point and records the start and last positions; move and up do nothing
 * here. onDraw sets the canvas matrix to the flip and quarter-turn rotation implied by a figure's
 * four corner points, so subclasses call it before drawing into the figure's rect.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * @description: 涂鸦抽象类
 */
public abstract class IStroke {
    public float mStartX = 0, mStartY = 0;
    public Path penPath = new Path();
    public float mLastX;
    public float mLastY;
    public Paint penPaint;

    public SketchControll sketchController;
    public ScrawlPaint scrawlPaint;
    public float unitSize;


    public IStroke(ScrawlPaint scrawlPaint) {
        this.scrawlPaint = scrawlPaint;
        // The controller is taken from the scrawl paint, so the scrawl paint must be non-null
        // here.
        sketchController = scrawlPaint.getSketchControll();

        penPaint = new Paint();
        penPaint.setAntiAlias(true);

    }

    public ScrawlPaint getScrawlPaint() {
        return scrawlPaint;
    }


    public void onTouchDown(float x, float y) {
        penPath.reset();
        penPath.moveTo(x, y);
        mStartX = mLastX = x;
        mStartY = mLastY = y;
    }


    public void onTouchMove(float x, float y, Canvas canvas) {
    }


    public void onTouchUp(float x, float y, Canvas canvas) {
    }


    public void updateUnsize() {
        // Unit size converts design units to the sketch height; for example, a height of 750 gives
        // 2.
        unitSize = sketchController.getSketchHeight() / 375.0F;
    }

    public void onCanvasMoved(BaseStickerInfo info, float mvX, float mvY) {
        // When the canvas shifts, the figure's rect moves the opposite way.
        info.getRectF().offset(-mvX, -mvY);

    }


    public void onCanvasScale(BaseStickerInfo figureInfo, float scale) {
        RectUtil.scaleRect(figureInfo.getRectF(), scale,
                sketchController.getSketchWidth(),
                sketchController.getSketchHeight());
    }


    public boolean needCreateBitmap() {
        return true;
    }

    public void onDraw(Canvas canvas, BaseStickerInfo figure, boolean isShowFront, boolean updateTFrIndex) {
        StickerFigureInfo stickerFigureInfo = (StickerFigureInfo) figure;
        int rotate = 0;
        float x = 1;
        float y = 1;
        // derive flip and rotation from the orientation of the four corner points
        if (stickerFigureInfo.leftTop != null && stickerFigureInfo.leftBottom != null && stickerFigureInfo.rightBottom != null && stickerFigureInfo.rightTop != null) {
            // When the top edge is horizontal, the figure is upright if its top lies above its
            // bottom and turned 180 otherwise; x is mirrored when the left and right corners are
            // swapped for that rotation. A top edge sloping down gives 90 and one sloping up gives
            // 270, with y mirrored by comparing the x of the left corners. Example: leftTop (0,0),
            // rightTop (10,0), leftBottom (0,10) gives no rotation and no flip.
            if (stickerFigureInfo.leftTop.y == stickerFigureInfo.rightTop.y) {
                if (stickerFigureInfo.leftTop.y < stickerFigureInfo.leftBottom.y) {
                    if (stickerFigureInfo.leftTop.x > stickerFigureInfo.rightTop.x) {
                        x = -1;
                    }
                } else {
                    rotate = 180;
                    if (stickerFigureInfo.leftTop.x < stickerFigureInfo.rightTop.x) {
                        x = -1;
                    }
                }
            } else if (stickerFigureInfo.leftTop.y < stickerFigureInfo.rightTop.y) {
                rotate = 90;
                if (stickerFigureInfo.leftTop.x < stickerFigureInfo.leftBottom.x) {
                    y = -1;
                }
            } else {
                if (stickerFigureInfo.leftTop.x > stickerFigureInfo.leftBottom.x) {
                    y = -1;
                }
                rotate = 270;
            }
        }
        Matrix matrix = new Matrix();
        // Scaling comes first, then rotation, both about the rect centre. setMatrix replaces the
        // canvas matrix, so if any corner is missing the identity matrix is set.
        matrix.postScale(x, y, stickerFigureInfo.getRectF().centerX(), stickerFigureInfo.getRectF().centerY());
        matrix.postRotate(rotate, stickerFigureInfo.getRectF().centerX(), stickerFigureInfo.getRectF().centerY());
        canvas.setMatrix(matrix);
    }

    public void doSomethingBeforeScale() {
    }


    public abstract int getType();

    public abstract int getRes();

    public abstract String getName();

}
