package com.melberix.toolssdk.view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The thin bar over a web page that shows its load progress (0 to 100) and hides itself at 100.
 */
class WebViewProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC633") }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            visibility = if (field in 1..99) VISIBLE else GONE
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
