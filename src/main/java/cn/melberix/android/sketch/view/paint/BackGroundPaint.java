/*
 * Draws the sketch canvas background and maps points back to background pixel colors.
 * bindCanvasRect stores the layered and source bitmaps, resets four corner points to the canvas
 * rect's corners and fits the source bitmap. flip rotates and mirrors those corners; drawBG,
 * getColorByXy and hasChangeBG decode rotation and mirroring from the corners' positions alone.
 * Each drawing or sampling step reads the stored type, bitmaps, scales and srcRect, so
 * bindCanvasRect has to run first. Changes set hasChange, and drawing clears it.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.ModifyBGColorAction;
import cn.melberix.android.sketch.model.BackgroundVO;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.SketchViewV5;

public class BackGroundPaint {
    /**
     * Default canvas size for a landscape stage; calculateCanvasRect swaps the two for a portrait
     * stage in type 1, and getCutScale falls back to one of them.
     */
    private static final int DEFAULT_BG_WIDTH = 900;
    private static final int DEFAULT_BG_HEIGHT = 562;

    /**
     * One paint serves color fills and bitmap draws; its color is the background color for type 2
     * and the sampling fallback for type 3.
     */
    public Paint cavasPaint;
    public Bitmap mSrcBitmap;//整个view的背景图
    public Bitmap mBGbitmap;//背景分层图下层
    public BackgroundVO mBackgroundVO;//背景模型 包括是否镜像缩放等
    public Bitmap mDefaultBG;//默认背景图
    /**
     * Set by bindCanvasRect, changeBGModel, changeBGColor, flip and refreshSrcBitmap; cleared by
     * drawBG and onDraw.
     */
    public boolean hasChange;//当前是背景否有变化
    /**
     * The four corners move together under flip, and only their relative positions encode the
     * current rotation and mirroring.
     */
    public PointInfo backLeftTop = new PointInfo();
    public PointInfo backRightTop = new PointInfo();
    public PointInfo backLeftBottom = new PointInfo();
    public PointInfo backRightBottom = new PointInfo();

    public RectF bgRect;//背景图绘制的定点坐标
    public Rect defaultRect;//默认图绘制的定点坐标
    public RectF srcRect;//源文件框
    public RectF rectF;//背景绘制框

    /**
     * Fraction of the draw rect's width and height that the source bitmap covers; a value of
     * exactly 1 marks the side that fills, which getCutScale tests.
     */
    public float srcScaleX = 1;//默认1
    public float srcScaleY = 1;//默认1
    public float cutScale = 1;  //剪切的图的尺寸缩放比
    public int curType;//当前的图层的类型
    public boolean isLandscapeStage;//是横向
    //背景默认分层modal
    public boolean viewBGModel;

    /**
     * Scratch point reused by getColorByXy, so sampling allocates nothing.
     */
    public PointInfo bgColorTemp = new PointInfo();
    /**
     * Kept so that bindCanvasRect can tell by reference whether mDefaultBG is still unrotated.
     */
    private Bitmap mDefaultBGSource;//未旋转的默认背景图

    public BackGroundPaint(Context context) {
        mDefaultBG = BitmapFactory.decodeResource(
            context.getResources(), R.drawable.canvas_default_bg);
        mDefaultBGSource = mDefaultBG;
        // defaultRect spans the decoded image before any rotation for a landscape stage.
        defaultRect = new Rect(0, 0, mDefaultBG.getWidth(), mDefaultBG.getHeight());
        bgRect = new RectF();
        srcRect = new RectF();
        rectF = new RectF();
        mBackgroundVO = new BackgroundVO();
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);
    }

    /**
     * 画布范围确定
     */
    public void bindCanvasRect(RectF canvasRect, RectF containerRect, int curType, Bitmap mBGbitmap,
        Bitmap mSrcBitmap, boolean horizontal) {
        // The corners are reset to canvasRect's corners, which drops any earlier flip state held
        // in them; for an ordinary rect, drawBG then decodes rotation 0 with no mirroring.
        this.mBGbitmap = mBGbitmap;
        this.mSrcBitmap = mSrcBitmap;
        backLeftTop.x = canvasRect.left;
        backLeftTop.y = canvasRect.top;
        backRightTop.x = canvasRect.right;
        backRightTop.y = canvasRect.top;

        backLeftBottom.x = canvasRect.left;
        backLeftBottom.y = canvasRect.bottom;

        backRightBottom.x = canvasRect.right;
        backRightBottom.y = canvasRect.bottom;

        this.curType = curType;
        this.isLandscapeStage = horizontal;
        if (horizontal) {
            if (mDefaultBGSource != null && mDefaultBG == mDefaultBGSource) {
                // The unrotated source is rotated only once, so repeated calls with horizontal set
                // to true do not add up.
                mDefaultBG = BitmapUtil.adjustPhotoRotation(mDefaultBGSource, 90);
            }
        }
        // bgRect is only updated when a layered bitmap is given; otherwise it keeps its previous
        // bounds.
        if (mBGbitmap != null) {
            bgRect.set(0, 0, mBGbitmap.getWidth(), mBGbitmap.getHeight());
        }
        // calculateCanvasRect reads mSrcBitmap, so it is skipped when there is none; for type 3 it
        // may rewrite canvasRect after the corners were copied from it.
        if (mSrcBitmap != null) {
            calculateCanvasRect(canvasRect, containerRect);
        }
        hasChange = true;
    }

    /**
     * 根据图片来计算适合的canvasRect
     *
     * @param canvasRect view 画布
     * @param containerRect 容器画布
     */
    public final void calculateCanvasRect(RectF canvasRect, RectF containerRect) {
        int widthCanvas = DEFAULT_BG_WIDTH;
        int heightCanvas = DEFAULT_BG_HEIGHT;
        int srcWidth;
        int srcHeight;

        // For a rotation that is an odd multiple of 90 the width and height are swapped, so the
        // fit uses the displayed orientation.
        if (mBackgroundVO.getRotate() % 180 == 0) {
            srcWidth = mSrcBitmap.getWidth();
            srcHeight = mSrcBitmap.getHeight();
        } else {
            srcWidth = mSrcBitmap.getHeight();
            srcHeight = mSrcBitmap.getWidth();
        }
        switch (curType) {
            case 1:
                // A portrait stage turns the default canvas into 562 by 900.
                if (!this.isLandscapeStage) {
                    widthCanvas = DEFAULT_BG_HEIGHT;
                    heightCanvas = DEFAULT_BG_WIDTH;
                }
                // 图片尺寸小于默认画布，直接按默认画布尺寸计算缩放比
                if (srcWidth <= widthCanvas && srcHeight <= heightCanvas) {
                    // Example: a 450x281 image on a landscape stage gives 0.5 and 0.5; cutScale is
                    // left at its previous value here.
                    srcScaleX = srcWidth * 1.0f / widthCanvas;
                    srcScaleY = srcHeight * 1.0f / heightCanvas;
                } else {
                    // The image is wider than the canvas ratio, so the width fills. Example:
                    // 1800x900 has ratio 2.0, which exceeds 900/562, so cutScale is 0.5, srcScaleY
                    // is 450/562 ≈ 0.80 and srcScaleX is 1.
                    if (srcWidth * 1.0f / srcHeight > widthCanvas * 1.0f / heightCanvas) {
                        cutScale = widthCanvas * 1.0f / srcWidth;
                        srcScaleY = (srcHeight * cutScale) / heightCanvas;
                        srcScaleX = 1;
                    } else {
                        cutScale = heightCanvas * 1.0f / srcHeight;
                        srcScaleX = (srcWidth * cutScale) / widthCanvas;
                        srcScaleY = 1;
                    }
                }
                break;
            // Type 3 resizes canvasRect itself to fit the source inside containerRect, comparing
            // the image ratio with a fixed stage ratio chosen by orientation.
            case 3:
                boolean needCutWidth;
                float stageWidthHeightRatio = isLandscapeStage ? 1.6014007F : 0.6244533F;
                if (srcWidth * 1f / srcHeight >= stageWidthHeightRatio) {
                    needCutWidth = true;
                } else {
                    needCutWidth = false;
                }

                // The height fills the container and the width follows. Example: container
                // 1000x500 centered at x=500 with a 2000x500 image gives width 2000, left -500 and
                // right 1500.
                if (needCutWidth) {
                    canvasRect.top = containerRect.top;
                    canvasRect.bottom = containerRect.bottom;
                    float sketchEditLayerWidth = srcWidth * (containerRect.height() / srcHeight);
                    float left = containerRect.centerX() - sketchEditLayerWidth / 2;
                    float right = containerRect.centerX() + sketchEditLayerWidth / 2;
                    canvasRect.left = left;
                    canvasRect.right = right;
                } else {
                    // The width fills the container and the height is scaled by the same factor,
                    // then centered vertically.
                    canvasRect.left = containerRect.left;
                    canvasRect.right = containerRect.right;
                    float sketchEditLayerHeight = srcHeight * (containerRect.width() / srcWidth);
                    float top = containerRect.centerY() - sketchEditLayerHeight / 2;
                    float bottom = containerRect.centerY() + sketchEditLayerHeight / 2;
                    canvasRect.top = top;
                    canvasRect.bottom = bottom;
                }
                break;
            default:
        }
    }

    /**
     * 画布显示分层/preview
     */
    public void changeBGModel(boolean viewBGModel, SketchControll sketchControll) {
        // viewBGModel makes types 0 and 1 draw mBGbitmap instead of mDefaultBG, and it enables
        // sampling of the layered bitmap in getColorByXy.
        this.viewBGModel = viewBGModel;
        hasChange = true;
        sketchControll.refresh();
    }

    public void changeBGColor(int newColor, SketchControll sketchControll, boolean addHistory) {
        if (addHistory) {
            // The undo action receives the color read before setColor, so this must come before
            // the change.
            sketchControll.getGlobalUndoRedoManager().addUndo(new ModifyBGColorAction(this,cavasPaint.getColor(),newColor));
        }
        cavasPaint.setColor(newColor);
        hasChange = true;
        sketchControll.refresh();
    }


    public void onDraw(Canvas canvas, boolean translucent, RectF drawRect) {
        //透明度加画布锚点
        drawBG(canvas, translucent, drawRect, false, false);
        hasChange = false;
    }

    public int getBGColor() {
        // Only type 2 reports a color, even though type 3 also fills with cavasPaint.
        if (curType == 2) {
            return cavasPaint.getColor();
        }
        return Color.TRANSPARENT;
    }

    public void drawBG(Canvas canvas, boolean translucent, RectF drawRect, boolean stopHalfDraw,
        boolean previewDisplay) {
        // With no draw rect nothing is drawn and hasChange stays set.
        if (drawRect == null) {
            return;
        }
        Bitmap bitmap = null;
        Bitmap srcBitmap = null;

        //绘制当前的最底层背景图层
        switch (curType) {
            case 0:
                bitmap = viewBGModel ? mBGbitmap : mDefaultBG;
                break;

            // Type 2 returns before the matrix is built, so the color fill is never rotated or
            // mirrored.
            case 2:
                // 颜色直接填充
                canvas.drawRect(drawRect, cavasPaint);
                hasChange = false;
                return;

            case 1:
                bitmap = viewBGModel ? mBGbitmap : mDefaultBG;
                srcBitmap = mSrcBitmap;
                break;

            // The type 3 fill is drawn without the matrix; only the source bitmap gets the
            // transform.
            case 3:
                canvas.drawRect(drawRect, cavasPaint);
                srcBitmap = mSrcBitmap;
                break;
            default:
        }

        //镜像缩放+ 旋转
        canvas.save();
        Matrix matrix = new Matrix();
        rectF.set(drawRect);
        float degree;
        float scaleX = 1;
        float scaleY = 1;

        // When the top edge is horizontal the rotation is 0 or 180, depending on whether left-top
        // lies above left-bottom. Example: corners from rect (0,0,100,50) give LT(0,0) and
        // LB(0,50), which means 0°, and since LT.x 0 is less than RT.x 100 there is no mirror.
        if (backLeftTop.y == backRightTop.y) {
            if (backLeftTop.y < backLeftBottom.y) { //顺时针旋转0
                degree = 0;
                if (backLeftTop.x > backRightTop.x) {//y轴镜像
                    scaleX = -1;
                }
            } else {//顺时针旋转到180
                degree = 180;
                if (backLeftTop.x < backRightTop.x) {//y轴镜像
                    scaleX = -1;
                }
            }
        } else {
            // When the top edge is not horizontal, left-top above right-top means 90 and otherwise
            // 270; mirroring is read from left-top against left-bottom along x.
            if (backLeftTop.y < backRightTop.y) {//顺时针旋转90
                degree = 90;
                if (backLeftTop.x < backLeftBottom.x) {
                    scaleY = -1;
                }
            } else {//顺时针旋转270
                degree = 270;
                if (backLeftTop.x > backLeftBottom.x) {
                    scaleY = -1;
                }
            }
        }
        // Scale is applied before rotation, both about the draw rect's center, so mirroring acts
        // in the unrotated frame; setMatrix replaces the canvas matrix until restore.
        matrix.postScale(scaleX, scaleY, rectF.centerX(), rectF.centerY());
        matrix.postRotate(degree, rectF.centerX(), rectF.centerY());
        canvas.setMatrix(matrix);

        // stopHalfDraw suppresses only the lower layer. When translucent is set, the default image
        // is replaced by a fill in the paint color.
        if (bitmap != null && !stopHalfDraw) {
            if (translucent && bitmap == mDefaultBG) {
                canvas.drawRect(drawRect, cavasPaint);
            } else {
                canvas.drawBitmap(bitmap, null, rectF, cavasPaint);
            }
        }

        if (srcBitmap != null) {
            // srcRect is rebuilt on every draw from the current drawRect, and getSrcColor later
            // reads that same rect.
            adjustSrcRect(drawRect, previewDisplay);
            canvas.drawBitmap(srcBitmap, null, srcRect, cavasPaint);
        }
        canvas.restore();
        hasChange = false;
    }

    /**
     * 设置矩形宽高
     */
    public final void adjustSrcRect(RectF drawRect, boolean previewDisplay) {
        float width;
        float height;
        // 按缩放比率计算源图在绘制框内的尺寸
        if (mBackgroundVO.getRotate() == 90 || mBackgroundVO.getRotate() == 270) {
            //如果旋转角度为90,270角度时，长宽需要调换
            width = drawRect.height() * srcScaleY;
            height = drawRect.width() * srcScaleX;
        } else {
            width = drawRect.width() * srcScaleX;
            height = drawRect.height() * srcScaleY;
        }

        //当前对称后的锚点
        srcRect.left = drawRect.centerX() - width / 2;
        srcRect.right = srcRect.left + width;
        srcRect.top = drawRect.centerY() - height / 2;
        srcRect.bottom = srcRect.top + height;
    }

    /**
     * 画布旋转及镜像
     */
    public void flip(float rotate, boolean flipX, boolean flipY, SketchViewV5 sketchViewV5) {
        // Integer division places the center on a whole coordinate for odd sketch sizes.
        int centerX = sketchViewV5.getSketchWidth() / 2;
        int centerY = sketchViewV5.getSketchHeight() / 2;
        // The rotation is stored before fitFlip reads it back, and fitFlip reads mSrcBitmap, so a
        // nonzero rotate needs a source bitmap.
        mBackgroundVO.setRotate(rotate);
        if (rotate != 0) {
            fitFlip(mBackgroundVO.getRotate(), sketchViewV5);
            RectUtil.rotatePoint(backLeftTop, centerX, centerY, rotate);
            RectUtil.rotatePoint(backLeftBottom, centerX, centerY, rotate);
            RectUtil.rotatePoint(backRightTop, centerX, centerY, rotate);
            RectUtil.rotatePoint(backRightBottom, centerX, centerY, rotate);
        }
        if (flipX) {
            mBackgroundVO.setScaleX();
            // The canvas rect and all four corners are mirrored about the same center, so drawBG
            // and sampling see the same mirror.
            RectUtil.flipXRectf(sketchViewV5.getRectHelper().canvasRect, centerX);
            RectUtil.flipXPoint(backLeftTop, centerX);
            RectUtil.flipXPoint(backRightTop, centerX);
            RectUtil.flipXPoint(backLeftBottom, centerX);
            RectUtil.flipXPoint(backRightBottom, centerX);
        }
        if (flipY) {
            mBackgroundVO.setScaleY();
            RectUtil.flipYRectf(sketchViewV5.getRectHelper().canvasRect, centerY);
            RectUtil.flipYPoint(backLeftTop, centerY);
            RectUtil.flipYPoint(backRightTop, centerY);
            RectUtil.flipYPoint(backLeftBottom, centerY);
            RectUtil.flipYPoint(backRightBottom, centerY);
        }
        hasChange = true;
    }

    //调整适应 上下旋转角度
    public final void fitFlip(float degree, SketchViewV5 sketchViewV5) {
        int bitmapWidth;
        int bitmapHeight;
        // The displayed width and height, swapped for 90 and 270 degrees, are handed to
        // RectHelper.flip.
        if (degree % 180 == 0) {
            bitmapWidth = mSrcBitmap.getWidth();
            bitmapHeight = mSrcBitmap.getHeight();
        } else {
            bitmapWidth = mSrcBitmap.getHeight();
            bitmapHeight = mSrcBitmap.getWidth();
        }
        sketchViewV5.getRectHelper().flip(degree, bitmapWidth, bitmapHeight, sketchViewV5);
    }

    /**
     * 获取背景图剪切尺寸缩放比
     */
    public float getCutScale(RectF canvasDrawRect) {
        // Bitmap pixels per draw-rect unit along the side that fills. Example: an 1800-wide bitmap
        // with srcScaleX 1 in a 900-wide rect gives 2.0.
        float bitmapWidth = mSrcBitmap.getWidth();
        float bitmapHeight = mSrcBitmap.getHeight();
        float scale;
        // The comparison with exactly 1 works because calculateCanvasRect assigns the literal 1,
        // or an exact ratio when the image matches the default canvas.
        if (srcScaleX == 1) {
            // 宽填充满，以宽计算缩放比
            scale = bitmapWidth / canvasDrawRect.width();
        } else if (srcScaleY == 1) {
            scale = bitmapHeight / canvasDrawRect.height();
        } else {
            // When neither side is filled, the default canvas width for the stage orientation is used.
            scale = (isLandscapeStage ? DEFAULT_BG_WIDTH : DEFAULT_BG_HEIGHT) / canvasDrawRect.width(); // 默认画布宽
        }
        return scale;
    }

    public void refreshSrcBitmap(Bitmap bitmap, SketchViewV5 sketchViewV5) {
        // A null bitmap is ignored and nothing is marked dirty.
        if (bitmap == null) {
            return;
        }
        this.mSrcBitmap = bitmap;
        // The canvas is reset before the fit is recomputed against the view's canvas and stage
        // rects, then the view is marked dirty and refreshed.
        sketchViewV5.resetCanvas();
        calculateCanvasRect(sketchViewV5.getCanvasRect(), sketchViewV5.getStageRect());
        hasChange = true;
        sketchViewV5.refresh();
    }

    /**
     * 获取某点左边映射到底图会替代的颜色
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    public int getColorByXy(float x, float y, SketchViewV5 sketchViewV5) {
        int baseColor = Color.TRANSPARENT;
        RectF canvasDrawRect = sketchViewV5.getCanvasRect();
        //跟换scale比例
        RectHelper drawHelper = sketchViewV5.getRectHelper();
        // Dividing by the helper's scale turns screen offsets into unscaled canvas units.
        float rotateRadian = drawHelper.getScale();
        // absoluteX and absoluteY are positive when the point lies left of or above the canvas
        // center.
        float absoluteX = (canvasDrawRect.centerX() - x) / rotateRadian;
        float absoluteY = (canvasDrawRect.centerY() - y) / rotateRadian;

        switch (curType) {
            case 0:
                if (viewBGModel) {
                    baseColor = getPreviewBGColor(absoluteX, absoluteY, mBGbitmap, sketchViewV5);
                }
                break;
            case 2:
                baseColor = cavasPaint.getColor();
                break;

            case 1:
                // The source is sampled only inside the srcRect from the last draw; the layered
                // bitmap is the fallback only when that pixel is transparent and layered mode is
                // on.
                if (srcRect.contains(x, y)) {
                    baseColor = getSrcColor(x, y, mSrcBitmap);
                }
                if (baseColor == Color.TRANSPARENT && viewBGModel) {
                    baseColor = getPreviewBGColor(absoluteX, absoluteY, mBGbitmap, sketchViewV5);
                }
                break;

            case 3:
                bgColorTemp.set(x, y);
                // rotate point

                float rotation = 0;
                float scaleX = 1, scaleY = 1;

                if (backLeftTop.y == backRightTop.y) {
                    if (backLeftTop.y < backLeftBottom.y) { //顺时针旋转0度
                        rotation = 0;
                        if (backLeftTop.x > backRightTop.x) {//y轴镜像
                            scaleX = -1;
                        }
                    } else {//顺时针旋转到180
                        rotation = 180;
                        if (backLeftTop.x < backRightTop.x) {//y轴镜像
                            scaleX = -1;
                        }
                    }
                } else {
                    if (backLeftTop.y < backRightTop.y) {//顺时针旋转90度
                        rotation = 90;
                        if (backLeftTop.x < backLeftBottom.x) {
                            scaleY = -1;
                        }
                    } else {//顺时针旋转270度
                        rotation = 270;
                        if (backLeftTop.x > backLeftBottom.x) {
                            scaleY = -1;
                        }
                    }
                }

                // The inverse of drawBG's transform: rotation is undone first, then mirroring, the
                // reverse of drawBG's scale-then-rotate order.
                RectUtil.rotatePoint(bgColorTemp, canvasDrawRect.centerX(),
                    canvasDrawRect.centerY(), -rotation);

                if (scaleX == -1) {
                    RectUtil.flipXPoint(bgColorTemp, canvasDrawRect.centerX());
                }
                if (scaleY == -1) {
                    RectUtil.flipYPoint(bgColorTemp, canvasDrawRect.centerY());
                }

                // get color from bitmap
                baseColor = getBGSrcColor(bgColorTemp, mSrcBitmap, sketchViewV5);
                // A transparent source pixel, or a point outside the image after clamping to a
                // transparent edge, yields the fill color that drawBG paints underneath.
                if (baseColor == Color.TRANSPARENT) {
                    baseColor = cavasPaint.getColor();
                }

                break;
            default:
        }
        return baseColor;
    }

    public final int getPreviewBGColor(float absoluteX,
        float absoluteY, Bitmap bitmap, SketchViewV5 sketchViewV5) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float stageHeight = sketchViewV5.getSketchHeight();
        // The layered bitmap is mapped by its height to the sketch height. Example: bitmap
        // 1000x600 and sketch height 300 give 0.5, and absoluteX 100 gives real_x = 500 - 200 =
        // 300.
        float mapPercent = 1.0f * stageHeight / bitmapHeight;

        int halfWidth = bitmapWidth / 2;
        int halfHeight = bitmapHeight / 2;

        float real_x = halfWidth - absoluteX / mapPercent;
        float real_y = halfHeight - absoluteY / mapPercent;

        // Coordinates are clamped into the bitmap because getPixel throws for anything outside it.
        if (real_x >= bitmap.getWidth()) {
            real_x = bitmap.getWidth() - 1;
        } else if (real_x < 0) {
            real_x = 1;
        }
        if (real_y >= bitmap.getHeight()) {
            real_y = bitmap.getHeight() - 1;
        } else if (real_y < 0) {
            real_y = 0;
        }

        return bitmap.getPixel((int) real_x, (int) real_y);
    }

    public final int getBGSrcColor(PointInfo pointInfo, Bitmap bitmap,
        SketchViewV5 sketchViewV5) {
        RectF canvasDrawRect = sketchViewV5.getCanvasRect();
        float mapPercent;
        // mapPercent is canvas units per bitmap pixel, so dividing a canvas offset by it gives a
        // pixel offset from the bitmap's center.
        if (mBackgroundVO.getRotate() % 180 == 0) {
            mapPercent = canvasDrawRect.width() / bitmap.getWidth();
        } else {
            mapPercent = canvasDrawRect.height() / bitmap.getWidth();
        }

        //计算图片的x,y偏移
        float x = canvasDrawRect.centerX() - pointInfo.getX();
        float y = canvasDrawRect.centerY() - pointInfo.getY();

        // The integer halving truncates, so odd sizes center on the lower pixel.
        int real_x = (int) ((bitmap.getWidth() / 2) - x / mapPercent);
        int real_y = (int) ((bitmap.getHeight() / 2) - y / mapPercent);
        if (real_x >= bitmap.getWidth()) {
            real_x = bitmap.getWidth() - 1;
        } else if (real_x < 0) {
            real_x = 1;
        }
        if (real_y >= bitmap.getHeight()) {
            real_y = bitmap.getHeight() - 1;
        } else if (real_y < 0) {
            real_y = 0;
        }

        return bitmap.getPixel(real_x, real_y);
    }

    public final int getSrcColor(float x, float y, Bitmap bitmap) {
        // Offsets are normalized to the range -1 to 1 across srcRect. Example: srcRect 900 wide
        // centered at 450 with x 675 gives -0.5, and an 1800-wide bitmap gives real_x 1350.
        float x_offset = (srcRect.centerX() - x) / (srcRect.width() / 2);
        float y_offset = (srcRect.centerY() - y) / (srcRect.height() / 2);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float half_width = bitmapWidth / 2f;
        float half_height = bitmapHeight / 2f;
        float real_x = half_width - x_offset * half_width;
        float real_y = half_height - y_offset * half_height;
        if (real_x >= bitmap.getWidth()) {
            real_x = bitmap.getWidth() - 1;
        } else if (real_x < 0) {
            real_x = 1;
        }
        if (real_y >= bitmap.getHeight()) {
            real_y = bitmap.getHeight() - 1;
        } else if (real_y < 0) {
            real_y = 0;
        }
        //颜色会替换成 带alpha  透明
        return bitmap.getPixel((int) real_x, (int) real_y);
    }

    /**
     * Uses the same corner decoding as drawBG and returns true for any rotation or mirroring; it
     * does not read hasChange.
     */
    public boolean hasChangeBG() {
        float rotation;
        int scaleX = 1, scaleY = 1;
        if (backLeftTop.y == backRightTop.y) {
            if (backLeftTop.y < backLeftBottom.y) { //顺时针旋转0度
                rotation = 0;
                if (backLeftTop.x > backRightTop.x) {//y轴镜像
                    scaleX = -1;
                }
            } else {//顺时针旋转到180
                rotation = 180;
                if (backLeftTop.x < backRightTop.x) {//y轴镜像
                    scaleX = -1;
                }
            }
        } else {
            if (backLeftTop.y < backRightTop.y) {//顺时针旋转90度
                rotation = 90;
                if (backLeftTop.x < backLeftBottom.x) {
                    scaleY = -1;
                }
            } else {//顺时针旋转270度
                rotation = 270;
                if (backLeftTop.x > backLeftBottom.x) {
                    scaleY = -1;
                }
            }
        }
        return rotation != 0 || scaleX != 1 || scaleY != 1;
    }
}
