/*
 * Shows the user's courses in a RecyclerView by mapping each entry of mDatas to a view type and
 * registering one delegate per type. initAdapter builds the adapter from the base class's mDatas,
 * listener and viewModule. setRecyclerView then attaches whatever adapter holds, so it depends on
 * initAdapter having run first.
 */
package com.melberix.lunar.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.melberix.lunar.R
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.bean.EmptyCourseBean
import com.melberix.lunar.delegates.AdItemDelegate
import com.melberix.lunar.delegates.EmptyCourseDelegate
import com.melberix.lunar.delegates.LiveCourseDelegate
import com.melberix.lunar.delegates.NormalCourseDelegate
import com.melberix.lunar.delegates.OtherCourseDelegate
import com.prinetia.xzz.adapter.rv.RVBaseAdapter

class MineCourseFragment : MineCourseBaseFragment() {
    override fun initAdapter() {
        adapter = object : RVBaseAdapter<Any>(context, mDatas) {
            override fun getItemViewType(position: Int): Int {
                // Indexes the fragment's mDatas by position; the adapter was handed that same list
                // at construction.
                val item = this@MineCourseFragment.mDatas[position]
                // Any item matching none of the checks, null included, falls through to AD_TYPE.
                return when {
                    // A CourseItem can map to two types: a recent course goes to
                    // NORMAL_COURSE_TYPE, and every other course goes to OTHER_COURSE_TYPE.
                    item is CourseItem -> {
                        //已课程(最近浏览)
                        if (item.isRecentCourse) NORMAL_COURSE_TYPE else OTHER_COURSE_TYPE
                    }
                    item is EmptyCourseBean -> {
                        //用户没有已浏览的课程(空课程)
                        EMPTY_RECENT_COURSE_TYPE
                    }
                    item is CourseLiveBean.NewLiveItem -> {
                        //直播
                        LIVE_COURSE_TYPE
                    }
                    else -> AD_TYPE
                }
            }
        }
        // Every type that getItemViewType can return needs a delegate here; the five keys match
        // its five outcomes.
        adapter?.apply {
            // Live items send taps to this fragment's jumpToLive and moreLive through function
            // references.
            addItemViewDelegate(LIVE_COURSE_TYPE, LiveCourseDelegate(::jumpToLive, ::moreLive))
            addItemViewDelegate(NORMAL_COURSE_TYPE, NormalCourseDelegate(listener, viewModule))
            addItemViewDelegate(OTHER_COURSE_TYPE, OtherCourseDelegate(listener, viewModule))
            addItemViewDelegate(AD_TYPE, AdItemDelegate("STUDY_CENTER_LOGIN"))
            addItemViewDelegate(EMPTY_RECENT_COURSE_TYPE, EmptyCourseDelegate(null, viewModule))
        }
    }
    
    override fun setRecyclerView() {
        // Both steps are skipped when swipe_target is null.
        swipe_target?.setAdapter(adapter)
        swipe_target?.setLayoutManager(LinearLayoutManager(context))
    }
    
    override fun contentViewId(): Int = R.layout.fragment_mine_course
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
