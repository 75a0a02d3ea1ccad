/*
 * Binds the course detail header row. It loads the course preview image into the shaped image
 * view, showing a default course drawable as the placeholder, and it sets the course name as the
 * title. Both views are found on the first bind and then read from the holder's views map.
 */
package com.melberix.lunar.adapter.course

import android.view.View
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.bean.course.CourseDetailV2HeaderBean
import com.melberix.lunar.util.load
import com.melberix.shapeableui.shape.CvShapeImageView

/**
 *
 * @Description 课程详情带图的标题
 */

class CourseDetailV2InfoHeaderItemViewBinder :
    CmItemViewBinder<CourseDetailV2HeaderBean, Unit>() {
    override val layoutId: Int = R.layout.layout_course_detail_v2_header_viewholder_title

    override fun onBindData(
        holder: LayoutContainerViewHolder<Unit>,
        data: CourseDetailV2HeaderBean,
        position: Int
    ) {
        // Views are looked up once and cached in the holder
        var previewAvatarView = holder.views[R.id.previewAvatarIv]
        // A recycled holder already has the entry, so only its first bind pays for findViewById.
        if (previewAvatarView == null) {
            previewAvatarView = holder.itemView.findViewById<View>(R.id.previewAvatarIv)
            holder.views.put(R.id.previewAvatarIv, previewAvatarView)
        }
        // This is a safe cast: if the view is missing or is not a CvShapeImageView, it is null and
        // the image load is skipped.
        val previewAvatarIv = previewAvatarView as? CvShapeImageView
        var previewTitleView = holder.views[R.id.previewTitleTv]
        if (previewTitleView == null) {
            previewTitleView = holder.itemView.findViewById<View>(R.id.previewTitleTv)
            holder.views.put(R.id.previewTitleTv, previewTitleView)
        }
        // The same safe cast applies here: the title is set only when a TextView is found.
        val previewTitleTv = previewTitleView as? TextView
        previewAvatarIv?.load(any = data.coursePreviewUrl,placeholder = R.drawable.bitmap_course_info_default)
        previewTitleTv?.text = data.courseName
    }


}
