/*
 * Draws the image with all four edges fading to transparent over a band of 5 dp. Whenever the view
 * has a real size, it builds a mask bitmap of the same size: opaque white, with each edge band
 * partly erased by a gradient. onDraw renders the normal image into an offscreen layer and then
 * draws the mask over it with DST_IN, so each pixel keeps the image only as much as the mask's
 * alpha allows. The mask is recycled on detach and rebuilt on reattach.
 */
package com.melberix.lunar.homecourse.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.melberix.lunar.coursemodule.utils.dp2px

/**
 * 四边渐隐效果的 ImageView
 * 使用离屏缓冲技术：先绘制 ImageView 内容到离屏 Bitmap，再用 Mask 做渐变裁剪
 */
class FadeEdgeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskBitmap: Bitmap? = null  // 预先创建的 Mask Bitmap
    /**
     * Width in pixels of each edge band, and also the length of each gradient.
     */
    private val fadeSize = dp2px(context, 5f).toFloat()  // 渐隐区域大小

    init {
        // 设置 Mask 的混合模式：只保留 Mask 覆盖的区域
        maskPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            createMaskBitmap(w, h)
        }
    }

    /**
     * 创建 Mask Bitmap，包含四边渐变信息
     */
    private fun createMaskBitmap(width: Int, height: Int) {
        // Frees the previous mask before it is replaced, so a resize never holds two full-size
        // masks.
        maskBitmap?.recycle()
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        maskBitmap?.let { bitmap ->
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            // 先填充白色（完全显示）
            paint.color = Color.WHITE
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

            // 设置 XFERMODE 为 DST_OUT，用于擦除透明区域
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            // 上边渐隐：从上到下，透明度从 1 到 0
            paint.shader = LinearGradient(
                0f, 0f, 0f, fadeSize,
                Color.WHITE, Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, width.toFloat(), fadeSize, paint)

            // 下边渐隐：从下到上，透明度从 0 到 1
            paint.shader = LinearGradient(
                0f, height - fadeSize, 0f, height.toFloat(),
                Color.TRANSPARENT, Color.WHITE,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, height - fadeSize, width.toFloat(), height.toFloat(), paint)

            // 左边渐隐：从左到右，透明度从 1 到 0
            paint.shader = LinearGradient(
                0f, 0f, fadeSize, 0f,
                Color.WHITE, Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, fadeSize, height.toFloat(), paint)

            // 右边渐隐：从右到左，透明度从 0 到 1
            paint.shader = LinearGradient(
                width - fadeSize, 0f, width.toFloat(), 0f,
                Color.TRANSPARENT, Color.WHITE,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(width - fadeSize, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 创建离屏缓冲层
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // 调用父类绘制真实内容
        super.onDraw(canvas)

        // 绘制 Mask（使用 DST_IN 模式，只保留 Mask 覆盖的区域）
        maskBitmap?.let {
            // While no mask exists, for example before the view has a size, the image is drawn
            // without any fade.
            canvas.drawBitmap(it, 0f, 0f, maskPaint)
        }

        // 恢复画布
        canvas.restoreToCount(saveCount)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach and reattach at the same size, onSizeChanged does not fire, so the mask
        // freed in onDetachedFromWindow is rebuilt here.
        if (maskBitmap == null && width > 0 && height > 0) {
            createMaskBitmap(width, height)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        maskBitmap?.recycle()
        maskBitmap = null
    }
}
