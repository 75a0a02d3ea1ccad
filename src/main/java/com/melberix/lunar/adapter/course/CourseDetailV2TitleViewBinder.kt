/*
 * Binds a course title row for any item type and picks the pad or phone layout. Only
 * CourseDownloadRelativeBean data supplies a name, and any other type gets an empty title.
 */
package com.melberix.lunar.adapter.course

import android.view.View
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.util.ScreenUtils

/**
 *
 * @Description 课程详情V2 标题
 */

class CourseDetailV2TitleViewBinder<T : Any> : CmItemViewBinder<T, Unit>() {
    /**
     * The layout is chosen once per binder instance from the application context, not on each
     * bind.
     */
    override val layoutId: Int =
        if (ScreenUtils.isPad(MainApplication.context)) R.layout.layout_course_detail_v2_title_viewholder_pad
        else R.layout.layout_course_detail_v2_title_viewholder


    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: T, position: Int) {
        // A cast is used rather than a bound on T, so for other types obj is null.
        val obj = data as? CourseDownloadRelativeBean
        // Views are looked up once and cached in the holder
        var courseNameView = holder.views[R.id.courseNameTv]
        if (courseNameView == null) {
            courseNameView = holder.itemView.findViewById<View>(R.id.courseNameTv)
            holder.views.put(R.id.courseNameTv, courseNameView)
        }
        val courseNameTv = courseNameView as? TextView
        // The title falls back to an empty string when obj or its courseName is null, so a
        // recycled holder does not keep an earlier title.
        courseNameTv?.text = obj?.courseName ?: ""

    }

}
