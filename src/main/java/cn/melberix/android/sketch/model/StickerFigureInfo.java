/*
 * A drawable figure sticker that adds to the base sticker state a type, point lists, a path, a
 * bitmap, mirror scales and four corner points. copy() clones the points, paint and bounds into a
 * new figure that is not drawing, then shifts it by the base class's copy offset through the
 * owning IPaint. flip() applies a rotation about the sketch center and optional X and Y mirrors.
 * For IPaint kinds other than FigurePaint and BrushPaint, it transforms the rectangle, all points
 * and the angles directly. For those two kinds, it moves only the four corners and works out the
 * canvas rotation and mirror signs from where the corners end up.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.BrushPaint;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.ArrayList;
import java.util.List;

public class StickerFigureInfo extends BaseStickerInfo {
    public int type;
    public int lineSize = 10;
    public List<PointInfo> pointInfos;
    public Path path;
    public Bitmap bitmap;
    public Rect bitmapRect;
    public List<PointInfo> pointControlls;//用来管理曲线的控制点

    public PointInfo leftTop;//特殊情况下的四点
    public PointInfo rightTop;
    public PointInfo leftBottom;
    public PointInfo rightBottom;
    public int paintType;
    public boolean isFlipX;
    public boolean isFlipY;
    public int copyDxDy = 50;
    public float scaleX = 1;
    public float scaleY = 1;
    public float textScale = 1;
    /**
     * Changed only by multiplication through setScale, so successive calls compound.
     */
    public float scale = 1;

    public StickerFigureInfo bindObject;


    /**
     * Replaces rectF with a fresh RectF and sets the inherited paint to anti-aliased black fill
     * with round joins. The lists start empty, and the four corner points stay null until flip
     * creates them.
     */
    public StickerFigureInfo(int type) {
        this.type = type;
        mPaint.setColor(Color.BLACK);
        rectF = new RectF();
        bitmapRect = new Rect();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();
        pointInfos = new ArrayList<>();
        pointControlls = new ArrayList<>();
    }

    public int getPaintType() {
        return paintType;
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public boolean isFlipX() {
        return isFlipX;
    }

    public void setFlipX(boolean flipX) {
        isFlipX = flipX;
    }

    public boolean isFlipY() {
        return isFlipY;
    }

    public void setFlipY(boolean flipY) {
        isFlipY = flipY;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Multiplies into the stored scale instead of replacing it: calls with 2 and then 1.5 leave 3.
     */
    public void setScale(float scale) {
        this.scale = this.scale * scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * Each call negates the sign, so two calls cancel out; the same holds for setScaleY.
     */
    public void setScaleX() {
        scaleX = scaleX * -1;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTextScale() {
        return textScale;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setScaleY() {
        scaleY = scaleY * -1;
    }

    public void setBindObject(StickerFigureInfo info) {
        bindObject = info;
    }

    public StickerFigureInfo getBindObject() {
        return bindObject;
    }


    public Rect getBitmapRect() {
        return bitmapRect;
    }

    public void initBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<PointInfo> getPointControlls() {
        return pointControlls;
    }

    public int getType() {
        return type;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int linesize) {
        lineSize = linesize;
    }

    public List<PointInfo> getPointInfos() {
        return pointInfos;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Needs iPaint to be set, because calculateCopyDiff and moveFigure both go through it.
     */
    public StickerFigureInfo copy() {
        StickerFigureInfo stickerFigureInfo = new StickerFigureInfo(type);
        stickerFigureInfo.setmRotateAngle(mRotateAngle);
        stickerFigureInfo.setmPaint(new Paint(mPaint));
        stickerFigureInfo.setiPaint(getiPaint());
        // The clone starts with isDrawing false.
        stickerFigureInfo.setDrawing(false);
        stickerFigureInfo.setmRotateAngle(mRotateAngle);
        stickerFigureInfo.scaleX = scaleX;
        stickerFigureInfo.scaleY = scaleY;

        // Points are cloned one by one, so moving the copy's points leaves the original's points
        // untouched.
        for (PointInfo pointInfo : getPointInfos()) {
            stickerFigureInfo.pointInfos.add(pointInfo.copy());
        }
        for (PointInfo pointInfo : getPointControlls()) {
            stickerFigureInfo.pointControlls.add(pointInfo.copy());
        }
        // A new RectF keeps the copy's bounds apart from the original's.
        stickerFigureInfo.rectF = new RectF(getRectF());

        // Computed from this figure's bounds, which also updates this figure's direction flags.
        // Those flags are then handed to the copy so that a copy made from it continues in the
        // same direction.
        int[] values = calculateCopyDiff();

        // The copy is shifted by the negated offsets from calculateCopyDiff.
        getiPaint().moveFigure(stickerFigureInfo, false, -values[0], -values[1]);

        stickerFigureInfo.setHorizontalAdd(horizontalAdd);
        stickerFigureInfo.setVericaleAdd(vericaleAdd);
        return stickerFigureInfo;
    }


    public void flip(float rotateAngle, boolean isFlipedX, boolean isFlipedY) {
        if (!(getiPaint() instanceof FigurePaint) && !(getiPaint() instanceof BrushPaint)) {
            // The corners are captured from the rectangle on the first call only. Later calls keep
            // transforming the stored corners, so they track the total of all flips.
            if (leftTop == null) {
                leftTop = new PointInfo(getRectF().left, getRectF().top);
                rightTop = new PointInfo(getRectF().right, getRectF().top);
                leftBottom = new PointInfo(getRectF().left, getRectF().bottom);
                rightBottom = new PointInfo(getRectF().right, getRectF().bottom);
            }
            // Integer division, so a width of 1081 gives a center of 540.
            int centerX = getiPaint().getSketchControll().getSketchWidth() / 2;
            int centerY = getiPaint().getSketchControll().getSketchHeight() / 2;
            // An angle of 0 skips the rotation calls; the mirror steps still run.
            if (rotateAngle != 0) {
                RectF rectF = getRectF();
                RectUtil.rotateRect(rectF, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(leftTop, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(leftBottom, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(rightTop, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(rightBottom, centerX, centerY, rotateAngle);
            }

            //更新X轴翻转
            if (isFlipedX) {
                setScaleX();
                RectUtil.flipXPoint(leftTop, centerX);
                RectUtil.flipXPoint(leftBottom, centerX);
                RectUtil.flipXPoint(rightTop, centerX);
                RectUtil.flipXPoint(rightBottom, centerX);
                RectUtil.flipXRectf(getRectF(), centerX);
                for (PointInfo pointInfo : getPointInfos()) {
                    RectUtil.flipXPoint(pointInfo, centerX);
                }
                for (PointInfo pointInfo : getPointControlls()) {
                    RectUtil.flipXPoint(pointInfo, centerX);
                }
                // An X mirror turns angle a into 180 - a, so 30 becomes 150.
                setmRotateAngle(180 - getmRotateAngle());
            }
            // Set from the argument on every call, so a call without an X mirror clears the flag
            // even after an earlier mirror.
            setFlipX(isFlipedX);

            //更新Y轴翻转
            if (isFlipedY) {
                setScaleY();
                RectUtil.flipYPoint(leftTop, centerY);
                RectUtil.flipYPoint(leftBottom, centerY);
                RectUtil.flipYPoint(rightTop, centerY);
                RectUtil.flipYPoint(rightBottom, centerY);
                RectUtil.flipYRectf(getRectF(), centerY);
                for (PointInfo pointInfo : getPointInfos()) {
                    RectUtil.flipYPoint(pointInfo, centerY);
                }
                for (PointInfo pointInfo : getPointControlls()) {
                    RectUtil.flipYPoint(pointInfo, centerY);
                }
                // A Y mirror turns angle a into 360 - a, so 30 becomes 330.
                setmRotateAngle(360 - getmRotateAngle());
            }
            setFlipY(isFlipedY);
            // The getter already reduces modulo 360, so 270 + 90 is stored as 0.
            setCavasRotate((getCavasRotate() + rotateAngle) % 360);
            // When the rotation is sideways and either mirror flag is set, 180 is added, so 90
            // becomes 270. The stored value can then reach 360 or more, and the getter reduces it
            // on read: 270 + 180 = 450 is read back as 90.
            if (getCavasRotate() % 180 != 0 && (isFlipX() || isFlipY())) {
                setCavasRotate(getCavasRotate() + 180);
            }
        } else {
            // In this branch only the four corners move. rectF, the point lists and mRotateAngle
            // are not touched.
            if (leftTop == null) {
                leftTop = new PointInfo(getRectF().left, getRectF().top);
                rightTop = new PointInfo(getRectF().right, getRectF().top);
                leftBottom = new PointInfo(getRectF().left, getRectF().bottom);
                rightBottom = new PointInfo(getRectF().right, getRectF().bottom);
            }
            int centerX = getiPaint().getSketchControll().getSketchWidth() / 2;
            int centerY = getiPaint().getSketchControll().getSketchHeight() / 2;
            if (rotateAngle != 0) {
                RectUtil.rotatePoint(leftTop, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(leftBottom, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(rightTop, centerX, centerY, rotateAngle);
                RectUtil.rotatePoint(rightBottom, centerX, centerY, rotateAngle);
            }

            //更新X轴翻转
            if (isFlipedX) {
                RectUtil.flipXPoint(leftTop, centerX);
                RectUtil.flipXPoint(leftBottom, centerX);
                RectUtil.flipXPoint(rightTop, centerX);
                RectUtil.flipXPoint(rightBottom, centerX);
            }

            //更新Y轴翻转
            if (isFlipedY) {
                RectUtil.flipYPoint(leftTop, centerY);
                RectUtil.flipYPoint(leftBottom, centerY);
                RectUtil.flipYPoint(rightTop, centerY);
                RectUtil.flipYPoint(rightBottom, centerY);
            }

            // 由四个角点的相对位置推算画布旋转角度和镜像
            scaleX = 1;
            scaleY = 1;
            // Exact float equality of the top corners' y values chooses between the upright cases
            // (0 or 180) and the sideways cases (90 or 270). Example: leftTop (0,0), rightTop
            // (10,0) and leftBottom (0,5) give 0 with no mirror. After an X mirror about x = 5,
            // leftTop is (10,0) and rightTop is (0,0), so scaleX becomes -1.
            if (leftTop.y == rightTop.y) {
                if (leftTop.y < leftBottom.y) {
                    cavasRotate = 0;
                    if (leftTop.x > rightTop.x) {
                        scaleX = -1;
                    }
                } else {
                    cavasRotate = 180;
                    if (leftTop.x < rightTop.x) {
                        scaleX = -1;
                    }
                }
            } else {
                // When the corners are sideways, comparing leftTop with leftBottom on x decides
                // whether the Y mirror is set for 90 or 270.
                if (leftTop.y < rightTop.y) {
                    cavasRotate = 90;
                    if (leftTop.x < leftBottom.x) {
                        scaleY = -1;
                    }
                } else {
                    cavasRotate = 270;
                    if (leftTop.x > leftBottom.x) {
                        scaleY = -1;
                    }
                }
            }
        }
    }
}
