/*
 * Lets the user paint or erase strokes over an image and flattens the result into a new bitmap.
 * setBitmap, run from the view's message queue, fits the mask bitmap into the view, keeping its
 * aspect ratio and centering it, as dstBitmapRect, and scales the stroke widths to the view width.
 * Touch input builds DrawStep point lists stored relative to the center of dstBitmapRect. onDraw
 * and generateNewBitmap both draw the cover bitmap, then replay drawHistory in an offscreen layer,
 * then draw the mask bitmap on top. generateNewBitmap also passes the view-sized result through
 * FileUtils and scales it toward the mask's source size.
 */
package com.melberix.toolssdk.view.customize

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.image_selector.utils.FileUtils
import kotlin.math.abs
import kotlin.math.max

/**
 * 该控件只用于处理ai编图界面的 涂抹绘图功能
 */
class AiImageEditCanvasView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * Color given to each new step at ACTION_DOWN; setCurrentColor changes it for later strokes
     * only.
     */
    private var currentPenColor = Color.WHITE
    val paint = Paint()
    val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)

    /**
     * Only the initial paint color; each PEN step sets its own stored color in drawMaskPath.
     */
    private var penColor = Color.parseColor("#B36958F6")

    /**
     * Both widths stay 0 until setBitmap computes them, and a stroke width of 0 draws hairline
     * strokes.
     */
    private var penStrokeWidth = 0f
    private var eraserStrokeWidth = 0f

    private var currentDrawType = DrawType.PEN

    /**
     * One path is shared by all steps and is reset at each step's first point.
     */
    val path = Path()
    private var currentStep: DrawStep? = null

    //触摸的判定
    private var preEventX = 0f
    private var preEventY = 0f
    private val touchSlop = 5
    private var preTouchId = 0

    /**
     * Steps are replayed in list order, so a later eraser step clears only the strokes added
     * before it.
     */
    var drawHistory = mutableListOf<DrawStep>()

    init {
        //初始化画笔
        paint.color = penColor
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // Round caps and joins make each polyline look like a continuous brush trail.
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        path.reset()
        // 使用软件图层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    val dstBitmapRect = Rect()
    val srcBitmapRect = Rect()
    var coverBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    /**
     * Inside the stroke layer, SRC writes the pen color with its alpha as is, so overlapping pen
     * strokes do not darken each other, and CLEAR wipes layer pixels to transparent.
     */
    val clearXFerMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    val srcXFerMode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        //绘制原始图片
        coverBitmap?.let {
            // A null source rect draws the whole bitmap scaled into dstBitmapRect; the rect is
            // empty until setBitmap runs.
            canvas.drawBitmap(it, null, dstBitmapRect, imagePaint)
        }
        //保存图层，只有在显示层的控件上绘制的内容才能被清除。
        val self = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // The strokes go into the saved layer so the eraser's CLEAR removes earlier strokes but
        // not the cover drawn underneath.
        drawMaskPath(canvas)

        canvas.restoreToCount(self)
        // The mask bitmap is drawn after the layer is restored, so it covers the strokes.
        maskBitmap?.let {
            canvas.drawBitmap(it, null, dstBitmapRect, imagePaint)
        }
    }

    private fun drawMaskPath(canvas: Canvas) {
        drawHistory.forEach {
            if (it.type == DrawType.PEN) {
                paint.strokeWidth = penStrokeWidth
                paint.color = it.penColor
                paint.xfermode = srcXFerMode
            } else if (it.type == DrawType.ERASER) {
                // The eraser leaves paint.color as the previous step set it, which has no effect
                // under CLEAR.
                paint.strokeWidth = eraserStrokeWidth
                paint.xfermode = clearXFerMode
            }

            // The stored offsets are added back to the current center: with a center of (540,800),
            // the point (-40,20) is drawn at (500,820), so strokes follow the image when
            // dstBitmapRect moves.
            it.pointList.forEachIndexed { index, point: Point ->
                if (index == 0) {
                    path.reset()
                    path.moveTo(
                        point.x.toFloat() + dstBitmapRect.centerX(),
                        point.y.toFloat() + dstBitmapRect.centerY()
                    )
                } else {
                    path.lineTo(
                        point.x.toFloat() + dstBitmapRect.centerX(),
                        point.y.toFloat() + dstBitmapRect.centerY()
                    )
                }
            }

            canvas.drawPath(path, paint)
        }
        // The mode is reset so that later uses of paint do not keep the last step's SRC or CLEAR.
        paint.xfermode = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_MASK strips the pointer index bits, so multi-touch actions match their base
        // constants.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Each press starts a new step, but the step joins drawHistory only after a move
                // passes the slop, so a plain tap leaves no mark.
                val drawStep = DrawStep()
                drawStep.penColor = currentPenColor
                currentStep = drawStep
                currentStep?.type = currentDrawType
                currentStep?.pointList?.add(
                    Point(
                        (event.x - dstBitmapRect.centerX()).toInt(),
                        (event.y - dstBitmapRect.centerY()).toInt()
                    )
                )
                // The first pointer's id and position are recorded so that moves can be compared
                // against this press.
                preTouchId = event.getPointerId(0)
                preEventX = event.getX(0)
                preEventY = event.getY(0)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // 不响应多点触控，以便保持结果
            }

            MotionEvent.ACTION_MOVE -> {

                //只处理单指移动的绘制
                //当前ID的指针 很简单的就会认为是一开始触摸的指针
                if (preTouchId == event.getPointerId(0) && event.pointerCount == 1) {
                    //移动距离超过阈值才记录
                    val maxD = max(
                        abs(event.getX(0) - preEventX),
                        abs(event.getY(0) - preEventY)
                    )
                    // preEventX and preEventY are set only at ACTION_DOWN, so each move is
                    // measured from the down point: after a press at (100,100), a move to
                    // (103,104) is ignored and a move to (107,101) is recorded.
                    if (touchSlop < maxD) {
                        // The check adds the step only on its first qualifying move; DrawStep has
                        // no equals override, so contains compares identity.
                        if (!drawHistory.contains(currentStep)) {
                            addDrawItem(currentStep!!)
                        }
                        currentStep?.pointList?.add(
                            Point(
                                (event.x - dstBitmapRect.centerX()).toInt(),
                                (event.y - dstBitmapRect.centerY()).toInt()
                            )
                        )
                    }
                }
                // Invalidates on every move, including moves that recorded no point.
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {

            }
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true
    }


    private fun addDrawItem(drawStep: DrawStep) {
        drawHistory.add(drawStep)
    }

    fun clearDraw() {
        // Posted, so the history is cleared only after work already queued on the UI thread, such
        // as a pending setBitmap, has run.
        post {
            drawHistory.clear()
            invalidate()
        }
    }

    fun setBitmap(maskBitmap: Bitmap, coverBitmap: Bitmap) {
        // Posted, so the fields change only when the UI thread runs this, and width and height are
        // read at that time; if the view still has size 0, dstBitmapRect collapses to 0x0.
        this.post {
            this.maskBitmap = maskBitmap
            this.coverBitmap = coverBitmap
            //原始的图片的尺寸 全部以原始图片的尺寸为标准
            srcBitmapRect.set(0, 0, maskBitmap.width, maskBitmap.height)

            //判定缩放比例
            val scaleH = width * 1f / maskBitmap.width
            val scaleV = height * 1f / maskBitmap.height

            // The smaller ratio wins so the whole bitmap fits: with a 1080x1920 view and a
            // 2000x1000 mask, scaleH is 0.54 and scaleV is 1.92, giving 1080x540, which the offset
            // below moves down by 690.
            if (scaleH < scaleV) {
                //宽度铺满并且居中显示
                dstBitmapRect.set(
                    0,
                    0,
                    (srcBitmapRect.width() * scaleH).toInt(),
                    (srcBitmapRect.height() * scaleH).toInt()
                )
            } else {
                //高度铺满并且居中显示
                dstBitmapRect.set(
                    0,
                    0,
                    (srcBitmapRect.width() * scaleV).toInt(),
                    (srcBitmapRect.height() * scaleV).toInt()
                )
            }
            val penWidth = DisplayUtils.dip2px(context, 32.0f).toFloat()
            val eraserWidth = DisplayUtils.dip2px(context, 40.0f).toFloat()

            val equalizerPx = DisplayUtils.dip2px(context, 382.0f)

            // Widths scale with the view width relative to dip2px(382): a view exactly that wide
            // gets a pen of dip2px(32) and an eraser of dip2px(40), and a view half as wide gets
            // half of each.
            penStrokeWidth = width / equalizerPx.toFloat() * penWidth
            eraserStrokeWidth = width / equalizerPx.toFloat() * eraserWidth
            // Integer halves of the leftover space center the fitted rect, so an odd gap drops one
            // pixel.
            val dw = (width - dstBitmapRect.width()) / 2
            val dh = (height - dstBitmapRect.height()) / 2
            dstBitmapRect.offset(dw, dh)

            invalidate()
        }
    }

    fun generateNewBitmap(): Bitmap? {
        try {
            // createBitmap throws when width or height is 0, which the catch below turns into a
            // null result.
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            //绘制原始图片
            coverBitmap?.let {
                canvas.drawBitmap(it, null, dstBitmapRect, imagePaint)
            }
            //保存图层，只有在显示层的控件上绘制的内容才能被清除。
            val self = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

            // The same layer sequence as onDraw, so the saved image matches what is on screen.
            drawMaskPath(canvas)

            canvas.restoreToCount(self)

            maskBitmap?.let {
                canvas.drawBitmap(it, null, dstBitmapRect, imagePaint)
            }

            val resultWithWhiteBg = FileUtils.removeTransparency(result)

            // The larger ratio is used for both axes: if the processed bitmap is 1080x1920 and the
            // source is 2000x1000, the ratios are 1.85 and 0.52, so the output is about 2000x3555.
            val scaleH = srcBitmapRect.width() * 1f / resultWithWhiteBg.width
            val scaleV = srcBitmapRect.height() * 1f / resultWithWhiteBg.height

            return FileUtils.scaleImage(
                resultWithWhiteBg,
                (resultWithWhiteBg.width * (max(scaleH, scaleV))).toInt(),
                (resultWithWhiteBg.height * (max(scaleH, scaleV))).toInt()
            )
        } catch (e: Exception) {
            // Any exception, including ones thrown from FileUtils, is printed and the method
            // returns null.
            e.printStackTrace()
        }
        return null
    }

    fun setCurrentDrawType(drawType: DrawType) {
        currentDrawType = drawType
    }

    /**
     * A null color is ignored and the current pen color is kept.
     */
    fun setCurrentColor(color: Int?) {
        if (color != null) {
            currentPenColor = color
        }
    }

    /**
     * One stroke: its mode, its pen color fixed when the stroke starts, and its points as integer
     * offsets from the image center.
     */
    class DrawStep {
        var type: DrawType = DrawType.PEN
        val pointList = mutableListOf<Point>()
        var penColor: Int = Color.WHITE
    }

    /**
     * Inside this class, every DrawType reference means this nested enum and not the one in the
     * widget package.
     */
    enum class DrawType {
        ERASER, PEN
    }
}
