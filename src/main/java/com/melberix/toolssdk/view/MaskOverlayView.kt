/*
 * Draws a translucent mask over the whole view with a rectangular hole cut out, plus an optional
 * dashed outline around the hole. Every public property invalidates when set, so the next onDraw
 * picks up the change. The hole comes from setTransparentRect, which also switches the type to
 * RECTANGLE. onDraw fills an offscreen layer with the mask color, clears the hole with a CLEAR
 * transfer mode, composites the layer back, and then strokes the border on top with its own paint.
 */
package com.melberix.toolssdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

class MaskOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 遮罩颜色（默认半透明黑色）
    var maskColor = Color.parseColor("#80000000")
        set(value) {
            field = value
            invalidate()
        }

    // 透明挖孔类型枚举
    enum class TransparentType {
        RECTANGLE, CIRCLE
    }

    // 透明挖孔类型配置
    var transparentType: TransparentType = TransparentType.RECTANGLE
        set(value) {
            field = value
            invalidate()
        }

    // 透明矩形区域（用于矩形挖孔）
    private var transparentRect: RectF? = null

    // 圆角半径（默认0，表示直角矩形）
    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    // 绘制实例
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 虚线边框相关属性
    var showDashedBorder = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Setting borderColor, borderWidth or dashPattern on their own only invalidates; borderPaint
     * copies these values only in setDashedBorder.
     */
    var borderColor = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var borderWidth = 4f
        set(value) {
            field = value
            invalidate()
        }

    var dashPattern = floatArrayOf(20f, 10f) // 虚线模式：实线长度，空白长度
        set(value) {
            field = value
            invalidate()
        }

    // 虚线边框画笔
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth // 默认边框宽度
        color = borderColor // 默认白色边框
        // The intervals alternate on and off lengths in pixels, so 20 then 10 gives 20px dashes
        // with 10px gaps; the array must hold an even number of at least two entries.
        pathEffect = DashPathEffect(dashPattern, 0f) // 默认虚线效果
    }

    // 用于圆角的路径
    private val path = Path()
    /**
     * Scratch rectangle shared by the hole and border drawing, so onDraw does not allocate a new
     * one for rounded corners.
     */
    private val rectF = RectF()

    /**
     * 圆形区域
     */
    class Circle

    /**
     * 设置透明矩形区域
     */
    fun setTransparentRect(rectF: RectF) {
        // The caller's RectF is kept by reference, in view pixel coordinates, so later edits to it
        // show up at the next redraw.
        transparentRect = rectF
        transparentType = TransparentType.RECTANGLE
        invalidate()
    }

    /**
     * 设置透明圆形区域（当前仅触发重绘）
     */
    fun setTransparentCircle(circle: Circle) {
        invalidate()
    }

    /**
     * 设置透明度比例（0-255）
     */
    fun setMaskAlpha(alpha: Int) {
        // Clamps to 0..255, so 300 becomes 255 and -5 becomes 0.
        val newAlpha = max(0, min(255, alpha))
        // Replaces the whole mask color with black at that alpha, which drops any custom RGB set
        // through maskColor.
        maskColor = Color.argb(newAlpha, 0, 0, 0)
    }

    /**
     * 获取当前透明圆形区域（始终为 null）
     */
    fun getTransparentCircle(): Circle? {
        return null
    }

    /**
     * 设置虚线边框
     */
    fun setDashedBorder(
        show: Boolean,
        color: Int = Color.WHITE,
        width: Float = 4f,
        pattern: FloatArray = floatArrayOf(20f, 10f)
    ) {
        showDashedBorder = show
        borderColor = color
        borderWidth = width
        dashPattern = pattern

        // 更新画笔属性
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth
        // A new DashPathEffect is built because the effect takes its intervals when it is
        // constructed.
        borderPaint.pathEffect = DashPathEffect(dashPattern, 0f)

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 1. 绘制背景遮罩
        paint.color = maskColor
        // The mask is drawn into its own layer so that CLEAR zeroes only mask pixels there; once
        // the layer is composited back, whatever lies behind the view shows through the hole.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        // 2. 清除挖孔区域
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        when (transparentType) {
            TransparentType.RECTANGLE -> {
                // With no rect set, the mask is drawn without any hole.
                transparentRect?.let { rect ->
                    if (cornerRadius > 0) {
                        rectF.set(rect)
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
                    } else {
                        canvas.drawRect(rect, paint)
                    }
                }
            }

            TransparentType.CIRCLE -> {

            }
        }

        // The transfer mode must be reset here, because the next onDraw sets only the color, and a
        // leftover CLEAR would erase the mask fill itself.
        paint.xfermode = null
        canvas.restoreToCount(layer)

        // 3. 在透明区域绘制虚线边框
        if (showDashedBorder) {
            // The border is drawn after the layer is restored, so it lands on the view's canvas
            // and is not cleared with the hole.
            drawDashedBorder(canvas)
        }
    }

    /**
     * 在透明区域绘制虚线边框
     */
    private fun drawDashedBorder(canvas: Canvas) {
        when (transparentType) {
            TransparentType.RECTANGLE -> {
                transparentRect?.let { rect ->
                    // 扩展边框区域以显示虚线（向外扩展 2dp）
                    val expand = context.resources.displayMetrics.density * 2
                    // The outline sits 2dp outside the hole: at density 3 the expansion is 6px, so
                    // a hole of (100,100,200,200) gets a border at (94,94,206,206).
                    val expandedRect = RectF(
                        rect.left - expand,
                        rect.top - expand,
                        rect.right + expand,
                        rect.bottom + expand
                    )

                    // 绘制虚线矩形边框
                    if (cornerRadius > 0) {
                        // 绘制圆角虚线矩形
                        rectF.set(expandedRect)
                        // It uses the same corner radius as the hole, so the outline follows the
                        // rounded shape at a slight offset.
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint)
                    } else {
                        // 绘制直角虚线矩形
                        canvas.drawRect(expandedRect, borderPaint)
                    }
                }
            }

            TransparentType.CIRCLE -> {

            }
        }
    }
}
