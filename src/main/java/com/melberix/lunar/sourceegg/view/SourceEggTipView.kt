/*
 * Inflates a pad or phone bubble layout into a vertical LinearLayout and styles it as a gradient
 * speech bubble whose arrow side follows bubbleDirection. Setting bubbleDirection rebuilds the
 * BubbleDrawable, puts it behind the bubble, and shifts the content by the drawable's margins so
 * the text clears the arrow. The init block looks up the child views first. It then reapplies the
 * default direction, toggles the complete button and fills the tip text, falling back to a before-
 * or after-complete subtitle when no text is given. Clicks on the button are relayed to whatever
 * listener setCompleteBtnClick last stored.
 */
package com.melberix.lunar.sourceegg.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.sourceegg.BubbleDirection
import com.melberix.lunar.sourceegg.drawable.BubbleDrawable
import com.melberix.lunar.sourceegg.drawable.BubbleDrawable.ArrowPosition
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice

class SourceEggTipView(
    context: Context,
    tipText: String?,
    showCompleteButton: Boolean
) : LinearLayout(context) {

    private val rootView: View
    private val bubbleBg: View?
    private val bubbleContent: FrameLayout?
    private val tipTextView: TextView?
    private val btnComplete: FontTextView?

    private var completeBtnClick: View.OnClickListener? = null

    /**
     * The arrow sits on the edge opposite the named vertical side and keeps the horizontal
     * alignment. A TOP direction puts it on the bubble's bottom edge and a BOTTOM direction on its
     * top edge, so LEFT_TOP gives BOTTOM_LEFT.
     */
    var bubbleDirection: BubbleDirection = BubbleDirection.CENTER_BOTTOM
        set(value) {
            field = value

            val arrowPosition = when (value) {
                BubbleDirection.LEFT_TOP -> ArrowPosition.BOTTOM_LEFT
                BubbleDirection.CENTER_TOP -> ArrowPosition.BOTTOM_CENTER
                BubbleDirection.RIGHT_TOP -> ArrowPosition.BOTTOM_RIGHT
                BubbleDirection.LEFT_BOTTOM -> ArrowPosition.TOP_LEFT
                BubbleDirection.CENTER_BOTTOM -> ArrowPosition.TOP_CENTER
                BubbleDirection.RIGHT_BOTTOM -> ArrowPosition.TOP_RIGHT
            }
            val createBubbleDrawable = createBubbleDrawable(arrowPosition)
            bubbleBg?.background = createBubbleDrawable
            updateContentMargin(createBubbleDrawable)
        }

    init {
        orientation = VERTICAL

        val layoutId = if (isPadDevice(context)) {
            R.layout.layout_source_egg_tip_pad
        } else {
            R.layout.layout_source_egg_tip
        }
        rootView = LayoutInflater.from(context).inflate(layoutId, this, true)
        bubbleBg = rootView.findViewById(R.id.bubble_bg)
        bubbleContent = rootView.findViewById(R.id.bubble_content)
        tipTextView = bubbleContent?.findViewById(R.id.tv_tip)
        btnComplete = rootView?.findViewById(R.id.btn_complete)

        // The property initializer stores CENTER_BOTTOM without running the setter. This
        // self-assignment applies the default drawable and margins once bubbleBg and bubbleContent
        // have been looked up.
        bubbleDirection = bubbleDirection

        setCompleteButtonEnable(showCompleteButton)

        // The button reads the stored listener at click time, so setCompleteBtnClick may be called
        // after construction; until then a click does nothing.
        btnComplete?.setOnClickListener {
            completeBtnClick?.onClick(it)
        }

        if (tipText != null) {
            setTipText(tipText)
        } else {
            // With no text given, showCompleteButton picks the subtitle: a shown button gives the
            // after-complete string, a hidden one the before-complete string.
            val text = if (showCompleteButton) {
                context.getString(R.string.source_egg_subtitle_after_complete)
            } else {
                context.getString(R.string.source_egg_subtitle_before_complete)
            }
            setTipText(text)
        }

    }

    fun createBubbleDrawable(arrow: ArrowPosition): BubbleDrawable {
        val mStrokeWidth = dimen(R.dimen.dp_0_5).toFloat()
        return BubbleDrawable.Builder()
            .setColors(intArrayOf(-0x7AED, -0x3DD8))
            .setGlowColor(0x0FFFAA00)
            .setArrowPosition(arrow)
            .setStroke(mStrokeWidth, -0x77000001)
            .build()
    }

    /**
     * Only the top and bottom margins come from the drawable, taken from indices 1 and 3 of
     * contentMargins. The padding is a fixed 12 by 8 dimension pair, using the pad variants on pad
     * devices.
     */
    fun updateContentMargin(bubble: BubbleDrawable) {
        bubbleContent?.let {
            val margin = bubble.contentMargins
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = margin[1]
                bottomMargin = margin[3]
                it.layoutParams = this
            }

            val dp12 = dimen(
                if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_12
            )
            it.padding(
                left = dp12,
                top = dimen(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_8),
                right = dp12,
                bottom = dimen(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_8)
            )
        }
    }

    private fun setTipText(text: String?) {
        tipTextView?.setText(text ?: "")
    }

    private fun setCompleteButtonEnable(showCompleteButton: Boolean) {
        if (showCompleteButton) {
            btnComplete?.visibility = View.VISIBLE
        } else {
            btnComplete?.visibility = View.GONE
        }
    }

    fun setCompleteBtnClick(completeBtnClick: View.OnClickListener) {
        this.completeBtnClick = completeBtnClick
    }
}
