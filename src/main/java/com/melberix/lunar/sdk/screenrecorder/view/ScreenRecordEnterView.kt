/*
 * A collapsible screen-record entry widget: a rounded background, a time label and a record button
 * stacked in a RelativeLayout. Tapping anywhere on the widget slides its content down out of view
 * or back up. The slide is a Scroller animation of scrollY between 0 and -delta over 500 ms,
 * advanced frame by frame in computeScroll. A tap on the record button is reported through
 * toggleScreenRecord, and each collapse or expand is reported through toggleIcon after isOpen has
 * flipped.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView

class ScreenRecordEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Receives both the record-button tap and the collapse or expand event; it may stay null, and
     * then both are dropped.
     */
    var iScreenRecordViewClickListener: IScreenRecordViewClickListener? = null

    /**
     * Slide distance in pixels; a scrollY of -delta moves the content delta pixels downward.
     */
    private val delta = dimen(R.dimen.dp_52)
    /**
     * True while expanded; only toggleIcon flips it, while hideIcon and showIcon just start the
     * animation.
     */
    private var isOpen: Boolean = true
    private var mScroller: Scroller? = null

    private lateinit var mBg: View
    private lateinit var recordTime: FontTextView
    private lateinit var recordImage: ImageView


    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mScroller = Scroller(context)
        click {
            toggleIcon()
        }

        View(context).apply {
            layoutParams = LayoutParams(dimen(R.dimen.dp_56), dimen(R.dimen.dp_78))
            background = drawable(R.drawable.shape_screen_record_advanced_background)
        }.also {
            mBg = it
            addView(it)
        }
        FontTextView(context).apply {
            // Gives the label an id so that the image's BELOW rule can anchor to it.
            id = R.id.screen_record_time
            layoutParams = LayoutParams(dimen(R.dimen.dp_56), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, dimen(R.dimen.dp_6), 0, 0)
                gravity = Gravity.CENTER
                addRule(CENTER_HORIZONTAL)
            }
            text = string(R.string.str_screen_record_time_hint)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.sp_14).toFloat())
            setTextColor(color(R.color.colorCDCDCD))
            gravity = Gravity.CENTER
        }.also {
            recordTime = it
            addView(it)
        }
        ImageView(context).apply {
            layoutParams = LayoutParams(dimen(R.dimen.dp_36), dimen(R.dimen.dp_36)).apply {
                setMargins(0, dimen(R.dimen.dp_8), 0, 0)
                gravity = Gravity.CENTER
                addRule(BELOW, R.id.screen_record_time)
                addRule(CENTER_HORIZONTAL)
            }
            load(R.drawable.icon_room_play)
            // The button consumes its own taps, so they do not also reach the parent's collapse
            // toggle.
            click {
                iScreenRecordViewClickListener?.toggleScreenRecord(this@ScreenRecordEnterView)
            }
        }.also {
            recordImage = it
            addView(it)
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // On each frame computeScrollOffset advances the Scroller, scrollTo applies the new
        // position, and invalidate schedules another draw, which calls computeScroll again until
        // the animation ends; any exception is caught and only logged.
        runCatching {
            mScroller?.run {
                if (computeScrollOffset()) {
                    scrollTo(currX, currY)
                    invalidate()
                }
            }
        }.onFailure {
            MLog.d("ScreenRecordEnterView", "滚动出问题了")
        }
    }

    fun toggleIcon() {
        // The animation is chosen from the state before the flip: when open it starts hideIcon,
        // and when closed it starts showIcon.
        if (isOpen) hideIcon() else showIcon()
        isOpen = !isOpen
        iScreenRecordViewClickListener?.toggleIcon(this@ScreenRecordEnterView)
    }

    fun hideIcon() {
        mScroller?.run {
            // Example with delta = 150 px: scrollY goes from 0 to -150, which pushes the content
            // 150 px down.
            startScroll(0, 0, 0, -delta, 500)
            invalidate()
        }
    }

    fun showIcon() {
        mScroller?.run {
            // Starts at -delta and moves by +delta, ending at scrollY 0, so it assumes the view is
            // fully hidden.
            startScroll(0, -delta, 0, delta, 500)
            invalidate()
        }
    }

    interface IScreenRecordViewClickListener {
        fun toggleScreenRecord(v: View)

        fun toggleIcon(v: View)
    }
}
