package com.melberix.callmodule.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The speaking volume of a user: three bars that rise with the volume (0 to 100), grey when the
 * user's microphone is off.
 */
class VCAudioVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var volume = 0
    private var audioOpen = true

    fun updateVolume(volume: Int) {
        val clamped = volume.coerceIn(0, 100)
        if (clamped == this.volume) return
        this.volume = clamped
        invalidate()
    }

    fun isOpenAudio(isOpen: Boolean) {
        if (isOpen == audioOpen) return
        audioOpen = isOpen
        invalidate()
    }

    fun getVolume(): Int = volume

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (16 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (audioOpen) Color.parseColor("#43A047") else Color.parseColor("#9E9E9E")
        val barWidth = width / 5f
        for (i in 0 until 3) {
            // Each bar shows a third of the range: with volume 50 the first is full, the second
            // half high and the third empty; a minimum height keeps silent bars visible.
            val fill = if (audioOpen) ((volume * 3f / 100f) - i).coerceIn(0f, 1f) else 0f
            val barHeight = height * (0.2f + 0.8f * fill)
            val left = barWidth * (i * 2)
            canvas.drawRect(left, height - barHeight, left + barWidth, height.toFloat(), paint)
        }
    }
}
