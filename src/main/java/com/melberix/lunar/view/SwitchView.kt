/*
 * A custom toggle drawn as a pill-shaped track with a white knob, at the left when off and at the
 * right when on. It does not handle touches itself. toggleSwitch sets the state, redraws and calls
 * the listener on every call, even when the state does not change. Its default size is 48 by 28dp.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 开关：点击由页面处理，页面调用 toggleSwitch 改变状态，状态改变时通知监听者
 */
class SwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnStateChangedListener {
        fun toggleToOn(view: SwitchView)
        fun toggleToOff(view: SwitchView)
    }

    var isOpened: Boolean = false
        private set

    private var listener: OnStateChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    fun toggleSwitch(open: Boolean) {
        isOpened = open
        invalidate()
        // The listener is called after the state is set, so isOpened already holds the new value
        // inside the callback.
        if (open) listener?.toggleToOn(this) else listener?.toggleToOff(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((28 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        rect.set(0f, 0f, w, h)
        paint.color = if (isOpened) 0xFF06BDA9.toInt() else 0xFFC9CDD4.toInt()
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = 0xFFFFFFFF.toInt()
        // The knob radius is 40% of the height: h = 28 gives r = 14 - 2.8 = 11.2, with the centre
        // h/2 in from the chosen end.
        val r = h / 2 - h / 10
        val cx = if (isOpened) w - h / 2 else h / 2
        canvas.drawCircle(cx, h / 2, r, paint)
    }
}
