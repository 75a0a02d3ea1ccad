package com.melberix.lunar.coursemodule.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.abs

/**
 * Touch layer over a video: a single tap, a double tap and a horizontal slide (with the distance
 * slid, in pixels, since the slide began). While sliding, [mTextPercent] shows the position; the
 * pause mark shows in the centre while the video is paused by a double tap.
 */
open class GestureController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val mTextPercent: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setBackgroundColor(Color.parseColor("#99000000"))
        visibility = GONE
    }

    private val pauseView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_pause)
        visibility = GONE
    }

    private var isSliding = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClick()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            // A slide starts only when the finger moves more sideways than up or down.
            if (!isSliding && abs(dx) > abs(e2.y - start.y)) {
                isSliding = true
                startSlide()
            }
            if (isSliding) onHorizontalChanged(dx)
            return isSliding
        }
    })

    init {
        addView(mTextPercent, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(pauseView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && isSliding) {
            isSliding = false
            stopSlide()
        }
        return handled || super.onTouchEvent(event)
    }

    open fun onSingleClick() {}

    open fun onDoubleClick() {}

    /** [percent] is the distance slid sideways since the slide began, in pixels. */
    open fun onHorizontalChanged(percent: Float) {}

    open fun startSlide() {
        mTextPercent.visibility = VISIBLE
    }

    open fun stopSlide() {
        mTextPercent.visibility = GONE
    }

    fun showPauseView() {
        pauseView.visibility = VISIBLE
    }

    fun hidePauseView() {
        pauseView.visibility = GONE
    }
}
