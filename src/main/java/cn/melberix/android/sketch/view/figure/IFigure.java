/*
 * Base for the sketch figures. It builds a figure's StickerFigureInfo centered on the sketch and
 * redraws it under the canvas mirror, the canvas rotation and the figure's own rotation. It also
 * turns touch gestures into moves, rotate-and-scale and single-edge scaling, and records undo
 * actions for them. Subclasses supply the type, name, icon and draw, and may add anchor and
 * control points through createStickerFigureRectInfo and updatePath. In a gesture, onTouchDown
 * must come before onSingleScale and onTouchUp, because it captures the start point, the angle and
 * the edge offsets they read.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.action.FigureMoveAction;
import cn.melberix.android.sketch.action.RotateAndScaleAction;
import cn.melberix.android.sketch.action.SingleScaleAction;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.FigurePaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public abstract class IFigure {
    public float lastX, lastY;
    /**
     * Touch-down point of the current gesture. onTouchUp measures the undo deltas from it, and
     * LineFigure draws new lines from it.
     */
    public float startX, startY;
    /**
     * Gap between the help-rect edge and the figure edge, captured at touch down for vertical
     * single-edge scaling and added in onSingleScale. diffX below does the same horizontally.
     */
    public float diffY;
    public FigurePaint figurePaint;
    public PointInfo pointInfo = new PointInfo();
    public float startRotateAngle, endRotateAngle;
    public float startRectWidth, startRectHeight;
    /**
     * The usual cubic Bézier factor for a quarter circle, 4/3 times (sqrt 2 minus 1). Controls
     * placed this fraction of the radius along the end tangents give an arc very close to a true
     * circle.
     */
    public float diff = 0.5522848f;//贝塞尔曲线

    public SketchControll sketchController;

    public float diffX;

    public IFigure(FigurePaint figurePaint) {
        this.figurePaint = figurePaint;
        sketchController = figurePaint.getSketchControll();
    }

    public int getWidth() {
        return sketchController.getSketchWidth();
    }

    public int getHeight() {
        return sketchController.getSketchHeight();
    }

    public abstract int getRes();

    public void addFigure() {
        figurePaint.addFigure(createStickerFigureRectInfo(), getName());
    }

    /**
     * 在画布中心创建一个宽高为 {@link #getInitWidth() } 和 {@link #getInitHeight()} (经 getUnScaledSize 换算) 的矩形
     *
     * @return StickerFigureRectInfo
     */
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo stickerFigureRectInfo = new StickerFigureInfo(getType());
        stickerFigureRectInfo.setDrawing(false);
        stickerFigureRectInfo.setiPaint(figurePaint);
        RectF rectF = stickerFigureRectInfo.getRectF();

        // Example: on a 1080 by 1920 sketch, if getUnScaledSize returned 152 for both sizes, the
        // rect would be (464, 884, 616, 1036).
        int unScaleInitHeight = sketchController.getUnScaledSize(getInitHeight());
        int unScaleInitWidth = sketchController.getUnScaledSize(getInitWidth());
        rectF.set(getWidth() / 2f - unScaleInitWidth / 2f, getHeight() / 2f - unScaleInitHeight / 2f, getWidth() / 2f + unScaleInitWidth / 2f, getHeight() / 2f + unScaleInitHeight / 2f);
        return stickerFigureRectInfo;
    }

    public int minHelpRectWidth() {
        return 50;
    }

    public int minHelpRectHeight() {
        return 50;
    }

    public int getHelpRectVerticlePadding() {
        return 0;
    }

    public void updatePath(StickerFigureInfo stickerFigureInfo) {

    }

    /**
     * 根据给定的StickerFigureInfo 信息重新生成路径，并且绘制图形
     */
    public void drawFigure(Canvas canvas, final StickerFigureInfo stickerFigureInfo, boolean isSelect) {
        // The help rect is rebuilt from the current figure rect before every draw, so it follows
        // moves and scaling.
        configHelpRectBeforeDraw(stickerFigureInfo);
        Matrix matrix = new Matrix();
        // Mirroring and canvas rotation both pivot on the sketch centre. A scale of -1 on an axis
        // mirrors that axis.
        matrix.postScale(stickerFigureInfo.getScaleX(), stickerFigureInfo.getScaleY(), getWidth() >> 1, getHeight() >> 1);
        matrix.postRotate(stickerFigureInfo.getCavasRotate(), getWidth() / 2f, getHeight() >> 1);

        // setMatrix replaces whatever matrix the canvas held. The figure's own rotation about its
        // rect centre must therefore come after it; a rotate done first would be discarded.
        canvas.setMatrix(matrix);
        canvas.rotate(stickerFigureInfo.getmRotateAngle(), stickerFigureInfo.getRectF().centerX(), stickerFigureInfo.getRectF().centerY());
        final Path mPath = stickerFigureInfo.getPath();
        // The path is cleared before updatePath, so subclasses that only append, such as the
        // heart, start from an empty contour each frame.
        mPath.reset();
        updatePath(stickerFigureInfo);

        draw(canvas, stickerFigureInfo, isSelect);
    }

    public void onTouchDown(StickerFigureInfo info, final float x, final float y, int orientation) {
        startX = x;
        startY = y;
        // A null figure still records the start point, which LineFigure uses to begin a new line.
        if (info == null) return;
        startRotateAngle = info.getmRotateAngle();
        startRectWidth = info.getRectF().width();
        startRectHeight = info.getRectF().height();
        // 20016/20017 为竖直方向的单边缩放，20011/20014 为水平方向的单边缩放
        switch (orientation) {
            case 20016:
                // Example: a help rect height of 120, a rect height of 100 and a
                // getUnScaledSize(4) of 8 give diffY = 6, and 20017 stores -6. Each offset is
                // assigned only for its own axis codes, so the other one keeps its earlier value.
                diffY = (info.getHelpRect().height() - info.getRectF().height() - sketchController.getUnScaledSize(4)) / 2;
                break;
            case 20017:
                diffY = -(info.getHelpRect().height() - info.getRectF().height() - sketchController.getUnScaledSize(4)) / 2;
                break;
            case 20011:
                diffX = (info.getHelpRect().width() - info.getRectF().width() - sketchController.getUnScaledSize(4)) / 2;
                break;
            case 20014:
                diffX = -(info.getHelpRect().width() - info.getRectF().width() - sketchController.getUnScaledSize(4)) / 2;
                break;
        }
        lastX = startX;
        lastY = startY;
    }

    public void onTouchMove(float x, float y, int orientation) {
        lastX = x;
        lastY = y;
    }

    public void onTouchUp(StickerFigureInfo info, float x, float y, int orientation) {
        if (info == null) return;
        // Undo records use the whole-gesture delta from the touch-down point. Any other
        // orientation code records nothing.
        endRotateAngle = info.getmRotateAngle();
        switch (orientation) {
            case 2003:
                sketchController.getFigureUndoRedoManager().addUndo(new FigureMoveAction(info, x - startX, y - startY));
                break;

            case 2004:
                sketchController.getFigureUndoRedoManager().addUndo(new RotateAndScaleAction(info, startX, startY, x, y, startRotateAngle, endRotateAngle));
                break;
            case 20016:
            case 20017:
            case 20011:
            case 20014:
                sketchController.getFigureUndoRedoManager().addUndo(new SingleScaleAction(info, orientation, startX, startY, x, y));
                break;
        }
    }

    /**
     * 单边缩放
     *
     * @param info  StickerFigureInfo 要缩放的矩形
     * @param diffX in pixels
     * @param diffY in pixels
     */
    public void onSingleScale(StickerFigureInfo info, int outo, float diffX, float diffY) {
        // These parameters shadow the fields: the touch-down edge offsets are added to the
        // caller's deltas here.
        diffX += this.diffX;
        diffY += this.diffY;
        pointInfo.setX(diffX);
        pointInfo.setY(diffY);
        // Turns the point by the negative figure angle about the rect centre, so the edge checks
        // below compare it with the unrotated rect.
        RectUtil.rotatePoint(pointInfo, info.getRectF().centerX(), info.getRectF().centerY(), -info.getmRotateAngle());
        boolean needConstrant;
        // Each case returns without scaling when that side is already at most getScaledSize(4) and
        // the point lies inside the dragged edge. The edge is the bottom for 20017, the top for
        // 20016, the right for 20014 and the left for 20011.
        switch (outo) {
            case 20017:
                needConstrant = info.getRectF().bottom > pointInfo.y && info.getRectF().height() <= sketchController.getScaledSize(4);
                if (needConstrant) {
                    return;
                }
                break;
            case 20016:
                needConstrant = info.getRectF().top < pointInfo.y && info.getRectF().height() <= sketchController.getScaledSize(4);
                if (needConstrant) {
                    return;
                }
                break;
            case 20014:
                needConstrant = info.getRectF().right > pointInfo.x && info.getRectF().width() <= sketchController.getScaledSize(4);
                if (needConstrant) {
                    return;
                }
                break;
            case 20011:
                needConstrant = info.getRectF().left < pointInfo.x && info.getRectF().width() <= sketchController.getScaledSize(4);
                if (needConstrant) {
                    return;
                }
                break;
        }

        // Receives the offset-adjusted deltas, not the rotated point, together with the same
        // minimum size.
        sketchController.getRectHelper().updateFigureScale(info, outo, diffX, diffY, sketchController.getScaledSize(4));
        lastX = diffX;
        lastY = diffY;
    }

    /**
     * 旋转缩放
     *
     * @param info  要缩放的矩形
     * @param diffX in pixels
     * @param diffY in pixels
     */
    public void onRotateAndScale(StickerFigureInfo info, float diffX, float diffY) {
        // Both deltas are negated before delegation, as moveFigure also subtracts the caller's
        // deltas.
        diffX = -diffX;
        diffY = -diffY;
        sketchController.getRectHelper().updateRotateAndScale(info, diffX, diffY);
    }

    /**
     * figure 的名称
     *
     * @return String
     */
    public abstract String getName();

    /**
     * 图形类型
     *
     * @return 图形类型常量
     */
    public abstract int getType();

    /**
     * Start size in design units, converted by getUnScaledSize in createStickerFigureRectInfo.
     * Subclasses override it to change the starting proportions.
     */
    public int getInitHeight() {
        return 76;
    }

    public int getInitWidth() {
        return 76;
    }

    public void configHelpRectBeforeDraw(StickerFigureInfo stickerFigureInfo) {
        // The help rect is the figure rect grown by getUnScaledSize(2) on every side, plus the
        // scaled vertical padding above and below.
        int unScaledSize = sketchController.getUnScaledSize(2);
        int verticlePadding = sketchController.getScaledSize(getHelpRectVerticlePadding());
        stickerFigureInfo.getHelpRect().set(stickerFigureInfo.getRectF().left - unScaledSize, stickerFigureInfo.getRectF().top - unScaledSize - verticlePadding, stickerFigureInfo.getRectF().right + unScaledSize, stickerFigureInfo.getRectF().bottom + unScaledSize + verticlePadding);
        RectF helpRect = stickerFigureInfo.getHelpRect();
        int unScaledSketchWidth = sketchController.getUnScaledSize(minHelpRectWidth());
        int unScaledSketchHeight = sketchController.getUnScaledSize(minHelpRectHeight());
        // Grows the help rect to the minimum size around the rect centre, and >> 1 halves as an
        // integer. Example: with a grown width of 28 and a minimum of 100, the help rect spans
        // centerX - 50 to centerX + 50.
        if (helpRect.width() < unScaledSketchWidth) {
            helpRect.left = stickerFigureInfo.getRectF().centerX() - (unScaledSketchWidth >> 1);
            helpRect.right = stickerFigureInfo.getRectF().centerX() + (unScaledSketchWidth >> 1);
        }

        if (helpRect.height() < unScaledSketchHeight) {
            helpRect.top = stickerFigureInfo.getRectF().centerY() - (unScaledSketchHeight >> 1);
            helpRect.bottom = stickerFigureInfo.getRectF().centerY() + (unScaledSketchHeight >> 1);
        }

        // If the result does not cover the figure rect, the help rect becomes the figure rect
        // itself.
        if (!stickerFigureInfo.getHelpRect().contains(stickerFigureInfo.getRectF())) {
            stickerFigureInfo.getHelpRect().set(stickerFigureInfo.getRectF());
        }
    }

    public abstract void draw(Canvas canvas, StickerFigureInfo stickerFigureInfo, boolean isSelect);

    /**
     * Description 按偏移量移动图形，镜像时矩形的偏移方向取反
     */
    public void moveFigure(StickerFigureInfo stickerFigureInfo, float diffX, float diffY, boolean isSelect, int orientation) {
        // The rect's offset is flipped on a mirrored axis, while anchors and controls shift by the
        // unflipped delta. Example: with scaleX -1 and diffX 10, the rect moves right by 10 and
        // the points move left by 10.
        float rectDiffX = stickerFigureInfo.getScaleX() == -1 ? -diffX : diffX;
        float rectDiffY = stickerFigureInfo.getScaleY() == -1 ? -diffY : diffY;
        stickerFigureInfo.getRectF().offset(-rectDiffX, -rectDiffY);
        for (int i = 0; i < stickerFigureInfo.getPointInfos().size(); i++) {
            stickerFigureInfo.getPointInfos().get(i).set(stickerFigureInfo.getPointInfos().get(i).x - diffX, stickerFigureInfo.getPointInfos().get(i).y - diffY);
        }
        for (int i = 0; i < stickerFigureInfo.getPointControlls().size(); i++) {
            stickerFigureInfo.getPointControlls().get(i).set(stickerFigureInfo.getPointControlls().get(i).x - diffX, stickerFigureInfo.getPointControlls().get(i).y - diffY);
        }
    }



    /**
     * Description 以画布中心放大或者缩小图形
     *
     * @param stickerFigureInfo stickerFigureInfo
     */
    public void onCanvasScale(StickerFigureInfo stickerFigureInfo, float scale, boolean isSelect) {
        // Points are scaled about the sketch centre, like the rect. With cx 540, a point at x 640
        // and scale 2 lands at 740.
        RectUtil.scaleRect(stickerFigureInfo.getRectF(), scale, getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < stickerFigureInfo.getPointInfos().size(); i++) {
            stickerFigureInfo.getPointInfos().get(i).set((stickerFigureInfo.getPointInfos().get(i).x - cx) * scale + cx, (stickerFigureInfo.getPointInfos().get(i).y - cy) * scale + cy);
        }
        for (int i = 0; i < stickerFigureInfo.getPointControlls().size(); i++) {
            stickerFigureInfo.getPointControlls().get(i).set((stickerFigureInfo.getPointControlls().get(i).x - cx) * scale + cx, (stickerFigureInfo.getPointControlls().get(i).y - cy) * scale + cy);
        }
    }

}
