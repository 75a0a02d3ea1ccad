/*
 * Lets the user paint a selection mask over an image with a pen or eraser, pan and zoom it with
 * two fingers, undo and redo strokes, and export the masked part as a new bitmap. Touch points are
 * stored relative to the image centre and divided by the zoom at stroke start, so drawMaskPath can
 * project every step onto the current dstBitmapRect. onTouchEvent, reboundDstBitmapRectAnimate and
 * initBitmap all move dstBitmapRect, while drawHistory with currentHistoryIndex drives both
 * drawing and undo and redo. initBitmap must run first, since it sets startDstBitmapRect, the
 * basis of every zoom ratio.
 */
package com.melberix.toolssdk.image_selector.widget

import android.animation.Animator
import android.animation.ValueAnimator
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
import java.lang.ref.SoftReference

/**
 * A custom View with only the context and attribute set constructor, so it is meant to be inflated
 * from layout XML.
 */
class ManualCutOutView : View {

    private val TAG = "ManualCutOutView"

    // 手势事件时的一些边距系数
    private val touchSlop = 5

    // 画笔
    private val paint = Paint()

    // 绘制原图的画笔
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    // 默认画笔颜色
    private val penColor = Color.parseColor("#B36958F6")

    /**
     * One Path is reused for every step; drawMaskPath resets it at each step's first point.
     */
    private val path = Path()

    // 所有的绘图步骤 ，用于支持撤回，重做
    private var drawHistory: MutableList<DrawStep> = ArrayList()

    /**
     * CLEAR wipes mask pixels for eraser steps, SRC paints pen steps over what is there, and
     * SRC_IN keeps the image only where the mask has alpha.
     */
    private val clearXFerMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val srcInXFerMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val srcXFerMode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    var operateListener : OperateListener ?= null
    /**
     * The bitmap may be cleared under memory pressure; getBitmap then asks generateBitmapCallback
     * for a new one.
     */
    private var bitmapReference: SoftReference<Bitmap>? = null

    // 布局中，绘制的原图的宽和高
    private var imageWidth = 0f
    /**
     * Set by initBitmap to the fitted size; the touch code does not read them.
     */
    private var imageHeight = 0f
    // 布局中，绘制的原图时的偏移量
    private var offsetX = 0f
    /**
     * Hold the centring offset after initBitmap; during a pinch they carry the pan offset.
     */
    private var offsetY = 0f

    // 原图的区域，用于处理手势操作
    private val startDstBitmapRect = Rect()
    // 经过手势操作后，原图现在的区域
    private val dstBitmapRect = Rect()
    // 手势事件时，原图在事件之前的区域
    private val preDstBitmapRect = Rect()
    // 原始 bitmap 的尺寸
    private val srcBitmapRect = Rect()

    /**
     * Created on every ACTION_DOWN, but it enters drawHistory only once a move passes touchSlop.
     */
    private var currentStep: DrawStep? = null
    // 当前选择的画笔宽度
    private var currentStrokeWidth = 0f
    private var currentDrawType = DrawType.PEN
    // 当前的手势事件类型
    private var currentGestureType = GestureType.NONE
    // 触摸id
    private var preTouchId = 0
    /**
     * Position of the first pointer at ACTION_DOWN, used for the slop test.
     */
    private var preEventX = 0f
    private var preEventY = 0f
    // 两个触摸点的中点
    private var startPoint = Point()

    /**
     * Pinch baselines captured on ACTION_POINTER_DOWN and read on each two-finger move.
     */
    private var preOffsetX = 0f
    private var preOffsetY = 0f
    private var scale = 1f
    private var preScale = 1f
    private var preCenterX = 0
    private var preCenterY = 0
    private var preDistance = 0f

    /**
     * Index of the last visible step; -1 means none, and steps above it are kept for redo.
     */
    private var currentHistoryIndex = -1

    /**
     * Opaque, so under SRC_IN the mask passes the image at full strength; the same paint's alpha
     * also applies when it draws the bitmap.
     */
    private val bitmapPaintColor = Color.parseColor("#FF191A2A")

    /**
     * True shows only the masked image; false shows the whole image with the tinted mask over it.
     */
    var showCutoutPreview = false
        set(value) {
            field = value
            invalidate()
        }

