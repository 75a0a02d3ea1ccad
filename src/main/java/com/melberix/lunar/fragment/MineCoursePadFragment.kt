/*
 * Builds the tablet version of the course list as a three-column grid. Live, recent and ad rows
 * span the full width, and other course cards take one column each. setAdapterData rebuilds the
 * shared mDatas list in a fixed order. initAdapter maps each element's class to a view type and
 * delegate, and setRecyclerView maps that type to a span width. Both the adapter and the span
 * lookup read mDatas, so the list must be filled before notifyDataSetChanged.
 */
package com.melberix.lunar.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.melberix.lunar.R
import com.melberix.lunar.bean.CourseBeanV3
import com.melberix.lunar.bean.CourseCompose
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.bean.WrapAdData
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.delegates.AdItemPadDelegate
import com.melberix.lunar.delegates.LiveCoursePadDelegate
import com.melberix.lunar.delegates.OtherCoursePadDelegate
import com.melberix.lunar.delegates.RecentCoursePadDelegate
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.view.swipe.CourseGridItemDecoration
import com.prinetia.xzz.adapter.rv.RVBaseAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.min

class MineCoursePadFragment : MineCourseBaseFragment() {
    override fun initAdapter() {
        this.adapter = object : RVBaseAdapter<Any>(context, mDatas) {
            override fun getItemViewType(i: Int): Int {
                // Positions past the end of mDatas fall back to the one-column other-course type
                // instead of indexing out of range.
                if (i >= this@MineCoursePadFragment.mDatas.size) {
                    return PAD_OTHER_COURSE_TYPE
                }
                val o = this@MineCoursePadFragment.mDatas[i]
                // Elements that are not live, recent or ad beans, including entries copied from
                // courseList, are drawn as other courses.
                return if (o is CourseLiveBean) PAD_LIVE_COURSE_TYPE else if (o is CourseBeanV3) PAD_RECENT_COURSE_TYPE else if (o is WrapAdData) PAD_AD_TYPE else PAD_OTHER_COURSE_TYPE
            }
        }
        val adapter = this.adapter
        if (adapter != null) {
            adapter.addItemViewDelegate(
                PAD_LIVE_COURSE_TYPE,
                LiveCoursePadDelegate(this::jumpToLive, this::moreLive)
            )
            // The recent and other delegates share the listener and viewModule supplied by the
            // base fragment.
            adapter.addItemViewDelegate(PAD_RECENT_COURSE_TYPE, RecentCoursePadDelegate(listener, viewModule))
            adapter.addItemViewDelegate(PAD_OTHER_COURSE_TYPE, OtherCoursePadDelegate(listener, viewModule))
            adapter.addItemViewDelegate(PAD_AD_TYPE, AdItemPadDelegate("STUDY_CENTER_LOGIN"))
        }
    }

    override fun setRecyclerView() {
        val manager = GridLayoutManager(context, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // This parses as (i == (itemCount ?: 0)) && i > 0. With 10 items, position 10 gets
                // the full three columns.
                if (i == adapter?.itemCount ?: 0 && i > 0) {
                    return 3
                }
                val type = adapter?.getItemViewType(i)
                return if (type != null && type == PAD_LIVE_COURSE_TYPE) {
                    3
                } else if (type != null && type == PAD_RECENT_COURSE_TYPE) {
                    3
                } else if (type != null && type == PAD_OTHER_COURSE_TYPE) {
                    1
                } else if (type != null && type == PAD_AD_TYPE) {
                    3
                } else {
                    1
                }
            }
        }
        // 24 items equals eight full rows of three single-column cards.
        manager.setInitialPrefetchItemCount(24)
        swipe_target?.setAdapter(adapter)
        swipe_target?.setLayoutManager(manager)
        // Dropping the first decoration stops a repeated setRecyclerView call from adding a second
        // spacing decoration.
        if ((swipe_target?.getItemDecorationCount() ?: 0) > 0) {
            swipe_target?.removeItemDecorationAt(0)
        }
        swipe_target?.addItemDecoration(CourseGridItemDecoration(dp2px(requireContext(), 18f), 3, true))
        swipe_target?.setItemViewCacheSize(24)
    }

    override fun setAdapterData(data: CourseCompose) {
        // The final order is the ad wrapper if present, then the live bean if present, then the
        // recent bean, then courseList. Both optional rows are inserted at index 0, so the ad is
        // inserted last and ends up first.
        mDatas.clear()
        val recentCourse = preHandleRecentData(data.recentCourseBean)
        // The recent bean is added even when it is empty, so its row is always present.
        mDatas.add(recentCourse)
        preHandleData(null, data.otherCourseBean, false)
        mDatas.addAll(courseList)
        val liveDataPad = preHandlePadLiveData(data.courseLiveBean)
        if (liveDataPad != null && !liveDataPad.newLiveList.isNullOrEmpty()) {
            mDatas.add(0, liveDataPad)
        }
        if (data.cmAdData != null && !data.cmAdData.isNullOrEmpty()) {
            mDatas.add(0, WrapAdData(data.cmAdData))
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * With needRemove set, this returns a fresh bean holding at most four cards. For example,
     * total 7 with 10 cards gives the first 4 and total 4. Without needRemove, the input bean is
     * returned as is.
     */
    fun preHandleRecentData(data: CourseBeanV3?, needRemove: Boolean = true): CourseBeanV3 {
        // 最近观看，pad 最多取4个数据
        val recentData = CourseBeanV3()
        if (data == null) return recentData
        val courseList = data.courseCards ?: emptyList()
        if (courseList.isNullOrEmpty()) return recentData
        var newRecentData: CourseBeanV3
        if (needRemove) {
            val editList = if (data.total <= 4) {
               ArrayList(courseList)
            } else {
                ArrayList(courseList.subList(0, min(4, courseList.size)))
            }
            newRecentData = recentData.also { it.courseCards = editList;it.total = editList.size }
        } else {
            newRecentData = data
        }
        return newRecentData
    }

    override fun contentViewId() = R.layout.fragment_mycourse_pad

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // On a pad, the base class's app bar offset handling is skipped.
        if (!PadUtil.isPad(requireContext())) super.onOffsetChanged(appBarLayout, verticalOffset)
    }

    override fun isAdapt() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
