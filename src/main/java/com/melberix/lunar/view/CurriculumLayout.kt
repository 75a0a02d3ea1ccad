package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * CurriculumLayout
 *
 * 分发触摸事件前回调给注册方。
 * @param context Context
 * @param attrs Attr
 * @param defStyleAttr DefStyleAttr
 * @constructor
 */
class CurriculumLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op so dispatch works before any registration.
     */
    var callback: ((MotionEvent) -> Unit) = {}

    /**
     * The callback sees every event before normal dispatch, including ones a child consumes. It
     * cannot block dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        callback.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 注册回调
     * @param callback Function1<MotionEvent, Unit>
     */
    fun registerCallback(callback: (MotionEvent) -> Unit) {
        // Replaces any earlier callback. Only one is kept.
        this.callback = callback
    }

    /**
     * 计算手指落点
     * @param x Float?
     * @param y Float?
     * @param child View
     * @return Boolean 是否落在view的范围内
     */
    fun isTransformedTouchPointInView(
        x: Float?,
        y: Float?,
        child: View,
    ): Boolean {
        // Missing coordinates count as outside the view.
        if (x == null || y == null) return false
        val location = IntArray(2)
        child.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + child.width
        val bottom = top + child.height
        // Bounds are in screen coordinates, so x and y must be screen positions too. Right and
        // bottom are exclusive: a 100px child at left 20 accepts x from 20 up to, but not
        // including, 120.
        return x >= left && x < right && y >= top && y < bottom
    }
}
