/*
 * Shows a fixed-height white footer with a centred tip string, used to mark the end of a feed.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.sourcespace.bean.SsNoMoreFeedsItem
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen

class SsNoMoreFeedsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var textView: TextView

    init {
        textView = TextView(context).apply {
            // Width matches the parent and is centred horizontally; the text itself is centred by
            // gravity.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .also {
                    it.addRule(CENTER_HORIZONTAL)
                }
            gravity = Gravity.CENTER
            text = context.getString(R.string.ss_no_more_feeds_tip)
            setTextColor(color(R.color.ss_no_more_feeds_tip))
            // The size comes from a dimension resource in pixels, so it is set with
            // COMPLEX_UNIT_PX to avoid scaling it twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.sp_14).toFloat())
            setTextColor(color(R.color.ss_no_more_feeds_tip))
        }
        // The footer is fixed at the dp_82 dimension, and the text is pushed down by dp_30 of top
        // padding.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_82))
        textView.setPadding(0, dimen(R.dimen.dp_30), 0, 0)
        setBackgroundColor(color(R.color.white))
        addView(textView)
    }

    fun updateView(ssNoMoreFeedsItem: SsNoMoreFeedsItem?) {

    }
}
