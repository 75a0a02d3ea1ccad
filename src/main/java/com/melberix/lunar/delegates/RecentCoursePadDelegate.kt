/*
 * Binds the recent-courses row for a CourseBeanV3: a tap on the root reports the whole bean, a
 * show-all link appears once there are at least four cards, and the cards fill a nested
 * four-column grid run by RecentCoursePadAdapter, or an empty placeholder replaces the grid when
 * there are none. The click listener and view module given to this delegate are passed on to that
 * adapter.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.mediaplayer.R

import com.melberix.lunar.adapter.RecentCoursePadAdapter
import com.melberix.lunar.bean.CourseBeanV3
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.fragment.MineCourseViewModule
import com.melberix.lunar.view.swipe.GridItemDecoration
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

class RecentCoursePadDelegate(
    val onCourseClickListener: BaseCourseDelegate.OnCourseClickListener?,
    val viewmodule: MineCourseViewModule?
) : ItemViewDelegate<Any?> {

    override fun getItemView(context: Context?): View? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_pad_recent_course
    }

    override fun isForViewType(list: List<Any?>?, i: Int): Boolean {
        return list?.get(i) is CourseBeanV3
    }


    override fun convert(holder: RVBaseViewHolder?, list: List<Any?>?, i: Int) {
        val courseBeanV3 = list?.get(i) as? CourseBeanV3
        if (courseBeanV3 != null) {
            if (holder == null) return
            // A null card list counts as 0 and takes the empty-placeholder branch.
            val size = courseBeanV3.courseCards?.size ?: 0
            holder.getView<LinearLayout>(R.id.llRoot).setOnClickListener {
                onCourseClickListener?.onCourseClick(courseBeanV3)
            }
            if (size >= 4) {
                holder.getView<TextView>(R.id.tvShowAll).visibility = View.VISIBLE
            } else {
                holder.getView<TextView>(R.id.tvShowAll).visibility = View.GONE
            }
            if (size > 0) {
                holder.getView<RecyclerView>(R.id.rvRecent).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.item_has_no_class).visibility = View.GONE
                // The !! holds because a size above 0 means courseCards was not null.
                setRecentRecycleView(
                    holder.getView(R.id.rvRecent), courseBeanV3.courseCards!!
                )
            } else {
                holder.getView<RecyclerView>(R.id.rvRecent).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.item_has_no_class).visibility = View.VISIBLE
            }
            holder.getView<TextView>(R.id.tvShowAll).setOnClickListener {
                onCourseClickListener?.onAllCourseTitleClick()
            }
        }
    }

    /**
     * Called on every bind, so a new layout manager and adapter replace the old ones each time;
     * the list is cast, not copied, so the adapter works on the bean's own list.
     */
    fun setRecentRecycleView(rvRecent: RecyclerView?, list: ArrayList<CourseItem>) {
        val layoutManager = GridLayoutManager(rvRecent?.context, 4)
        rvRecent?.layoutManager = layoutManager
        val adapter =
            RecentCoursePadAdapter(rvRecent!!.context, list as MutableList<CourseItem?>)
        rvRecent!!
        // Removing the existing decoration first keeps repeated binds of a recycled holder from
        // stacking spacing; only index 0 is removed, matching the single decoration added below.
        if (rvRecent.itemDecorationCount > 0) {
            rvRecent.removeItemDecorationAt(0)
        }
        rvRecent.addItemDecoration(GridItemDecoration(rvRecent.resources.getDimensionPixelSize(R.dimen.pad_dp_16), 4, false))
        rvRecent.adapter = adapter
        adapter.setViewModule(viewmodule)
        adapter.setListener(onCourseClickListener)
    }
}
