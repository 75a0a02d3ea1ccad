/*
 * Renders one live-class item as a row in a list that mixes item types. isForViewType claims the
 * positions that hold a CourseLiveBean.NewLiveItem, and convert fills the row from that item. Taps
 * on the card and on the "more" text go to the two callbacks given at construction, and either
 * callback may be null.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melberix.lunar.R
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.GlideUtils
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

/**
 * Phone: one live class a row of the my-course list; the first row carries the title and the "more" entry.
 */
class LiveCourseDelegate(
    private val onClickItemCallback: ((item: CourseLiveBean.NewLiveItem) -> Unit)?,
    private val onMoreLiveCallback: ((route: String?) -> Unit)?
) : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int = R.layout.item_live_course

    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean {
        // getOrNull makes a null list or an out-of-range position a non-match instead of throwing.
        return item?.getOrNull(position) is CourseLiveBean.NewLiveItem
    }

    override fun getItemView(context: Context): View? = null

    override fun convert(holder: RVBaseViewHolder?, list: MutableList<Any>?, position: Int) {
        // The method returns and leaves the row untouched if the list is null, the position is out
        // of range, the item has another type or the holder is null.
        val item = list?.getOrNull(position) as? CourseLiveBean.NewLiveItem ?: return
        val viewHolder = holder ?: return
        // Recycled rows keep their old state, so the title block is set to VISIBLE or GONE every
        // time. The click listeners below are also rebound each time so they capture the current
        // item.
        viewHolder.getView<View>(R.id.ll_live_title).visibility = if (item.isShowTitle) View.VISIBLE else View.GONE
        viewHolder.getView<TextView>(R.id.tv_more).click {
            onMoreLiveCallback?.invoke(item.moreRoute)
        }
        GlideUtils.load(
            item.coverUrl,
            viewHolder.getView<ImageView>(R.id.iv_cover),
            R.drawable.img_default_course_cover,
            R.drawable.img_default_course_cover
        )
        viewHolder.getView<TextView>(R.id.tv_course_type).text = item.subTitle
        viewHolder.getView<TextView>(R.id.tv_course_title).text = item.title
        viewHolder.getView<TextView>(R.id.tv_teacher_name).text = item.teacherName
        viewHolder.getView<TextView>(R.id.tv_course_time).text = DateUtil.getCourseTime(item.getLiveStartTime())
        viewHolder.getView<View>(R.id.ll_live_card).click {
            onClickItemCallback?.invoke(item)
        }
    }
}
