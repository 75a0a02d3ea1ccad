/*
 * A pan-and-zoom view that draws a bitmap under a half-transparent overlay with a clear,
 * white-bordered "stage" rectangle in the middle. setBitmap sizes the stage from the view width,
 * may pad very long images onto a white canvas, fits the image to cover the stage and places it in
 * dstBitmapRect. Touch events then drag the image with one finger or pinch-zoom it about the stage
 * centre with two. Each gesture works from a snapshot in preDstBitmapRect, and rangeDstBitmapRect
 * keeps the stage covered. Flips and rotation run on a pool thread and feed back into setBitmap.
 * The bitmap sits in a SoftReference that getBitmap reloads from imagePath, and computeScale,
 * computeOffset and getFinalBitmap report the result.
 */
package com.melberix.toolssdk.image_selector.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ToolsSDKImageUtils

import java.lang.ref.SoftReference
import kotlin.math.sqrt

class ImageTransformView(context: Context, attr: AttributeSet) : View(context, attr) {

    private var imagePath: String? = null
    /**
     * Shared overlay paint; onDraw changes its xfermode, color and style on every frame.
     */
    private val paint = Paint()

    /**
     * Filtering and anti-aliasing smooth the bitmap as it is stretched into dstBitmapRect.
     */
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    //绘制删除区域的Paint
    private val srcXFerMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * Black at alpha 0x80, so the area outside the stage is half shaded.
     */
    private val bgColor = Color.parseColor("#80000000")
    /**
     * One dp in pixels, used as the stage border width.
     */
    private val dp1 = DisplayUtils.dip2px(context, 1f)           //一个dp
    private val startDstBitmapRect = Rect()   //起始位图的矩阵，是缩放的初始化参数
    private val preDstBitmapRect = Rect()     //缩放前或者移动前的图片的位置,是矩阵缩放时候的参数
    /**
     * Switches to SCALE when a second pointer goes down and back to MOVE only on the next
     * ACTION_DOWN.
     */
    private var currentDrawType = TouchType.MOVE
    /**
     * First holds the bitmap's pixel size; after setBitmap's fit step it holds the on-screen size
     * at the minimum zoom.
     */
    private var imageWidth = 0f
    private var imageHeight = 0f
    private var startPoint = Point()
    /**
     * Ratio applied to preDstBitmapRect during a pinch, starting from the finger-distance ratio
     * before the zoom limits are applied.
     */
    private var scale = 1f
    private var preDistance = 0f
    private var preScale = 1f
    /**
     * Drag offsets: offsetX/offsetY is the running total and preOffsetX/preOffsetY is its value at
     * ACTION_DOWN.
     */
    private var preOffsetX = 0f
    private var preOffsetY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Held softly so the GC may clear the bitmap under memory pressure; getBitmap then reloads it
     * from imagePath.
     */
    var bitmapReference: SoftReference<Bitmap>? = null
    private var isLandscape = false//是否是横屏
    /**
     * Becomes true once the soft reference has been found cleared. From then on, flips and
     * rotation also write their result to imagePath, so a later reload returns the edited image.
     */
    private var isPoorMemory = false//判断是否爆图片了
    private val srcBitmapRect = Rect()       //原始图片的位图矩阵
    private val dstBitmapRect = Rect()       //当前移动到的位置的位图矩阵
    private val stagePreviewRect = Rect()     //舞台的位图矩阵
    /**
     * Stage width/height in portrait; getRadio inverts it for landscape.
     */
    private val radio = 0.6244444f

    fun setLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The whole source bitmap is scaled into dstBitmapRect, so zoom and pan come from that
        // rect alone.
        canvas.save()

        getBitmap()?.let {
            canvas.drawBitmap(it, null, dstBitmapRect, imagePaint)
        }

        canvas.setMatrix(null)

        canvas.restore()

        // The overlay needs its own layer: CLEAR then punches a hole only in the shade. Without
        // the layer it would also erase the bitmap drawn below.
        val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawColor(bgColor)
        paint.xfermode = srcXFerMode
        paint.style = Paint.Style.FILL
        canvas.drawRect(stagePreviewRect, paint)

        // The xfermode must be reset before the border is drawn, or the border stroke would clear
        // pixels too.
        paint.xfermode = null
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp1.toFloat()
        canvas.drawRect(stagePreviewRect, paint)

