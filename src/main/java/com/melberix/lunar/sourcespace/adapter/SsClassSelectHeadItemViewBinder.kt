/*
 * Renders one Course as a header chip whose background and text color follow its isSelected flag
 * and whose label is the course index formatted into a string resource. A tap hands the Course to
 * the optional IHeadItemClickListener, which can be replaced at any time because it is a var.
 */
package com.melberix.lunar.sourcespace.adapter

import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.databinding.SsCourseSelectHeadItemViewBinding
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.util.color
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.string

class SsClassSelectHeadItemViewBinder(var iHeadItemClickListener: IHeadItemClickListener? = null) :
    CmItemViewBinder<Course, SsCourseSelectHeadItemViewBinding>() {
    override val layoutId: Int = R.layout.ss_course_select_head_item_view
    override fun getBinding(itemView: View): SsCourseSelectHeadItemViewBinding? {
        return SsCourseSelectHeadItemViewBinding.bind(itemView)
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<SsCourseSelectHeadItemViewBinding>,
        data: Course,
        position: Int
    ) {
        val mBinding = holder.binding ?: return
        // Both branches set the background and the text color, so a recycled view never keeps the
        // other state's styling.
        if (data.isSelected) {
            mBinding.ssCsItem.background = drawable(R.drawable.shape_header_item_selected)
            mBinding.ssCsItem.setTextColor(color(R.color.white))
        } else {
            mBinding.ssCsItem.background = drawable(R.drawable.shape_header_item_unselected)
            mBinding.ssCsItem.setTextColor(color(R.color.black_3b3b3b))
        }
        mBinding.ssCsItem.text = String.format(string(R.string.ss_term_index_start_2), data.courseIndex)
    }

    override fun LayoutContainerViewHolder<SsCourseSelectHeadItemViewBinding>.onClick(
        view: View,
        data: Course
    ) {
        // With no listener set the tap is ignored, and the binder itself never changes isSelected.
        iHeadItemClickListener?.onHeadItemClick(data)
    }

    interface IHeadItemClickListener {
        fun onHeadItemClick(course: Course)
    }
}
