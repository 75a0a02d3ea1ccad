/*
 * Adds long-press dragging to a view; the view is moved by rewriting the left and top margins of
 * its FrameLayout.LayoutParams. A touch-down schedules dragRunnable after 120 ms, and that is when
 * the drag starts. A move of more than 15 px before then cancels it, so lifting the finger is
 * treated as a click. During a drag, positions come from screen coordinates and are held inside
 * the parent, less the margins in config. When a drag ends, function receives true and the final
 * left and top margins.
 */
package com.melberix.toolssdk.evolving.android.kotlinext

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.melberix.toolssdk.evolving.android.function.ViewDragMoveConfig
import kotlin.math.abs

fun View.dragMove(config: ViewDragMoveConfig, function: ((Boolean, Float,Float) -> Unit)?) {
    var isDrag = false
    var downX = 0f
    var downY = 0f

    // ---- ACTION_MOVE 用原始坐标计算位置 ----
    var dragPivotReady = false
    var dragPivotRawX = 0f
    var dragPivotRawY = 0f
    var dragPivotLeft = 0
    var dragPivotTop = 0
    // Called by the handler 120 ms after a touch-down unless it is removed first; clearing
    // dragPivotReady makes the next move record a new anchor.
    val dragRunnable = Runnable {
        isDrag = true
        dragPivotReady = false // 每次进入拖拽都重新确定支点
        // 恢复按钮缩放
        animate().scaleX(1f).scaleY(1f).setDuration(100).start()
    }
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isDrag = false
                dragPivotReady = false
                // Uses the view's handler, so the delay runs on the thread that delivers the touch
                // events.
                handler.postDelayed(dragRunnable, 120)
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDrag) {
                    val dxView = this.parent as View

                    // 用原始坐标差值 + 支点偏移
                    if (!dragPivotReady) {
                        // Raw screen coordinates are used because event.x and event.y are relative
                        // to the view, which moves with each update.
                        dragPivotRawX = event.rawX
                        dragPivotRawY = event.rawY
                        val lp = v.layoutParams as? FrameLayout.LayoutParams
                        dragPivotLeft = lp?.leftMargin ?: 0
                        dragPivotTop  = lp?.topMargin  ?: 0
                        dragPivotReady = true
                    }

                    // For example, an anchor margin of 100 with anchor rawX 500 and current rawX
                    // 560 gives nx = 160.
                    var nx = dragPivotLeft + (event.rawX - dragPivotRawX)
                    var ny = dragPivotTop  + (event.rawY - dragPivotRawY)

                    // 边界限制
                    if (nx < config.leftMargin) nx = config.leftMargin.toFloat()
                    // With a parent width of 1080, a view width of 200 and rightMargin 20, maxX is
                    // 860, so nx = 900 becomes 860; if maxX is below leftMargin, the upper bound
                    // is applied last and wins.
                    val maxX = dxView.width - v.width - config.rightMargin
                    if (nx > maxX) nx = maxX.toFloat()
                    if (ny < config.topMargin) ny = config.topMargin.toFloat()
                    val maxY = dxView.height - v.height - config.bottomMargin
                    if (ny > maxY) ny = maxY.toFloat()
                    // 直接修改 LayoutParams 实现拖拽
                    val lp = v.layoutParams as? FrameLayout.LayoutParams
                    lp?.leftMargin = nx.toInt()
                    lp?.topMargin = ny.toInt()
                    // Reassigning layoutParams requests a new layout; with any other LayoutParams
                    // type the view does not move.
                    if (lp != null) v.layoutParams = lp
                } else {
                    // 没进入拖拽阶段，判断是否移动太多，取消 Runnable
                    if (abs(event.x - downX) > 15 || abs(event.y - downY) > 15) {
                        // Cancelling here leaves isDrag false for the rest of the gesture.
                        handler.removeCallbacks(dragRunnable)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(dragRunnable)
                dragPivotReady = false
                if (isDrag) {
                    isDrag = false
                    // 恢复正常大小，结束后回调当前位置
                    animate().scaleX(1f).scaleY(1f).setDuration(100).withEndAction {
                            val lp = v.layoutParams as? FrameLayout.LayoutParams
                            // Reports 0,0 when the params are not FrameLayout.LayoutParams.
                            function?.invoke(true, (lp?.leftMargin?:0).toFloat(), (lp?.topMargin?:0).toFloat())
                    }.start()
                } else {
                    // Because the listener consumes every event, the click has to be sent from
                    // here.
                    performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(dragRunnable)
                dragPivotReady = false
                if (isDrag) {
                    isDrag = false
                    // 恢复正常大小
                    animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }
            }
        }
        true
    }
}