        canvas.restoreToCount(layerId)
    }

    /**
     * 当前是移动类型
     */
    fun isMoveType() = currentDrawType == TouchType.MOVE

    /**
     * 当前是缩放类型
     */
    fun isScaleType() = currentDrawType == TouchType.SCALE


    /**
     * 计算两点间的距离
     * @param dx x方向的差值
     * @param dy y方向的差值
     * @return 两点之间的距离
     */
    fun distance(dx: Float, dy: Float): Float {
        // Euclidean length of (dx, dy), used as the spacing between two fingers.
        return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }


    /**
     * One finger drags the image and two fingers zoom it about the stage centre. With one finger
     * left after a pinch, moves are ignored until a new ACTION_DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //多点触摸
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (currentDrawType == TouchType.SCALE) {
                    //双指变成单指 重置一下类型
                    currentDrawType = TouchType.MOVE
                }

                if (isMoveType()) {
                    preOffsetX = offsetX
                    preOffsetY = offsetY

                    // Kotlin's index syntax here calls Point.set(x, y).
                    startPoint[event.x.toInt()] = event.y.toInt()
                    preDstBitmapRect.set(dstBitmapRect)
                    // The running offset is removed from the snapshot, so adding the new total
                    // offset on ACTION_MOVE gives the dragged position. Example: left 100, offsetX
                    // 40 gives a snapshot left of 60; a 15 px drag makes offsetX 55, so left
                    // becomes 115.
                    preDstBitmapRect.offset(-preOffsetX.toInt(), -preOffsetY.toInt())
                }
            }

            MotionEvent.ACTION_MOVE -> {
                //判断是移动还是缩放
                if (isMoveType()) {
                    //对移动的偏移量进行补偿
                    val offsetX = event.x - startPoint.x
                    val offsetY = event.y - startPoint.y

                    this.offsetX = preOffsetX + offsetX
                    this.offsetY = preOffsetY + offsetY

                    // preDstBitmapRect only supplies the width and height; the clamped result
                    // lands in dstBitmapRect.
                    rangeDstBitmapRect(
                        preDstBitmapRect,
                        (preDstBitmapRect.left + this.offsetX).toInt(),
                        (preDstBitmapRect.right + this.offsetX).toInt(),
                        (preDstBitmapRect.top + this.offsetY).toInt(),
                        (preDstBitmapRect.bottom + this.offsetY).toInt()
                    )

                } else if (isScaleType()) {
                    //判断两个点的数量,缩放至少要两指
                    if (event.pointerCount >= 2) {
                        //计算当前两指间的距离
                        val curDistance =
                            distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))

                        //缩放的倍数  (要在原来的基础上去乘)
                        scale = curDistance / preDistance
                        // The snapshot is relative to the stage centre, so scaling every
                        // coordinate zooms about that centre. Example: -200..200 at scale 1.5
                        // gives -300..300.
                        val dstWidth = preDstBitmapRect.right * scale - preDstBitmapRect.left * scale
                        // Caps the zoom. The width and height multipliers swap between
                        // orientations, and the height cap can only lower scale further. Example
                        // (portrait): stage width 270 caps the width at about 983.9, so a 400-wide
                        // snapshot at scale 3 drops to about 2.46.
                        if (isLandscape) {
                            if (dstWidth >= stagePreviewRect.width() * 2.2755556f) {
                                scale = stagePreviewRect.width() * 2.2755556f / preDstBitmapRect.width()
                            }
                            if (preDstBitmapRect.bottom * scale - preDstBitmapRect.top * scale >= stagePreviewRect.height() * 3.644128f) {
                                val scaleTemp = stagePreviewRect.height() * 3.644128f / preDstBitmapRect.height()
                                if (scaleTemp < scale) {
                                    scale = scaleTemp
                                }
                            }
                        } else {
                            if (dstWidth >= stagePreviewRect.width() * 3.644128f) {
                                scale = stagePreviewRect.width() * 3.644128f / preDstBitmapRect.width()
                            }
                            if (preDstBitmapRect.bottom * scale - preDstBitmapRect.top * scale >= stagePreviewRect.height() * 2.2755556f) {
                                val scaleTemp = stagePreviewRect.height() * 2.2755556f / preDstBitmapRect.height()
                                if (scaleTemp < scale) {
                                    scale = scaleTemp
                                }
                            }
                        }

                        //不能缩小到比初始大小还小
                        if (dstWidth / startDstBitmapRect.width() <= 1f) {
                            scale = startDstBitmapRect.width().toFloat() / preDstBitmapRect.width()
                        }
                        dstBitmapRect.set(
                            (preDstBitmapRect.left * scale).toInt(),
                            (preDstBitmapRect.top * scale).toInt(),
                            (preDstBitmapRect.right * scale).toInt(),
                            (preDstBitmapRect.bottom * scale).toInt()
                        )
                        // Shifts back from stage-centred to view coordinates. A pinch does not
                        // clamp position; that happens on ACTION_POINTER_UP.
                        dstBitmapRect.offset(
                            stagePreviewRect.centerX(),
                            stagePreviewRect.centerY()
                        )
                    }
                }
                invalidate()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount >= 2) {
                    // Baseline finger spacing; every later pinch ratio is divided by it.
                    preDistance =
                        distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                    preScale = scale
                    preDstBitmapRect.set(dstBitmapRect)

                    // The snapshot is stored relative to the stage centre, which ACTION_MOVE's
                    // scaling relies on.
                    preDstBitmapRect.offset(
                        -stagePreviewRect.centerX(),
                        -stagePreviewRect.centerY()
                    )
                    currentDrawType = TouchType.SCALE
                }
            }

            // Pulls any gap left by the pinch back so the stage is covered again.
            MotionEvent.ACTION_POINTER_UP -> {
                //把图片限制回舞台范围
                rangeDstBitmapRect(
                    dstBitmapRect, dstBitmapRect.left, dstBitmapRect.right, dstBitmapRect.top,
                    dstBitmapRect.bottom


                )
            }
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true
    }

    /**
     * 对dstRect进行范围限制，在stagePreview之内
     * @param rect 图片当前的矩阵
     * @param left top 上左右下限制
     */
    fun rangeDstBitmapRect(
        rect: Rect,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int
    ) {
        // rect only provides the size; the image is never resized here. Each axis is handled
        // alone. If the near edge has moved inside the stage, it is snapped to the stage edge;
        // otherwise the far edge is snapped if it moved inside. Because the near edge is checked
        // first, an image narrower than the stage aligns to its left or top. Example: stage
        // 100..370, proposed 120..520 gives 100..500.
        var finalLeft = left
        var finalTop = top
        var finalRight = right
        var finalBottom = bottom
        if (finalLeft >= stagePreviewRect.left) {
            finalLeft = stagePreviewRect.left
            finalRight = finalLeft + rect.width()
        } else if (finalRight <= stagePreviewRect.right) {
            finalRight = stagePreviewRect.right
            finalLeft = finalRight - rect.width()
        }
        if (finalTop >= stagePreviewRect.top) {
            finalTop = stagePreviewRect.top
            finalBottom = finalTop + rect.height()
        } else if (finalBottom <= stagePreviewRect.bottom) {
            finalBottom = stagePreviewRect.bottom
            finalTop = finalBottom - rect.height()
        }
        dstBitmapRect.set(finalLeft, finalTop, finalRight, finalBottom)
    }

    /**
     * 检查图片缩放是否到最小值，如果到，那么进行复位
     */
    fun checkScaleRange() {
        //dstRect.width() / imageWidth <= 1,代表缩小到了最小值
        if (dstBitmapRect.width() / startDstBitmapRect.width().toFloat() <= 1f) {
            //缩小
            preDstBitmapRect.set(dstBitmapRect)
            // Acts only when the width is at or below the fitted width. It rescales to exactly
            // that width about the stage centre, then clamps; at equal width scale is 1 and only
            // the clamp matters.
            scale = startDstBitmapRect.width().toFloat() / preDstBitmapRect.width()
            //去掉边界偏移
            preDstBitmapRect.offset(-stagePreviewRect.centerX(), -stagePreviewRect.centerY())
            dstBitmapRect.set(
                (preDstBitmapRect.left * scale).toInt(),
                (preDstBitmapRect.top * scale).toInt(),
                (preDstBitmapRect.right * scale).toInt(),
                (preDstBitmapRect.bottom * scale).toInt()
            )
            //边界补回来
            dstBitmapRect.offset(stagePreviewRect.centerX(), stagePreviewRect.centerY())

            //这一步是为了让stagePreview能够在中间展示整张图
            rangeDstBitmapRect(
                dstBitmapRect, dstBitmapRect.left, dstBitmapRect.right, dstBitmapRect.top,
                dstBitmapRect.bottom
            )
        }
    }

    /**
     * 设置图片
     * @param bitmap 本次导入的图片
     * @param needReset 为true时保留当前位置并限制范围，为false时居中复位
     */
    fun setBitmap(bitmap: Bitmap, needReset: Boolean = false) {
        // The body is posted to the view's message queue, so it runs later on the UI thread and
        // reads width and height at that time.
        post {
            bitmapReference = SoftReference(bitmap)
            srcBitmapRect.set(0, 0, bitmap.width, bitmap.height)
            //初始化stagePreview
            val stagePreviewWidth = (if (isLandscape) width * 0.6f else width * 0.25f).toFloat()
            // Example (portrait, view width 1080): the stage is 270 wide and about 432.4 tall.
            // Landscape inverts the ratio, so the stage is wider than tall.
            val stagePreviewHeight = stagePreviewWidth / getRadio()
            val left = (width - stagePreviewWidth) / 2f
            val top = (height - stagePreviewHeight) / 2f
            stagePreviewRect.set(
                left.toInt(), top.toInt(), (left + stagePreviewWidth).toInt(),
                (top + stagePreviewHeight).toInt()
            )
            //重置图片的时候，其实也是对舞台进行了重置
            imageWidth = bitmap.width.toFloat()
            imageHeight = bitmap.height.toFloat()

            // Padding is only done on a fresh load; flip resets pass true and keep the bitmap as
            // it is.
            if (!needReset) {
                //对图片的大小进行处理
                if (imageWidth >= 2048f) {
                    // Height after scaling the width to 2048. If that is below the target, the
                    // image is letterboxed onto a white 2048-wide canvas. Example (portrait):
                    // 4096x800 gives 400, so it goes onto a 2048x900 canvas at y 250..650.
                    val scaleHeight = imageHeight * (2048f / imageWidth)
                    if (isLandscape) {
                        if (scaleHeight < 562f) {
                            generateNewImageByNewHeight(562, bitmap, scaleHeight)
                        }
                    } else {
                        if (scaleHeight < 900f) {
                            generateNewImageByNewHeight(900, bitmap, scaleHeight)
                        }
                    }
                } else if (imageHeight >= 2048f) {
                    // Same rule with the axes swapped: the width after scaling the height to 2048
                    // is padded out to a 2048-tall canvas.
                    val scaleWidth = imageWidth * (2048f / imageHeight)
                    if (isLandscape) {
                        if (scaleWidth < 900f) {
                            generateNewImageByNewWidth(900, bitmap, scaleWidth)
                        }
                    } else {
                        if (scaleWidth < 562f) {
                            generateNewImageByNewWidth(562, bitmap, scaleWidth)
                        }
                    }
                }
            }

            //按宽高比把图片缩放到舞台大小
            //变形到舞台的宽度
            if (imageWidth / imageHeight <= getRadio()) {
                imageHeight *= stagePreviewWidth / imageWidth
                imageWidth = stagePreviewWidth
            }
            //变形到舞台的高度
            else if (imageWidth / imageHeight > getRadio()) {
                imageWidth *= stagePreviewHeight / imageHeight
                imageHeight = stagePreviewHeight
            }

            // The fitted size at the origin; its width is the minimum-zoom reference for
            // computeScale and the pinch limit.
            startDstBitmapRect.set(0, 0, imageWidth.toInt(), imageHeight.toInt())
            // Keeps the current, possibly mirrored, placement and zoom, then re-clamps it and
            // restores the minimum size if needed.
            if (needReset) {
                //保持当前位置并限制在舞台范围内
                rangeDstBitmapRect(
                    dstBitmapRect,
                    dstBitmapRect.left,
                    dstBitmapRect.right,
                    dstBitmapRect.top,
                    dstBitmapRect.bottom
                )
                //执行缩放的处理
                checkScaleRange()
            } else {
                // The stage is centred in the view, so centring the image also lines it up with
                // the stage centre.
                offsetX = (width - imageWidth) / 2f
                offsetY = (height - imageHeight) / 2f
                dstBitmapRect.set(startDstBitmapRect)
                dstBitmapRect.offset(offsetX.toInt(), offsetY.toInt())
            }
            invalidate()
        }
    }

    /**
     * 通过接收的图片重新生成一个新画布
     */
    fun generateNewImageByNewHeight(
        imgHeight: Int,
        bitmap: Bitmap,
        imageScaleHeight: Float
    ) {
        // The canvas is fixed at 2048 wide with a white fill. The source is scaled to that width
        // and shifted down by half the height shortfall.
        val newBitmap = Bitmap.createBitmap(2048, imgHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // The white fill becomes the colour of the padding bands around the image.
        canvas.drawRect(
            0f, 0f, newBitmap.width.toFloat(), newBitmap.height.toFloat(),
            paint
        )
        canvas.drawBitmap(
            bitmap, null, RectF(0f, (imgHeight - imageScaleHeight) / 2f, 2048f, (imgHeight + imageScaleHeight) / 2f), paint
        )
        //赋值操作
        bitmapReference = SoftReference(newBitmap)
        // setBitmap's fit step reads imageWidth and imageHeight right after this returns, so they
        // must describe the padded canvas, not the caller's bitmap.
        srcBitmapRect.set(0, 0, newBitmap.width, newBitmap.height)
        imageWidth = 2048f
        imageHeight = imgHeight.toFloat()
    }

    /**
     * 通过接收的图片重新生成一个新画布
     */
    fun generateNewImageByNewWidth(
        imgWidth: Int,
        bitmap: Bitmap,
        imageScaleWidth: Float
    ) {
        val newBitmap = Bitmap.createBitmap(imgWidth, 2048, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawRect(
            0f, 0f, newBitmap.width.toFloat(), newBitmap.height.toFloat(),
            paint
        )
        // Centred horizontally at full height. Example: a 562-wide canvas with a 300-wide scaled
        // image draws it at x 131..431.
        canvas.drawBitmap(
            bitmap, null, RectF((imgWidth - imageScaleWidth) / 2f, 0f, (imgWidth + imageScaleWidth) / 2f, 2048f), paint
        )
        //赋值操作
        bitmapReference = SoftReference(newBitmap)
        srcBitmapRect.set(0, 0, newBitmap.width, newBitmap.height)
        imageWidth = imgWidth.toFloat()
        imageHeight = 2048f
    }


    /**
     * 获取当前StagePreview的宽高比
     */
    private fun getRadio(): Float {
        // Portrait gives the stored ratio (width smaller than height); landscape gives about
        // 1.6014.
        return if (isLandscape) 1 / radio else radio
    }

    /**
     * 反转中心线为横向反转
     */
    fun transformVertical() {
        // The bitmap work runs on a pool thread; the view state is only changed inside post, on
        // the UI thread.
        CMToolsThreadPoolUtil.post(Runnable {
            getBitmap()?.let {
                val newBitmap = FileUtils.flipImage(
                    it, 1, -1,
                    stagePreviewRect.centerX().toFloat(), stagePreviewRect.centerY().toFloat()
                )
                if (isPoorMemory) {
                    // After a reclaim the bitmap is reloaded from imagePath, so the flipped result
                    // is written there to survive the next reload.
                    FileUtils.saveImage(newBitmap, imagePath)
                }
                post {
                    bitmapReference = SoftReference(newBitmap)

                    val matrix = Matrix()
                    // dstBitmapRect is mirrored top-to-bottom about the stage centre to match the
                    // flipped pixels. roundOut grows it to whole-pixel bounds before setBitmap
                    // re-clamps it.
                    matrix.postScale(1f, -1f, stagePreviewRect.centerX().toFloat(), stagePreviewRect.centerY().toFloat())
                    val createdRect = RectF(dstBitmapRect)
                    matrix.mapRect(createdRect)
                    dstBitmapRect.set(Rect().also { createdRect.roundOut(it) })
                    setBitmap(bitmapReference!!.get()!!, true)
                }
            }
        })
    }

    /**
     * 反转中心线为竖向反转
     */
    fun transformHorizontal() {
        CMToolsThreadPoolUtil.post(Runnable {
            getBitmap()?.let {
                val newBitmap = FileUtils.flipImage(
                    it, -1, 1,
                    stagePreviewRect.centerX().toFloat(), stagePreviewRect.centerY().toFloat()
                )
                if (isPoorMemory) {
                    FileUtils.saveImage(newBitmap, imagePath)
                }
                post {
                    bitmapReference = SoftReference(newBitmap)
                    val matrix = Matrix()
                    // Mirrors dstBitmapRect left-to-right about the stage centre, matching the
                    // flip of the pixels.
                    matrix.postScale(-1f, 1f, stagePreviewRect.centerX().toFloat(), stagePreviewRect.centerY().toFloat())
                    val createdRect = RectF(dstBitmapRect)
                    matrix.mapRect(createdRect)
                    dstBitmapRect.set(Rect().also { createdRect.roundOut(it) })
                    setBitmap(bitmapReference!!.get()!!, true)
                }
            }
        })
    }

    /**
     * 转换顺时针旋转
     */
    fun transformRotate() {
        CMToolsThreadPoolUtil.post(Runnable {
            getBitmap()?.let {
                //真实的旋转角度
                val newBitmap = FileUtils.rotateImage(
                    it, 90,
                    stagePreviewRect.centerX().toFloat(), stagePreviewRect.centerY().toFloat()
                )
                if (isPoorMemory) {
                    FileUtils.saveImage(newBitmap, imagePath)
                }
                // Unlike the flips, this takes the fresh-load path, so the rotated image is
                // recentred, refitted and may be padded again.
                bitmapReference = SoftReference(newBitmap)
                //走正常的逻辑
                setBitmap(bitmapReference!!.get()!!)
            }
        })
    }

    /**
     * 获取编辑后位图
     */
    fun getFinalBitmap(): Bitmap? {
        getBitmap()?.let {
            val needMaxScaleNum = if (isLandscape) {
                // Smallest factor that makes the bitmap cover the target pixel size (900x562 in
                // landscape, 562x900 in portrait), multiplied by the current zoom. Example
                // (portrait): 1000x2000 gives max(0.562, 0.45) = 0.562, and at zoom 1.5 the output
                // is 843x1686.
                Math.max(900f / it.width, 562f / it.height)
            } else {
                Math.max(562f / it.width, 900f / it.height)
            }
            val scaleRatio = computeScale()
            return FileUtils.scaleImage(
                it, (it.width * needMaxScaleNum * scaleRatio).toInt(),
                (it.height * needMaxScaleNum * scaleRatio).toInt()
            )
        }
        return null
    }

    /**
     * 计算位移
     */
    fun computeOffset(): PointF {
        // Factor from the fitted on-screen size to the target size converted to pixels. The centre
        // gap is multiplied by it and converted back to dp. x is positive when the image centre
        // lies left of the stage centre.
        val scaleToOffset = Math.max(
            ToolsSDKImageUtils.dp2px(getContext(), if (isLandscape) 900f else 562f) / imageWidth,
            ToolsSDKImageUtils.dp2px(getContext(), if (isLandscape) 562f else 900f) / imageHeight
        )
        val offsetX = ToolsSDKImageUtils.px2dp(
            getContext(),
            (stagePreviewRect.centerX() - dstBitmapRect.centerX())
                    * scaleToOffset
        )
        val offsetY = ToolsSDKImageUtils.px2dp(
            getContext(),
            (stagePreviewRect.centerY() - dstBitmapRect.centerY())
                    * scaleToOffset
        )
        return PointF(offsetX.toFloat(), offsetY.toFloat())
    }

    /**
     * 计算缩放
     */
    fun computeScale(): Float {
        // Current width over the fitted width: 1 at minimum zoom and above 1 when zoomed in.
        return dstBitmapRect.width().toFloat() / startDstBitmapRect.width()
    }

    /**
     * 设置图片路径并加载图片
     */
    fun setImagePath(imagePath: String?) {
        this.imagePath = imagePath
        // When loading returns null the view keeps its current image, but the path is still stored
        // for getBitmap's reloads.
        FileUtils.getBitmapFromPath(context, imagePath)?.let {
            setBitmap(it)
        }
    }

    /**
     * 获取bitmap
     */
    private fun getBitmap(): Bitmap? {
        // A non-null reference with a cleared referent marks low memory. Both a cleared and a
        // never-set reference trigger a reload from imagePath, and null is returned if that also
        // fails.
        if (bitmapReference?.get() == null) {
            if (bitmapReference != null) {
                isPoorMemory = true
            }
            FileUtils.getBitmapFromPath(context, imagePath)?.let {
                bitmapReference = SoftReference(it)
            }
        }
        return bitmapReference?.get()
    }

}
