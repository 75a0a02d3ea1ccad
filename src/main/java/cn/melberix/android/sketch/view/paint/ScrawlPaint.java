/*
 * Sends touches to the currently chosen special-effect stroke, taken from a SparseArray keyed by
 * stroke type, and sends drawing, panning and zooming of saved stickers to the stroke matching
 * each sticker's type. Strokes that need a bitmap get touch points converted from view to unscaled
 * canvas coordinates. They draw into an off-screen bitmap that is created on the first move and
 * recycled on touch-up. Other strokes get raw points and the passed canvas. setmStrokes has to
 * supply the array before any event arrives.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.SparseArray;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.ReportParams;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.strokes.IStroke;

public class ScrawlPaint extends IPaint {
    public SparseArray<IStroke> mStrokes;

    /**
     * curSelectStroke is a key into mStrokes, set by changeStroke; if no stroke exists under that
     * key, the touch handlers do nothing.
     */
    public int strokeMode = 0;
    public int curSelectStroke = 0;
    public PointInfo curTouchPoint = new PointInfo();
    public Bitmap bitmap;
    public Canvas canvas1;

    /**
     * With isOutSide false, the point is stored as it is. Otherwise its offset from the on-screen
     * canvas center is divided by the zoom and applied to the canvas center. With scale 2, an
     * on-screen center x of 500, a canvas width of 800 and a touch at x 600, the result is 400 -
     * (-100 / 2) = 450.
     */
    public final void toOragin(float x, float y, boolean isOutSide) {
        curTouchPoint.setX(x);
        curTouchPoint.setY(y);

        //在bitmap上面画，需要将对应的坐标值还原成真实的坐标值
        if (!isOutSide) {
            return;
        }

        RectHelper rectHelper = mSketchControll.getRectHelper();
        float diffX = rectHelper.getCanvasRect().centerX() - x;
        float diffY = rectHelper.getCanvasRect().centerY() - y;
        curTouchPoint.setX(rectHelper.getCanvasWidth() / 2 - diffX / rectHelper.getScale());
        curTouchPoint.setY(rectHelper.getCanvasHeight() / 2 - diffY / rectHelper.getScale());
    }


    /**
     * Scales the rect by the zoom through RectUtil.scaleRect with half the canvas size, then
     * shifts it by the on-screen canvas center minus the canvas center.
     */
    public void toTouchRect(RectF rectF) {
        float rotateX = mSketchControll.getRectHelper().getCanvasWidth() / 2;
        float rotateY = mSketchControll.getRectHelper().getCanvasHeight() / 2;
        RectUtil.scaleRect(rectF, mSketchControll.getRectHelper().getScale(), mSketchControll.getRectHelper().getCanvasWidth() / 2, mSketchControll.getRectHelper().getCanvasHeight() / 2);
        rectF.offset(mSketchControll.getRectHelper().getCanvasRect().centerX() - rotateX, mSketchControll.getRectHelper().getCanvasRect().centerY() - rotateY);
    }

    public void setmStrokes(SparseArray<IStroke> mStrokes) {
        this.mStrokes = mStrokes;
    }

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            toOragin(x, y, iStroke.needCreateBitmap());
            iStroke.onTouchDown(curTouchPoint.x, curTouchPoint.y);
        }
    }

    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        // Only the selected stroke is told before a scale.
        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            iStroke.doSomethingBeforeScale();
        }
    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            // The off-screen bitmap is created lazily on the first move of a gesture that needs
            // one, sized to the unscaled canvas.
            if (canvas1 == null && iStroke.needCreateBitmap()) {
                bitmap = Bitmap.createBitmap((int) getSketchControll().getRectHelper().getCanvasWidth(),
                        (int) getSketchControll().getRectHelper().getCanvasHeight(), Bitmap.Config.ARGB_8888);
                canvas1 = new Canvas(bitmap);
            }
            toOragin(x, y, iStroke.needCreateBitmap());
            iStroke.onTouchMove(curTouchPoint.x, curTouchPoint.y, iStroke.needCreateBitmap() ? canvas1 : canvas);
        }
    }

    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            toOragin(x, y, iStroke.needCreateBitmap());
            iStroke.onTouchUp(curTouchPoint.x, curTouchPoint.y, iStroke.needCreateBitmap() ? canvas1 : canvas);
        }
        // The stroke's onTouchUp has already run on canvas1; the bitmap is then recycled and
        // dropped, so getTuyaBitmap returns null after touch-up and the next gesture starts on a
        // new empty bitmap.
        if (canvas1 != null) {

            bitmap.recycle();
            bitmap = null;
        }
        canvas1 = null;
    }

    @Override
    public int getMode() {
        return 10;
    }

    public Bitmap getTuyaBitmap() {
        return bitmap;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_special_effect_pen);
    }

    @Override
    public int getRes() {
        return R.drawable.icon_scrawl;
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo stickerFigureInfo, float distanceX, float distanceY, boolean isAuto) {
        // Each saved sticker is handled by the stroke registered under its own type, not by
        // curSelectStroke; drawing and zooming below use the same lookup.
        StickerFigureInfo info = (StickerFigureInfo) stickerFigureInfo;
        IStroke iStroke = mStrokes.get(info.getType());
        iStroke.onCanvasMoved(info, distanceX, distanceY);
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo figureInfo, boolean isAutoAction, boolean isAllStickerRevert) {
        StickerFigureInfo info = (StickerFigureInfo) figureInfo;
        IStroke iStroke = mStrokes.get(info.getType());
        iStroke.onDraw(canvas, info, isAutoAction, isAllStickerRevert);
    }

    @Override
    public void onCanvasScale(BaseStickerInfo info, float scaleRate, boolean isDoubleTapScale) {
        StickerFigureInfo stickerFigureInfo = (StickerFigureInfo) info;
        IStroke iStroke = mStrokes.get(stickerFigureInfo.getType());
        iStroke.onCanvasScale(stickerFigureInfo, scaleRate);
    }

    /**
     * Switches the active stroke by its type and sends a usage report naming the stroke.
     */
    public void changeStroke(IStroke iStroke) {
        curSelectStroke = iStroke.getType();
        getSketchControll().sendReport("特效笔类型", ReportParams.create().setSpecialType(iStroke.getName()).map());
    }
}
