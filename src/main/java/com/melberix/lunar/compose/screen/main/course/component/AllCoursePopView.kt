/*
 * Shows the course identification tip as a positioned popup. On creation it builds an
 * AllCoursePopTipView with the given direction and text and measures it against a maximum width.
 * It then adds the tip to the layout's anchor container at exactly that measured size. Tapping the
 * anchor container dismisses the popup.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.melberix.cv.popup.core.PositionPopupView
import com.melberix.live.R
import com.melberix.lunar.sourceegg.BubbleDirection
import com.melberix.utils.util.isPadDevice

/**
 * 识别课程 弹窗
 */
@SuppressLint("ViewConstructor")
class AllCoursePopView(
    context: Context,
    private val bubbleDirection: BubbleDirection,
    private val tipText: String?,
) :
    PositionPopupView(context) {
    override fun getImplLayoutId() = R.layout.view_popup_identify_course_pop

    override fun onCreate() {
        super.onCreate()
        val layoutIdentifyTipAnchor = findViewById<ViewGroup>(R.id.layout_identify_tip_anchor)
        val width = context.resources.getDimensionPixelSize(R.dimen.dp_268)
        // On pads the bubble may grow up to pad_dp_344 wide. On phones it is limited to dp_268.
        val bubbleMaxWidth = if (isPadDevice()) {
            context.resources.getDimensionPixelSize(R.dimen.pad_dp_344)
        } else {
            width
        }
        val allCoursePopTipView = AllCoursePopTipView(context, tipText).apply {
            this.bubbleDirection = this@AllCoursePopView.bubbleDirection
            // AT_MOST lets a short tip stay narrower than the limit, while longer text wraps at
            // it.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                bubbleMaxWidth,
                View.MeasureSpec.AT_MOST
            )
            // An unspecified height lets the bubble grow as tall as its wrapped text needs.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            measure(widthSpec, heightSpec)
        }
        // The size is fixed from this one measurement, so the tip keeps this size afterwards.
        val layoutParams = FrameLayout.LayoutParams(
            allCoursePopTipView.measuredWidth,
            allCoursePopTipView.measuredHeight
        )
        layoutIdentifyTipAnchor.addView(allCoursePopTipView, layoutParams)

        layoutIdentifyTipAnchor.setOnClickListener {
            dismiss()
        }
    }
}
