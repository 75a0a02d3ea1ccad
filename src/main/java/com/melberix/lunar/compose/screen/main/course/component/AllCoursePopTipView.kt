/*
 * Builds the course identification tip bubble. It inflates a pad or phone layout into itself,
 * bolds the tip text, hides the complete button and draws a gradient bubble whose arrow side
 * follows bubbleDirection. Each assignment to bubbleDirection maps the direction to an arrow
 * position, rebuilds the drawable and then resets the content margins from that drawable, so the
 * background and the content spacing change together. The init block has to find the child views
 * before the first assignment through the setter, because the setter reads them.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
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

/**
 * 识别课程 提示气泡
 */
class AllCoursePopTipView constructor(context: Context, text: String?) :
    LinearLayout(context) {

    private val rootView: View //根布局

    private val bubbleBg: View? //气泡背景

    private val bubbleContent: FrameLayout? //气泡内容

    private val tipTextView: TextView? //提示文字

    private val btnComplete: FontTextView? //知道了按钮

    /** 气泡显示位置  默认靠下居中*/
    var bubbleDirection: BubbleDirection = BubbleDirection.CENTER_BOTTOM
        set(value) {
            field = value

            // A bubble placed above its anchor gets its arrow on the bottom edge, and one placed
            // below gets it on the top edge; the left, center or right part carries over
            // unchanged. For example, CENTER_TOP gives BOTTOM_CENTER.
            val arrowPosition = when (value) {
                BubbleDirection.LEFT_TOP -> ArrowPosition.BOTTOM_LEFT
                BubbleDirection.CENTER_TOP -> ArrowPosition.BOTTOM_CENTER
                BubbleDirection.RIGHT_TOP -> ArrowPosition.BOTTOM_RIGHT
                BubbleDirection.LEFT_BOTTOM -> ArrowPosition.TOP_LEFT
                BubbleDirection.CENTER_BOTTOM -> ArrowPosition.TOP_CENTER
                BubbleDirection.RIGHT_BOTTOM -> ArrowPosition.TOP_RIGHT
            }
            val bubbleDrawable = createBubbleDrawable(arrowPosition)
            bubbleBg?.background = bubbleDrawable
            // The margins come from the new drawable, so they must be recomputed after each
            // background change or the content would keep the old arrow's spacing.
            updateContentMargin(bubbleDrawable)
        }

    init {
        orientation = VERTICAL
        val layoutId = if (isPadDevice(context)) {
            R.layout.view_popup_identify_course_pop_tip
        } else {
            R.layout.view_popup_identify_course_pop_tip_phone
        }
        // Because a parent is given and attachToRoot is true, inflate returns that parent, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, this, true)

        bubbleBg = rootView.findViewById(R.id.bubble_bg)
        bubbleContent = rootView.findViewById(R.id.bubble_content)
        // The text view is searched only inside bubbleContent, so it stays null when the content
        // frame is missing.
        tipTextView = bubbleContent?.findViewById<TextView>(R.id.pop_text)?.apply {
            setTypeface(typeface, Typeface.BOLD) //加粗
        }
        btnComplete = rootView.findViewById(R.id.btn_complete)
        btnComplete?.visibility = View.GONE
        // Assigning through the setter builds the background and margins. It must come after the
        // findViewById calls above because it reads bubbleBg and bubbleContent; the property
        // initializer above only wrote the field.
        bubbleDirection = BubbleDirection.CENTER_BOTTOM

        // When text is null, the text from the layout is left as it is.
        if (text != null) setTipText(text)
    }


    /**依据位置创建对应的气泡*/
    fun createBubbleDrawable(arrowPosition: ArrowPosition): BubbleDrawable {
        val strokeWidth = dimen(R.dimen.dp_0_5).toFloat()
        return BubbleDrawable.Builder()
            .setColors(intArrayOf(-31469, -15832))
            .setGlowColor(0x0FFFAA00)
            .setArrowPosition(arrowPosition)
            .setStroke(strokeWidth, -0x77000001)
            .build()
    }

    /**更新内容区域大小*/
    fun updateContentMargin(bubbleDrawable: BubbleDrawable) {
        bubbleContent?.apply {
            // Only entries 1 and 3 of the drawable's margins are applied, as the top and bottom
            // margins.
            val margins = bubbleDrawable.contentMargins
            // The cast throws if the parent gives bubbleContent layout params that are not
            // MarginLayoutParams.
            val params = layoutParams as MarginLayoutParams
            params.topMargin = margins[1]
            params.bottomMargin = margins[3]
            // Assigning the params back makes the view pick up the changed margins.
            layoutParams = params

            // The left and right padding share one value, and the top and bottom padding share
            // another. Both use pad dimensions on pad devices.
            val paddingH = dimen(if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_12)
            padding(
                paddingH,
                dimen(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_8),
                paddingH,
                dimen(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_8)
            )
        }
    }

    /**设置显示文字*/
    private fun setTipText(text: String?) {
        tipTextView?.text = text ?: ""
    }
}
