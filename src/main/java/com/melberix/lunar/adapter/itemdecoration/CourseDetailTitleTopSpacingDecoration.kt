/*
 * Offsets section title rows in a RecyclerView backed by a MultiTypeAdapter, deciding for each row
 * from the adapter's item list rather than from view types.
 */
package com.melberix.lunar.adapter.itemdecoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.drakeet.multitype.MultiTypeAdapter

class CourseDetailTitleTopSpacingDecoration(
    @JvmField val titleTopSpacingPx: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Adds [titleTopSpacingPx] above every [CourseDownloadRelativeBean] item except the first one.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other adapter, or none, leaves outRect untouched.
        val adapter = parent.adapter as? MultiTypeAdapter
        if (adapter == null) return

        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed or are not yet bound have no adapter position to look up.
        if (position == RecyclerView.NO_POSITION || position < 0) return

        // 检查当前项是否是标题项（CourseDownloadRelativeBean）
        val items = adapter.items
        if (position >= items.size) return

        val currentItem = items[position]
        if (currentItem !is com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean) {
            return
        }

        // 检查是否有前一个 section（即不是第一个 section）
        // 通过检查当前位置之前是否有其他 CourseDownloadRelativeBean 来判断
        val hasPreviousSection = items.subList(0, position).count {
            it is com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
        } >= 1

        if (hasPreviousSection) {
            // 如果不是第一个 section，添加 spacing
            outRect.top = titleTopSpacingPx
        }
    }
}
