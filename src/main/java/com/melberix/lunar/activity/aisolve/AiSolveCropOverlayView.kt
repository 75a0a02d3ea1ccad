/*
 * Draws a translucent dark overlay with a rounded, clear crop window framed by four corner
 * bitmaps, and lets the user resize the window by its edges or corners or drag it as a whole. All
 * of this works on the one mutable cropRect: it starts sized from the display, onSizeChanged
 * rebuilds it for the real view size and copies it to originalRect, onTouchEvent edits it in
 * place, and onDraw paints it. resetCropView and isChangeCropRect compare against or restore that
 * copy, so they are only meaningful after the first layout.
 */
package com.melberix.lunar.activity.aisolve

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.melberix.lunar.R
import com.melberix.utils.util.isPadDevice

import kotlin.math.abs

class AiSolveCropOverlayView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * onDraw reads this paint's strokeWidth and writes it back; the drawing itself uses a local
     * paint.
     */
    private var paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }


    /**
     * Raw pixels, not dp, so the hit zone shrinks on dense screens; the rect keeps
     * EDGE_TOLERANCE/2 (10px) from the left, right and bottom of the view and EDGE_TOLERANCE*3/2
     * (30px) from the top.
     */
    private val EDGE_TOLERANCE = 20f

    /**
     * Replaced in init by the width of the top-left corner bitmap, or 0 if that decode returns
     * null.
     */
    private var cornerSize = 10f
    private var borderWidth = 10f

    /**
     * Used by onSizeChanged to re-centre the window vertically on phones.
     */
    val cropHeight = 56f.dp2px()
    private val initMergeLeftPad = 52f.dp2px()
    /**
     * Smallest width and height a drag may leave; minOf(60dp, 56dp) is 56dp, so at density 3 this
     * is 168px, the same as the default height.
     */
    private var MIN_CROP_WIDTH_HEIGHT = minOf(60f.dp2px(), cropHeight)

    private val roundCorner = 12f.dp2px()

    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#4D000000")
        style = Paint.Style.FILL
    }

    // 默认裁切框：左右留边距，垂直居中
    var cropRect: RectF = run {
        // Sized from the whole display, not the view. At 1080x2340 and density 3: padding 60,
        // height 168, giving (60, 1086, 1020, 1254); onSizeChanged later adjusts it.
        val paddingLeft = 20f.dp2px()
        val cropHeight = 56f.dp2px()
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val screenWidth = d.width.toFloat()

        val cropWidth = screenWidth - paddingLeft * 2
        val top = (d.height.toFloat() - cropHeight) / 2f

        val defaultCropRect = RectF(paddingLeft, top, paddingLeft + cropWidth, top + cropHeight)
        defaultCropRect
    }
        /**
         * Callers can read the rect but not replace it; touch handling changes its fields in
         * place.
         */
        private set

    /**
     * Set in init from the pad or phone drawables; onDraw dereferences all four with !!.
     */
    private var cornerLeftTop: Bitmap?
    private var cornerLeftBottom: Bitmap?
    private var cornerRightBottom: Bitmap?
    private var cornerRightTop: Bitmap?

    private var lastX = 0f
    private var lastY = 0f
    private var canMove = true
    /**
     * Snapshot taken in onSizeChanged; stays null until the view first gets a size.
     */
    private var originalRect: RectF? = null

    // 标识拖动的哪个边或角
    private var draggingEdge = 0

    /**
     * Uses this view's display metrics, so 20dp is 60px at density 3.
     */
    private fun Float.dp2px(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

    /**
     * Filling the full-view rect and the inner rounded rect with EVEN_ODD leaves the crop window
     * unpainted and shades only the area outside it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val path = Path()
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRoundRect(cropRect, roundCorner, roundCorner, Path.Direction.CCW)
        path.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(path, backgroundPaint)
        // Each corner bitmap sits borderWidth outside the rect: with right=1020, borderWidth=10
        // and cornerSize=40, the right-hand bitmaps start at x=990 and end at 1030.
        val paintWidth = this.paint.strokeWidth
        val paint = Paint().apply {
            isAntiAlias = true
        }
        // 绘制左上角
        canvas.drawBitmap(
            cornerLeftTop!!,
            cropRect.left - borderWidth,
            cropRect.top - borderWidth,
            paint
        )
        // 绘制右上角
        canvas.drawBitmap(
            cornerRightTop!!,
            cropRect.right + borderWidth - cornerSize,
            cropRect.top - borderWidth,
            paint
        )
        // 绘制左下角
        canvas.drawBitmap(
            cornerLeftBottom!!,
            cropRect.left - borderWidth,
            cropRect.bottom + borderWidth - cornerSize,
            paint
        )
        // 绘制右下角
        canvas.drawBitmap(
            cornerRightBottom!!,
            cropRect.right - cornerSize + borderWidth,
            cropRect.bottom - cornerSize + borderWidth,
            paint
        )
        this.paint.strokeWidth = paintWidth
    }

    /**
     * Runs after the property initialisers above; the other three bitmaps are placed in onDraw
     * using the width of the top-left one.
     */
    init {
        if (isPadDevice(context)) {
            cornerLeftTop = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_left_top_pad)
            cornerLeftBottom = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_left_bottom_pad)
            cornerRightBottom = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_right_bottom_pad)
            cornerRightTop = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_right_top_pad)
        } else {
            cornerLeftTop = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_left_top)
            cornerLeftBottom = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_left_bottom)
            cornerRightBottom = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_right_bottom)
            cornerRightTop = BitmapFactory.decodeResource(resources, R.drawable.ai_solve_right_top)
        }
        cornerSize = cornerLeftTop?.width?.toFloat() ?: 0f
    }


    /**
     * Always returns true, so the view consumes every gesture; when canMove is false the events
     * are swallowed without changing anything.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        if (!canMove) return true

        when (event.action) {
            MotionEvent.ACTION_UP -> draggingEdge = 0
            MotionEvent.ACTION_DOWN -> {

                // draggingEdge codes: 1 left, 2 top, 3 right, 4 bottom, 5 whole rect, 6-9 corners.
                // Corners are checked first, so with left=60, top=1086 a touch at (70,1090) gives
                // 6, while (70,1150) gives 1.
                when {
                    // 检查是否是左上角拖动
                    abs(x - cropRect.left) < EDGE_TOLERANCE && abs(y - cropRect.top) < EDGE_TOLERANCE -> draggingEdge = 6
                    // 检查是否是右上角拖动
                    abs(x - cropRect.right) < EDGE_TOLERANCE && abs(y - cropRect.top) < EDGE_TOLERANCE -> draggingEdge = 7
                    // 检查是否是左下角拖动
                    abs(x - cropRect.left) < EDGE_TOLERANCE && abs(y - cropRect.bottom) < EDGE_TOLERANCE -> draggingEdge = 8
                    // 检查是否是右下角拖动
                    abs(x - cropRect.right) < EDGE_TOLERANCE && abs(y - cropRect.bottom) < EDGE_TOLERANCE -> draggingEdge = 9
                    // 检查是否靠近边缘，如果是，则确定拖动哪个边
                    abs(x - cropRect.left) < EDGE_TOLERANCE -> draggingEdge = 1
                    abs(x - cropRect.right) < EDGE_TOLERANCE -> draggingEdge = 3
                    abs(y - cropRect.top) < EDGE_TOLERANCE -> draggingEdge = 2
                    abs(y - cropRect.bottom) < EDGE_TOLERANCE -> draggingEdge = 4
                    // 如果不靠近边缘，检查是否在截取框内部，如果是，则允许整体移动
                    cropRect.contains(x, y) -> draggingEdge = 5
                    else -> draggingEdge = 0
                }

                lastX = x
                lastY = y
            }

            MotionEvent.ACTION_MOVE -> {
                if (draggingEdge == 0) return true // 如果没有拖动边缘，则返回

                // Deltas are per event, because lastX/lastY are updated after every move below.
                val dx = x - lastX
                val dy = y - lastY

                when (draggingEdge) {
                    1 -> {
                        // "左边缘拖动"
                        val newLeft = (cropRect.left + dx).coerceAtLeast(EDGE_TOLERANCE / 2)
                        // A step that would make the rect narrower than the minimum is dropped
                        // whole, not clamped: with right=1020 and a minimum of 168, newLeft must
                        // stay below 852.
                        if (newLeft < cropRect.right - MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.left = newLeft
                        }
                    }

                    2 -> {
                        // "上边缘拖动"
                        val newTop = (cropRect.top + dy).coerceAtLeast(EDGE_TOLERANCE * 3 / 2)
                        if (newTop < cropRect.bottom - MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.top = newTop
                        }
                    }

                    3 -> {
                        // "右边缘拖动"
                        val newRight = (cropRect.right + dx).coerceAtMost(width - EDGE_TOLERANCE / 2)
                        if (newRight > cropRect.left + MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.right = newRight
                        }
                    }

                    4 -> {
                        // "下边缘拖动"
                        val newBottom = (cropRect.bottom + dy).coerceAtMost(height - EDGE_TOLERANCE / 2)
                        if (newBottom > cropRect.top + MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.bottom = newBottom
                        }
                    }

                    5 -> {
                        val left = cropRect.left + dx
                        val top = cropRect.top + dy

                        val right = cropRect.right + dx
                        val bottom = cropRect.bottom + dy

                        // Moving the whole rect is all or nothing: if any side would pass its
                        // margin, the step is discarded and the rect stays where it was.
                        if (left < EDGE_TOLERANCE / 2 || top < EDGE_TOLERANCE * 3 / 2 || right > width - EDGE_TOLERANCE / 2 || bottom > height - EDGE_TOLERANCE / 2) {

                        } else {
                            cropRect.offset(dx, dy)
                        }
                    }

                    6 -> {
                        // "左上角拖动"
                        val newLeft = (cropRect.left + dx).coerceAtLeast(EDGE_TOLERANCE / 2)
                        val newTop = (cropRect.top + dy).coerceAtLeast(EDGE_TOLERANCE * 3 / 2)
                        // Both coordinates must pass their minimum-size check, or neither changes.
                        if (newLeft < cropRect.right - MIN_CROP_WIDTH_HEIGHT && newTop < cropRect.bottom - MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.left = newLeft
                            cropRect.top = newTop
                        }
                    }

                    7 -> {
                        // "右上角拖动"
                        val newRight = (cropRect.right + dx).coerceAtMost(width - EDGE_TOLERANCE / 2)
                        val newTop = (cropRect.top + dy).coerceAtLeast(EDGE_TOLERANCE * 3 / 2)
                        if (newRight > cropRect.left + MIN_CROP_WIDTH_HEIGHT && newTop < cropRect.bottom - MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.right = newRight
                            cropRect.top = newTop
                        }
                    }

                    8 -> {
                        // "左下角拖动"
                        val newLeft = (cropRect.left + dx).coerceAtLeast(EDGE_TOLERANCE / 2)
                        val newBottom = (cropRect.bottom + dy).coerceAtMost(height - EDGE_TOLERANCE / 2)
                        if (newLeft < cropRect.right - MIN_CROP_WIDTH_HEIGHT && newBottom > cropRect.top + MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.left = newLeft
                            cropRect.bottom = newBottom
                        }
                    }

                    9 -> {
                        // "右下角拖动"
                        val newRight = (cropRect.right + dx).coerceAtMost(width - EDGE_TOLERANCE / 2)
                        val newBottom = (cropRect.bottom + dy).coerceAtMost(height - EDGE_TOLERANCE / 2)
                        if (newRight > cropRect.left + MIN_CROP_WIDTH_HEIGHT && newBottom > cropRect.top + MIN_CROP_WIDTH_HEIGHT) {
                            cropRect.right = newRight
                            cropRect.bottom = newBottom
                        }
                    }
                }
                // Redraws after every move event, even when the step was rejected.
                invalidate()
                lastX = x
                lastY = y
            }
        }
        return true
    }

    /**
     * Replaces any dragged rect on every size change. Pads keep the display-based top and bottom
     * and inset 52dp on each side; phones keep left and right and centre vertically, for example
     * h=2000 and cropHeight=168 give top 916 and bottom 1084.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isPadDevice(context)) {
            cropRect = RectF(
                initMergeLeftPad,
                cropRect.top,
                w - initMergeLeftPad,
                cropRect.bottom
            )
        } else {
            val top = (h - cropHeight) / 2
            cropRect = RectF(cropRect.left, top, cropRect.right, top + cropHeight)
        }
        // Copied so that later in-place edits to cropRect do not change the snapshot.
        originalRect = RectF(cropRect)
    }

    /**
     * 重置裁切框
     */
    fun resetCropView() {
        // Copies again so the restored rect and the snapshot stay separate objects.
        cropRect = RectF(originalRect)
        invalidate()
    }

    /**
     * 裁切框是否改变
     */
    fun isChangeCropRect(): Boolean {
        // RectF equality compares the four coordinates; before the first layout this returns
        // false.
        originalRect?.let {
            return it != cropRect
        }
        return false
    }

    fun setCanMove(canMove: Boolean) {
        // Only checked at the start of onTouchEvent; a drag that is already in progress keeps its
        // draggingEdge.
        this.canMove = canMove
    }

    companion object {}
}