    private var reboundValueAnimator: ValueAnimator? = null
    /**
     * When false, single-finger moves only invalidate and add no stroke.
     */
    var canDraw = true

    var generateBitmapCallback : GenerateBitmapCallback ?= null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Draws in software; the mask relies on PorterDuff modes inside saveLayer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.color = penColor
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        path.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showCutoutPreview) {
            // The layer is clipped to the image rect, so CLEAR and SRC_IN touch only the mask and
            // image pixels drawn into it.
            val layerCount =
                canvas.saveLayer(dstBitmapRect.left.toFloat(), dstBitmapRect.top.toFloat(),
                    dstBitmapRect.right.toFloat(), dstBitmapRect.bottom.toFloat(), null)
            paint.color = bitmapPaintColor
            drawMaskPath(canvas) // 1、绘制路径的简化版（颜色不能是透明色）
            paint.xfermode = srcInXFerMode
            if (getBitmap() != null) {
                canvas.drawBitmap(getBitmap()!!, null, dstBitmapRect, paint) // 2、绘制目标图像
            }
            paint.xfermode = null
            // Restoring composites the layer onto the view.
            canvas.restoreToCount(layerCount)
        } else {
            // 先绘制背景
            val bitmap = getBitmap()
            // The image is drawn straight onto the canvas, outside the layer, so eraser CLEAR
            // inside the layer removes mask only and never the image.
            if (bitmap != null && !bitmap.isRecycled) {
                canvas.drawBitmap(getBitmap()!!, null, dstBitmapRect, imagePaint)
            }

            val layerCount = canvas.saveLayer(dstBitmapRect.left.toFloat(), dstBitmapRect.top.toFloat(),
                    dstBitmapRect.right.toFloat(), dstBitmapRect.bottom.toFloat(), null)
            paint.color = penColor
            drawMaskPath(canvas)
            paint.xfermode = null
            canvas.restoreToCount(layerCount)
        }
    }

    fun drawMaskPath(canvas: Canvas) {
        // Ratio of current to initial displayed width. Example: start width 500, now 1000 gives 2,
        // and a stored point (10, -20) with centre (540, 960) lands at (560, 920) with a doubled
        // stroke.
        val widthScale = dstBitmapRect.width().toFloat() / startDstBitmapRect.width()
        drawHistory.forEachIndexed drawEach@ { index, step ->
            if (index > currentHistoryIndex) {
                return@drawEach
            }
            if (step.type == DrawType.PEN) {
                paint.strokeWidth = step.strokeWidth * widthScale
                paint.xfermode = srcXFerMode
            } else if (step.type == DrawType.ERASER) {
                paint.strokeWidth = step.strokeWidth * widthScale
                paint.xfermode = clearXFerMode
            }
            // Each step becomes one polyline from its stored points.
            step.pointList.forEachIndexed { i, point ->
                if (i == 0) {
                    this.path.reset()
                    this.path.moveTo(point.x * widthScale + dstBitmapRect.centerX(),
                        point.y * widthScale + dstBitmapRect.centerY())
                } else {
                    this.path.lineTo(point.x * widthScale + dstBitmapRect.centerX(), point.y * widthScale + dstBitmapRect.centerY())
                }
            }
            canvas.drawPath(this.path, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Masking the action lets ACTION_POINTER_DOWN arrive for second fingers.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                operateListener ?.dismissPaintRangeWindow()
                this.reboundValueAnimator?.cancel()
                this.currentGestureType = GestureType.NONE
                this.currentStep = DrawStep()
                // The draw type is fixed per stroke here, so setCurrentDrawType affects the next
                // stroke.
                this.currentStep!!.type = this.currentDrawType

                this.preDstBitmapRect.set(this.dstBitmapRect)
                this.currentStep?.strokeWidth = this.currentStrokeWidth
                // Zoom at stroke start. Example: start width 500, current 750 gives 1.5, so a
                // touch at (600, 900) with centre (540, 960) is stored as (40, -40).
                this.currentStep?.scale = this.preDstBitmapRect.width().toFloat() / this.startDstBitmapRect.width()
                this.currentStep?.pointList?.add(Point(((event.x - this.preDstBitmapRect.centerX()) / this.currentStep!!.scale).toInt(),
                        ((event.y - this.preDstBitmapRect.centerY()) / this.currentStep!!.scale).toInt()))
                this.preTouchId = event.getPointerId(0)
                this.preEventX = event.getX(0)
                this.preEventY = event.getY(0)
            }
            MotionEvent.ACTION_MOVE -> {
                // 1、绘制
                // 2、缩放和移动
                if (this.preTouchId == event.getPointerId(0) && event.pointerCount == 1) {
                    // A pinch sets currentGestureType to something other than NONE, and it stays
                    // so until the next ACTION_DOWN, so the finger left after a pinch does not
                    // draw.
                    if (this.currentGestureType == GestureType.NONE && this.canDraw) {
                        // Compared with the down position, so after the first crossing every later
                        // move adds a point.
                        if (touchSlop < Math.max(Math.abs(event.getX(0) - this.preEventX), Math.abs(event.getY(0) - this.preEventY))) {
                            this.currentGestureType = GestureType.NONE
                            // Adds the step once; because this happens only after slop, a tap
                            // never enters history and each saved step has at least two points.
                            // Adding drops the redo steps, so redo is switched off.
                            if (!this.drawHistory.contains(this.currentStep)) {
                                addDrawItem(this.currentStep!!)

                                operateListener ?.canUndo(true)
                                operateListener ?.canReverse(false)
                            }
                            // The image does not move during a one-finger draw, so this centre and
                            // the start scale match the down-time mapping.
                            this.currentStep?.pointList?.add(Point(((event.x - this.dstBitmapRect.centerX()) / this.currentStep!!.scale).toInt(),
                                    ((event.y - this.dstBitmapRect.centerY()) / this.currentStep!!.scale).toInt()))
                        }
                        invalidate()
                        return true
                    }
                }
                if (event.pointerCount >= 2) {
                    val currentCenterX = ((event.getX(1) + event.getX(0)) / 2).toInt()
                    val currentCenterY = ((event.getY(1) + event.getY(0)) / 2).toInt()
                    val moveDeltaX = currentCenterX - this.startPoint.x
                    val moveDeltaY = currentCenterY - this.startPoint.y
                    val currentDistance = distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                    this.offsetX = this.preOffsetX
                    this.offsetY = this.preOffsetY
                    this.scale = 1f
                    // Chosen once per gesture, with move checked before scale; the transform below
                    // applies both pan and zoom whatever type was chosen.
                    if (this.currentGestureType == GestureType.NONE) {
                        this.currentGestureType = if (Math.abs(moveDeltaX) > touchSlop || Math.abs(moveDeltaY) > touchSlop) {
                            GestureType.MOVE
                        } else if (Math.abs(currentDistance - this.preDistance) > touchSlop) {
                            GestureType.SCALE
                        } else {
                            GestureType.NONE
                        }
                    }
                    this.offsetX = this.preOffsetX + moveDeltaX
                    this.offsetY = this.preOffsetY + moveDeltaY
                    this.scale = currentDistance / this.preDistance
                    // 缩放比例限制在原图的 1 到 2 倍之间
                    val tempScale = (this.preDstBitmapRect.right * this.scale - this.preDstBitmapRect.left * this.scale) / startDstBitmapRect.width()
                    if (tempScale <= 1) {
                        this.scale = this.startDstBitmapRect.width().toFloat() / this.preDstBitmapRect.width()
                    } else if (tempScale >= 2) {
                        this.scale = this.startDstBitmapRect.width() * 2f / this.preDstBitmapRect.width()
                    }

                    // preDstBitmapRect was shifted by -preOffset and -preCenter, so the offsets
                    // cancel and each edge is scale*(edge - pinchCentre + fingerShift) +
                    // pinchCentre. Example: edge 100, centre 500, no shift, scale 2 gives -300.
                    this.dstBitmapRect.set((this.scale * (this.preDstBitmapRect.left + this.offsetX)).toInt(),
                            (this.scale * (this.preDstBitmapRect.top + this.offsetY)).toInt(),
                            (this.scale * (this.preDstBitmapRect.right + this.offsetX)).toInt(),
                            (this.scale * (this.preDstBitmapRect.bottom + this.offsetY)).toInt())

                    this.dstBitmapRect.offset(this.preCenterX, this.preCenterY)
                }
                invalidate()
                return true
            }
            // The stroke is already in history; lifting only pulls the image back into view.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> reboundDstBitmapRectAnimate()
            // Each extra finger resets the pinch baseline from the first two pointers.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount >= 2) {
                    this.preOffsetX = this.offsetX
                    this.preOffsetY = this.offsetY
                    this.preDistance = distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                    this.preScale = this.scale
                    this.preCenterX = ((event.getX(1) + event.getX(0)) / 2).toInt()
                    this.preCenterY = ((event.getY(1) + event.getY(0)) / 2).toInt()
                    this.startPoint.set(this.preCenterX, this.preCenterY)
                    this.preDstBitmapRect.set(this.dstBitmapRect)
                    this.preDstBitmapRect.offset(-this.preOffsetX.toInt(), -this.preOffsetY.toInt())
                    this.preDstBitmapRect.offset(-this.preCenterX, -this.preCenterY)
                }
            }
        }
        // Consuming every event keeps the later events of the gesture coming to this view.
        return true
    }

    fun reboundDstBitmapRectAnimate() {
        var moveX = 0
        var moveY = 0
        // Narrower than the view centres the image; wider closes any gap at an edge. Example: view
        // 1080, width 800, left 50 gives moveX 90; wider with left 30 gives -30.
        if (dstBitmapRect.width() < width) {
            moveX = ((width - dstBitmapRect.width()) / 2f - dstBitmapRect.left).toInt()
        } else {
            if (dstBitmapRect.left > 0) {
                moveX = -dstBitmapRect.left
            } else if (dstBitmapRect.right < width) {
                moveX = width - dstBitmapRect.right
            }
        }
        if (dstBitmapRect.height() < height) {
            moveY = ((height - dstBitmapRect.height()) / 2f - dstBitmapRect.top).toInt()
        } else {
            if (dstBitmapRect.top > 0) {
                moveY = -dstBitmapRect.top
            } else if (dstBitmapRect.bottom < height) {
                moveY = height - dstBitmapRect.bottom
            }
        }

        // Each frame starts again from this copy plus a fraction of the shift, so rounding does
        // not build up.
        val fromRect = Rect(dstBitmapRect)
        this.reboundValueAnimator?.cancel()
        this.reboundValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        this.reboundValueAnimator?.duration = 200
        this.reboundValueAnimator?.addUpdateListener {
            val progress = it.animatedValue as Float
            dstBitmapRect.set(fromRect)
            dstBitmapRect.offset((moveX * progress).toInt(), (moveY * progress).toInt())
            invalidate()
        }
        this.reboundValueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // End and cancel both snap to the final spot, so cancelling on ACTION_DOWN leaves the
            // rect in place before it is copied.
            override fun onAnimationEnd(animation: Animator) {
                dstBitmapRect.set(fromRect)
                dstBitmapRect.offset(moveX, moveY)
                invalidate()
            }

            override fun onAnimationCancel(animation: Animator) {
                dstBitmapRect.set(fromRect)
                dstBitmapRect.offset(moveX, moveY)
                invalidate()
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        this.reboundValueAnimator?.start()
    }

    fun addDrawItem(drawStep: DrawStep) {
        // Example: five steps at index 2 keep steps 0 to 2, add one and end at index 3; index -1
        // clears everything first.
        if (this.currentHistoryIndex <= -1) {
            this.drawHistory.clear()
        } else if (this.currentHistoryIndex != this.drawHistory.size - 1) {
            this.drawHistory = this.drawHistory.subList(0, this.currentHistoryIndex + 1)
        }
        this.drawHistory.add(drawStep)
        this.currentHistoryIndex++
    }

    fun distance(x: Float, y: Float): Float {
        // Euclidean length of the vector (x, y), used as the distance between two fingers.
        return Math.sqrt(((x * x) + (y * y)).toDouble()).toFloat()
    }

    private fun getBitmap() : Bitmap ? {
        // setBitmap stores the new reference in a posted runnable, so a bitmap supplied through it
        // from the callback is not seen by this same call.
        if (bitmapReference?.get() == null) {
            generateBitmapCallback ?.onGenerateBitmap()
        }
        return bitmapReference?.get()
    }

    fun setBitmap(bitmap: Bitmap) {
        // Only swaps the image; the layout rects stay as they are.
        this.post {
            this.bitmapReference = SoftReference(bitmap)
            invalidate()
        }
    }

    fun initBitmap(bitmap: Bitmap) {
        // Runs later on the UI thread, where width and height are read.
        this.post {
            this.bitmapReference = SoftReference(bitmap)
            srcBitmapRect.set(0, 0, bitmap.width, bitmap.height)
            this.imageWidth = bitmap.width.toFloat()
            this.imageHeight = bitmap.height.toFloat()
            val maxOuterWidth = Math.max(width * 0.47f, height * 0.77f)
            // Longest side becomes maxOuterWidth. Example: view 1080x1920 gives 1478.4; a
            // 2000x1000 image gets ratio 0.739, so about 1478x739 with offsetX near -199.
            val fitRatio = Math.min(maxOuterWidth / bitmap.width, maxOuterWidth / bitmap.height)
            imageWidth = bitmap.width * fitRatio
            imageHeight = bitmap.height * fitRatio
            this.offsetX = (this.width - this.imageWidth) / 2f
            this.offsetY = (this.height - this.imageHeight) / 2f
            dstBitmapRect.set(0, 0, imageWidth.toInt(), imageHeight.toInt())
            // Saved at the origin and unzoomed; this is the basis for every zoom ratio and for the
            // export size.
            startDstBitmapRect.set(dstBitmapRect)
            dstBitmapRect.offset(offsetX.toInt(), offsetY.toInt())
            invalidate()
        }
    }

    fun setStrokeWidth(strokeWidth: Float) {
        // Stored unscaled and multiplied by the current zoom when drawn, so a stroke made at zoom
        // 2 shows twice the chosen width.
        currentStrokeWidth = DisplayUtils.dip2px(context, strokeWidth).toFloat()
    }

    fun setCurrentDrawType(drawType: DrawType) {
        this.currentDrawType = drawType
    }

    /**
     * 重做
     */
    fun reverse() {
        // Example: three steps at index 1 move to 2, the last one, so redo turns off.
        this.currentHistoryIndex++
        if (this.currentHistoryIndex >= this.drawHistory.size - 1) {
            this.currentHistoryIndex = this.drawHistory.size - 1
            operateListener ?.canReverse(false)
        }
        if (this.currentHistoryIndex >= 0) {
            operateListener ?.canUndo(true)
        }
        invalidate()
    }

    /**
     * 撤销
     */
    fun undo() {
        // Moving to -1 hides every step and turns undo off.
        this.currentHistoryIndex--
        if (this.currentHistoryIndex <= -1) {
            this.currentHistoryIndex = -1
            operateListener ?.canUndo(false)
        }
        if (this.currentHistoryIndex < this.drawHistory.size - 1) {
            operateListener ?.canReverse(true)
        }
        invalidate()
    }

    /**
     * 抠图并生成新的 bitmap
     */
    fun cutOutBitmap(): Bitmap? {
        try {
            // Puts the image back at the origin, unzoomed, so mask and image map into a bitmap of
            // that size; the view then shows that rect until it is moved again.
            this.dstBitmapRect.set(this.startDstBitmapRect)
            val bitmap = Bitmap.createBitmap(dstBitmapRect.width(), dstBitmapRect.height(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val layerCount = canvas.saveLayer(0f, 0f, dstBitmapRect.width().toFloat(), dstBitmapRect.height().toFloat(), null)
            paint.color = bitmapPaintColor
            drawMaskPath(canvas) // 1、绘制路径的简化版（颜色不能是透明色）
            paint.xfermode = srcInXFerMode
            if (getBitmap() != null) {
                canvas.drawBitmap(getBitmap()!!, null, dstBitmapRect, paint) // 2、绘制目标图像
            }
            paint.xfermode = null
            canvas.restoreToCount(layerCount)
            // Passes the result to FileUtils.scaleImage with the source bitmap's width and height,
            // and returns null if any step throws.
            return FileUtils.removeTransparency(FileUtils.scaleImage(bitmap, srcBitmapRect.width(), srcBitmapRect.height()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
