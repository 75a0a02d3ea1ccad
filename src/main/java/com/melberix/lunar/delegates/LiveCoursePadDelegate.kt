/*
 * Binds a CourseLiveBean row into a pad card that holds a horizontal RecyclerView of live courses.
 * Each bind copies newLiveList and appends an empty NewLiveItem carrying moreRoute, which becomes
 * a trailing "more" entry. A new LiveCoursePadAdapter is built over that list together with both
 * callbacks. The item spacing decoration is replaced rather than stacked. The size of the extended
 * list decides whether the full or the partial container is shown.
 */
package com.melberix.lunar.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.mediaplayer.R
import com.melberix.lunar.adapter.LiveCoursePadAdapter
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeLinearLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.prinetia.xzz.adapter.rv.decoration.LinearItemDecoration
import com.prinetia.xzz.adapter.rv.decoration.Orientation
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

class LiveCoursePadDelegate(
    private val onClickItemCallback: ((item: CourseLiveBean.NewLiveItem) -> Unit)?,
    private val onMoreLiveCallback: ((route: String?) -> Unit)?
) : ItemViewDelegate<Any> {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private val oneDay = 24 * 3600 * 1000

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_live_course_pad
    }

    /**
     * getOrNull makes an out-of-range position give false instead of throwing.
     */
    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean {
        return item?.getOrNull(position) is CourseLiveBean
    }

    override fun getItemView(context: Context): View? {
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: RVBaseViewHolder?, list: MutableList<Any>?, position: Int) {
        val data = list?.get(position)
        // Anything other than a CourseLiveBean, including null, leaves the holder untouched.
        val liveData = data as? CourseLiveBean ?: return
        val viewHolder = holder ?: return
        val vFull = viewHolder.getView<CvShapeConstraintLayout>(R.id.layout_live_course_full)
        val vFullCl = viewHolder.getView<CvShapeLinearLayout>(R.id.layout_live_course_full_child)
        val vPartial = viewHolder.getView<CvShapeConstraintLayout>(R.id.layout_live_course_partial)
        val vPartialCl =
            viewHolder.getView<CvShapeLinearLayout>(R.id.layout_live_course_partial_child)

        val vRecycler = viewHolder.getView<RecyclerView>(R.id.rv)
        val vMore = viewHolder.getView<CvShapeTextView>(R.id.tv_more)
        val context = holder.itemView.context
        // 末尾追加一项用于「更多」入口
        val liveList = liveData.newLiveList?.toMutableList()?.apply {
            val newLive = CourseLiveBean.NewLiveItem()
            newLive.moreRoute = liveData.moreRoute
            this.add(newLive)
        }
        // A new adapter is created on every bind, so a recycled holder never keeps the previous
        // row's list.
        val adapter = LiveCoursePadAdapter(
            holder.itemView.context,
            liveList,
            onClickItemCallback,
            onMoreLiveCallback
        )

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        vRecycler.adapter = adapter
        vRecycler.layoutManager = layoutManager
        val itemDecoration = LinearItemDecoration(
            vRecycler.resources.getDimensionPixelSize(cn.melberix.mediaplayer.R.dimen.pad_dp_10),
            Orientation.HORIZONTAL
        )
        // At most one decoration is removed, the one at index 0, before the new one is added, so
        // rebinding does not add the 10dp spacing again.
        if (vRecycler.itemDecorationCount > 0) {
            vRecycler.removeItemDecorationAt(0)
        }
        vRecycler.addItemDecoration(itemDecoration)
        adapter.notifyDataSetChanged()

        // The count includes the appended entry: two courses give 3 and use the full container,
        // while one course gives 2 and uses the partial one.
        if ((liveList?.size ?: 0) > 2) {
            vMore.visibility = View.GONE
            vPartial.visibility = View.GONE
            vPartialCl.visibility = View.GONE

            vFull.visibility = View.VISIBLE
            vFullCl.visibility = View.VISIBLE
        } else {
            // tv_more is hidden in both branches.
            vMore.visibility = View.GONE
            vFull.visibility = View.GONE
            vFullCl.visibility = View.GONE

            vPartial.visibility = View.VISIBLE
            vPartialCl.visibility = View.VISIBLE
        }

        // The click handler is still attached and sends moreRoute to onMoreLiveCallback.
        vMore?.click {
            onMoreLiveCallback?.invoke(liveData.moreRoute)
        }
    }
}
