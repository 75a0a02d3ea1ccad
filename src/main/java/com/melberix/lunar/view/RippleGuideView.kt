/*
 * Draws four concentric, slightly blurred white circles that grow outward and fade, repeating as a
 * guide ripple. A ValueAnimator drives progress from 0 to 1. updateLayers turns that progress into
 * each layer's current scale and alpha, and onDraw paints circles of baseRadius times that scale.
 * Nothing visible is drawn until startRippleAnimation sets the center and radius, because
 * baseRadius starts at 0. Tablets use the same layer pattern with double the final scales.
 */
package com.melberix.lunar.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import com.melberix.utils.util.isPadDevice

class RippleGuideView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var baseRadius: Float = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        maskFilter =
            android.graphics.BlurMaskFilter(1f, android.graphics.BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * All layers start at the default startScale of 0.6 and differ only in final scale and peak
     * alpha.
     */
    private val layers: List<RippleLayer> = if (!isPadDevice()) {
        // 多层不规则波纹 (从外层到内层) 手机
        listOf(
            RippleLayer(finalScale = 14f, peakOpacity = 10), RippleLayer(
                finalScale = 10.4f, peakOpacity = 17
            ), RippleLayer(finalScale = 6.8f, peakOpacity = 25),
            RippleLayer(finalScale = 3.2f, peakOpacity = 30)
        )
    } else
    // 多层不规则波纹 (从外层到内层) 平板
        listOf(
            RippleLayer(finalScale = 28f, peakOpacity = 10), RippleLayer(
                finalScale = 20.8f, peakOpacity = 17
            ), RippleLayer(finalScale = 13.6f, peakOpacity = 25),
            RippleLayer(finalScale = 6.4f, peakOpacity = 30)
        )

    /**
     * This control-point curve advances quickly at first and slowly near the end, so rings expand
     * fast and then settle.
     */
    private val interpolator = PathInterpolator(0.1f, 0.5f, 0.1f, 1f)

    private var animation: ValueAnimator? = null

    /**
     * @param baseRadius 基准半径
     * @param offsetX 相对父布局的x坐标偏移量
     * @param offsetY 相对父布局的y坐标偏移量
     */
    fun startRippleAnimation(baseRadius: Float, offsetX: Float, offsetY: Float) {
        // The offsets locate the top-left corner of a square of side 2 × baseRadius. For example,
        // baseRadius 20 with offsetX 100 gives centerX 120.
        val centerX = baseRadius + offsetX
        val centerY = baseRadius + offsetY
        this.centerX = centerX
        this.centerY = centerY
        this.baseRadius = baseRadius
        // Cancelling the previous animator keeps a single animator writing to the shared layers.
        animation?.cancel()
        val animation = ValueAnimator.ofFloat(FROM_VALUE, TO_VALUE)
        animation.duration = RIPPLE_ANIMATION_DURATION
        // The delay applies before the first cycle only; infinite RESTART repeats follow each
        // other without it.
        animation.startDelay = 500
        animation.repeatCount = ValueAnimator.INFINITE
        animation.repeatMode = ValueAnimator.RESTART
        interpolator.let { animation.interpolator = interpolator }
        animation.addUpdateListener { animator ->
            val progress = animator.animatedValue as Float
            updateLayers(progress)
            invalidate()
        }
        animation.start()
        this.animation = animation
    }

    /**
     * The layers keep their last values, so the view keeps showing the last frame until the next
     * invalidate.
     */
    fun cancelRippleAnimation() {
        animation?.cancel()
    }

    /**
     * 根据进度实时更新每个波纹层的缩放比例和透明度，实现渐变过渡:
     * - 当前缩放比例 = 起始值 + (目标值 - 起始值) * 进度
     * - 在 0.0-0.15: 淡入阶段，透明度从 0 到峰值
     * - 在 0.15-1.0: 淡出阶段，透明度从峰值降到 0
     */
    fun updateLayers(progress: Float) {
        // Take the phone's outer layer (final scale 14, peak 10). At progress 0.075 its scale is
        // 0.6 + 13.4 × 0.075 ≈ 1.6 and its alpha is 10 × 0.5 = 5. At 0.575 the fade-out fraction
        // is 0.425 / 0.85 = 0.5, giving alpha 5 again.
        layers.forEach { layer ->
            layer.currentScale =
                layer.startScale + (layer.finalScale - layer.startScale) * progress

            // 0.0-0.15: 淡入阶段
            layer.currentOpacity = if (progress <= 0.15f) {
                (layer.peakOpacity * (progress / 0.15f)).toInt()
            } else {
                // 0.15-1.0: 淡出阶段
                val fadeOutProgress = (progress - 0.15f) / (1f - 0.15f)
                (layer.peakOpacity * (1f - fadeOutProgress)).toInt()
            }
        }
    }

    /**
     * Layer 0 is drawn first, so smaller inner circles paint over the larger outer ones. Their
     * alphas stack toward the center.
     */
    override fun onDraw(canvas: Canvas) {
        // 按从外到内的顺序绘制 (外层 0 最大，内层 3 最小)
        for (i in layers.indices) {
            val layer = layers[i]
            val radius = baseRadius * layer.currentScale
            // A single Paint is shared by all layers, so its alpha is reset before each circle.
            paint.alpha = layer.currentOpacity
            canvas.drawCircle(centerX, centerY, radius, paint)
        }
    }

    companion object {
        /**
         * One expand-and-fade cycle takes 3500 ms.
         */
        private const val RIPPLE_ANIMATION_DURATION: Long = 3500
        private const val FROM_VALUE = 0f
        private const val TO_VALUE = 1f
    }
}
