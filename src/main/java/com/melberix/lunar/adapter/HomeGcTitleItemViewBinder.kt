/*
 * Binds one course-group tab in the home graphical course title row, as a CmItemViewBinder for
 * CourseTitle items. Each bind shows or hides the title and tag text, styles both by the select
 * flag, sets the first tab's margin and installs a click handler. The handler forwards the tapped
 * position to onItemClickListerner, which the owning component sets through
 * setOnItemClickListener, and sends a tab click stat event.
 */
package com.melberix.lunar.adapter

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView

class HomeGcTitleItemViewBinder: CmItemViewBinder<CourseTitle, Unit>() {
    /**
     * Receives tab clicks; when null, a click still sends the stat event but changes nothing else.
     */
    var onItemClickListerner: OnItemClickListerner?=null
    override val layoutId: Int get() = R.layout.home_item_gc_title

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: CourseTitle, position: Int) { holder.run {
        // Keeps the bound CourseTitle on the item view under tag_data.
        itemView.setTag(R.id.tag_data, data)
        // Null or empty text hides the view rather than showing a blank label; since item views
        // are recycled, the other branch must make it visible again.
        if(data.title.isNullOrEmpty()){
            containerView.findViewById<View>(R.id.course_title).gone()
        } else {
            containerView.findViewById<View>(R.id.course_title).visible()
            containerView.findViewById<FontTextView>(R.id.course_title).text = data.title
        }
        if (data.tag.isNullOrEmpty()) {
            containerView.findViewById<View>(R.id.graphTitleTips).gone()
        } else {
            containerView.findViewById<View>(R.id.graphTitleTips).visible()
            containerView.findViewById<FontTextView>(R.id.graphTitleTips).text = data.tag
        }
        // A selected tab gets an 18dp dark title and a bg_tips tag; an unselected one gets a 14dp
        // grey title and a bg_un_tips tag. The tag margins differ only in the last argument, dp_3
        // versus dp_1. Both branches set every style, so a recycled view never keeps the other
        // state.
        if (data.select) {
            containerView.findViewById<FontTextView>(R.id.course_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_18).toFloat())
            containerView.findViewById<FontTextView>(R.id.course_title).setTextColor(color(R.color.color_222222))
            containerView.findViewById<FontTextView>(R.id.graphTitleTips).run {
                setBackgroundResource(R.drawable.bg_tips)
                setTextColor(color(R.color.color_222222))
                margin(dimen(R.dimen.dp_4),0,0,dimen(R.dimen.dp_3))
            }
        } else {
            containerView.findViewById<FontTextView>(R.id.course_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_14).toFloat())
            containerView.findViewById<FontTextView>(R.id.course_title).setTextColor(color(R.color.color_929292))
            containerView.findViewById<FontTextView>(R.id.graphTitleTips).run {
                setBackgroundResource(R.drawable.bg_un_tips)
                setTextColor(color(R.color.color_929292))
                margin(dimen(R.dimen.dp_4),0,0,dimen(R.dimen.dp_1))
            }
        }
        // The handler captures position at bind time, so it stays correct only while the list is
        // rebound after changes. The same position is sent as the stat label; for example, the
        // third tab reports "2".
        containerView.findViewById<View>(R.id.course).setOnClickListener {
            onItemClickListerner?.onItemClick(position,this@HomeGcTitleItemViewBinder)
            CmHelper.sendHomeSubjectTabClickEvent(it.context,position.toString())
        }
        // Only the first tab gets a dp_16 margin on item_root. Other positions reset it to 0, so a
        // recycled first-tab view does not keep the offset.
        if (position == 0) {
            containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(dimen(R.dimen.dp_16))
        } else {
            containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(0)
        }
    }}

    fun setOnItemClickListener(listener:OnItemClickListerner) {
        onItemClickListerner = listener
    }
}
