/*
 * A horizontal scroll indicator for a RecyclerView: a grey track with a blue thumb whose width is
 * the visible share of the content and whose position follows the scroll offset. bindRecyclerView
 * adds a scroll listener and posts one update, so the thumb is sized correctly before any scroll
 * happens.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的滚动指示条：灰色轨道上的蓝色滑块随列表滚动位置移动
 */
class TreeIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE5E9ED.toInt() }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2462E7.toInt() }
    private var ratio = 0f
    private var thumbFraction = 0.3f

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                update(rv)
            }
        })
        recyclerView.post { update(recyclerView) }
    }

    private fun update(rv: RecyclerView) {
        val range = rv.computeHorizontalScrollRange()
        val extent = rv.computeHorizontalScrollExtent()
        val offset = rv.computeHorizontalScrollOffset()
        // Example: extent 300 over range 1200 gives 0.25; the result is clamped to 0.1 through 1,
        // and a range of 0 gives a full-width thumb.
        thumbFraction = if (range > 0) (extent.toFloat() / range).coerceIn(0.1f, 1f) else 1f
        // Progress along the free part of the track: offset 450 with range 1200 and extent 300
        // gives 0.5. Content that fits gives 0.
        ratio = if (range - extent > 0) offset.toFloat() / (range - extent) else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), h / 2, h / 2, trackPaint)
        val thumbW = w * thumbFraction
        // The left edge moves across w minus the thumb width, so ratio 1 puts the thumb flush with
        // the right end.
        val left = (w - thumbW) * ratio
        canvas.drawRoundRect(RectF(left, 0f, left + thumbW, h), h / 2, h / 2, thumbPaint)
    }
}
