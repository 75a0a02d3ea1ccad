/*
 * Shows an empty-list placeholder whose tip text comes from a NullListViewItem. Its height or
 * margins change for two particular titles, depending on whether the device is a tablet.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.sourcespace.bean.NullListViewItem
import com.melberix.lunar.util.ToolUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen

class SsNullListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * With this view as the root, inflate attaches the layout and returns the root, so the white
     * background and later layout params apply to this view.
     */
    private val mView: View? = inflate(context, R.layout.layout_sourcespace_nulllistview, this)?.apply {
        setBackgroundColor(color(R.color.white))
    }
    /**
     * Read once at construction; UpdateViewData branches on it.
     */
    var isPad: Boolean = ToolUtils.isPad(context)


    /**
     * A null item or null title leaves the tip empty, and none of the title comparisons match.
     */
    fun UpdateViewData(nullListViewItem: NullListViewItem?) {
        mView?.let { view ->
            val tip = view.findViewById<TextView>(R.id.ss_tip)
            val content = view.findViewById<View>(com.melberix.im.R.id.content)
            tip.text = nullListViewItem?.title
            // on phones the empty-state tips get a taller layout
            if (!isPad && nullListViewItem?.title.equals("\u8bf6\uff1f\u8fd9\u91cc\u7adf\u7136\u4ec0\u4e48\u90fd\u6ca1\u6709 \u2026")) {
                // RelativeLayout params are used, so the parent is expected to be a
                // RelativeLayout.
                view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_640))
            } else if (!isPad && nullListViewItem?.title
                    .equals("\u8bad\u7ec3\u5e08\u8fd8\u5728\u52aa\u529b\u521b\u4f5c\u4e2d...")
            ) {
                view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_420))
            }
            // On tablets the height is left alone; for this title only, the content view gets
            // dp_15 top and dp_65 bottom margins.
            if (isPad && nullListViewItem?.title.equals("\u8bf6\uff1f\u8fd9\u91cc\u7adf\u7136\u4ec0\u4e48\u90fd\u6ca1\u6709 \u2026")) {
                content!!.margin(0, dimen(R.dimen.dp_15), 0, dimen(R.dimen.dp_65))
            }
        }
    }
}
