/*
 * Kotlin View extensions for debounced clicks that report every click to the analytics tracker,
 * visibility switches, a press-scale animation, rounded-rect backgrounds, partial margin and
 * padding updates, and a screen-coordinate hit test. The margin and padding helpers treat
 * Int.MAX_VALUE as keep the current value.
 */
package com.melberix.lunar.componentbase.tools

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Time of the last accepted click, shared by every view wired through click, so a click on one
 * view also holds back clicks on others within the interval.
 */
private var viewClickFlag: Long = 0L

/**
 * 统一防抖动处理及自定义action事件
 * @param intervalMillis 点击间隔，如果点击小于0则不进行拦截
 * @param action kt风格点击监听参数
 */
fun View.click(intervalMillis: Long = 350L, action: (View) -> Unit) = apply {
    setOnClickListener {
        val time = System.currentTimeMillis()
        // Example with 350 ms: the last click was accepted at 1000, so a click at 1300 gives diff
        // 300 and is dropped. A click at 1400 gives diff 400, runs and moves the mark to 1400.
        val diff = time - viewClickFlag
        //相差时间小于0，可能是修改了系统时间。
        if (diff > intervalMillis || diff < 0L) {
            viewClickFlag = time
            action(it)
        }
        //点击埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

}


/**
 * 隐藏
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 显示
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 不可见
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * view的放大和缩小
 * @param scale 放大和缩小的ratio
 * @param duration 动画时间
 */
@SuppressLint("ClickableViewAccessibility")
fun View.addClickScale(scale: Float = 0.95F, duration: Long = 150L) = apply {
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
            }
            else -> {}
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still run.
        false
    }
}


/**
 * 设置背景随手机适配的圆角矩形
 * @param color 背景颜色
 * @param topLeft 左上圆角px
 * @param topRight 右上圆角px
 * @param bottomRight 右下圆角px
 * @param bottomLeft 左下圆角px
 */
fun View.setRoundRectBackground(
    @ColorInt color: Int, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float
) {
    val shape = GradientDrawable()
    // GradientDrawable reads cornerRadii as x/y pairs per corner, in the order top-left,
    // top-right, bottom-right, bottom-left, so each value is repeated to make circular corners.
    shape.setColor(color)
    //通用圆角矩形
    shape.cornerRadii = floatArrayOf(
        topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
    )
    background = shape
}

/**
 * 外边距
 */
fun View.margin(
    leftMargin: Int = Int.MAX_VALUE,
    topMargin: Int = Int.MAX_VALUE,
    rightMargin: Int = Int.MAX_VALUE,
    bottomMargin: Int = Int.MAX_VALUE
) = apply {
    // If the layout params are null or are not margin params, lp is null and the call changes
    // nothing. Reassigning layoutParams makes the view request a new layout.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    if (leftMargin != Int.MAX_VALUE) lp?.leftMargin = leftMargin
    if (topMargin != Int.MAX_VALUE) lp?.topMargin = topMargin
    if (rightMargin != Int.MAX_VALUE) lp?.rightMargin = rightMargin
    if (bottomMargin != Int.MAX_VALUE) lp?.bottomMargin = bottomMargin
    lp?.let { layoutParams = it }
}

/**
 * 内边距
 */
fun View.padding(
    left: Int = Int.MAX_VALUE,
    top: Int = Int.MAX_VALUE,
    right: Int = Int.MAX_VALUE,
    bottom: Int = Int.MAX_VALUE
) = apply {
    setPaddingRelative(
        if (left != Int.MAX_VALUE) left else paddingLeft,
        if (top != Int.MAX_VALUE) top else paddingTop,
        if (right != Int.MAX_VALUE) right else paddingRight,
        if (bottom != Int.MAX_VALUE) bottom else paddingBottom,
    )
}

/**
 * 判断点击事件是否在View外部
 * @param event MotionEvent
 * @param view 目标View
 * @return Boolean，event或view为空时返回false
 */
fun isClickOutsideView(event: MotionEvent?, view: View?): Boolean {
    var isClickOutside = false
    if (view != null && event != null) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val clickX = event.rawX.toInt()
        val clickY = event.rawY.toInt()
        // Edges count as inside: with the view at x 100 and width 50, rawX 150 is inside and 151
        // is outside.
        if (clickX < location[0] || clickX > location[0] + view.width || clickY < location[1] || clickY > location[1] + view.height) {
            isClickOutside = true
        }
    }
    return isClickOutside
}
