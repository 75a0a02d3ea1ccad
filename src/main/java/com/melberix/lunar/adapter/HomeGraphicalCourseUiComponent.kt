/*
 * Shows a home page block of course groups: a horizontal tab row of group titles above a vertical
 * list of the selected group's courses. onBindData stores the component, resets the selection to
 * the first group, fills the course list from group 0 and then calls initTitle to build the tabs.
 * Tab clicks from HomeGcTitleItemViewBinder come back through the listener made in initTitle. That
 * listener moves the select flag in courseTitleList, tracks the index in selectIt and swaps the
 * course list's items. Both lists report item exposure to CmHelper stat events through
 * RecyclerViewExposureHelper.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeCourseComponent
import com.melberix.lunar.bean.NewCourseItem
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.RecyclerViewExposureHelper

/**
 * 图形化课程 页面组件
 * */
class HomeGraphicalCourseUiComponent : BaseUiComponent<HomeCourseComponent>() {

    /**
     * Holds the last bound component; it is set on every bind, even one with no course groups.
     */
    var mData: HomeCourseComponent? = null
    /**
     * Both exposure helpers are created on the first bind only and kept for later binds.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<NewCourseItem>? = null
    var titleRecyclerViewExposureHelper:RecyclerViewExposureHelper<CourseTitle>? = null
    override fun getLayoutId(): Int = R.layout.home_component_graphical_course
    var isPad: Boolean = false
    /**
     * Holds one CourseTitle per course group. selectIt is the index of the selected entry and must
     * match the one whose select flag is true.
     */
    var courseTitleList: List<CourseTitle>? = null
    var selectIt = 0
    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?): View? {
        isPad = ScreenUtils.isPad(inflater.context)
        return super.onCreateLayout(inflater, container)
    }

    override fun onBindData(data: HomeCourseComponent, position: Int) {
        rootView?.setTag(R.id.tag_data, data)
        mData = data
        // Resets to the first tab, matching initTitle, which marks only index 0 as selected, and
        // the course list, which shows group 0 first.
        selectIt = 0
        // A null or empty group list returns early, leaving both lists showing what an earlier
        // bind put there.
        if (data.homeCourseList.isNullOrEmpty()) return
        val finalData = data.homeCourseList?: return
        //大图
        with(containerView.findViewById<RecyclerView>(R.id.homeCourseContent)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            (this.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            // A new adapter is built on every bind. Each NewCourseItem goes to
            // HomeGcSmallItemViewBinder when course_format is FORMAT_SMALL and to
            // HomeGcItemViewBinder for any other value.
            val multiTypeAdapterTemp = MultiTypeAdapter()
            multiTypeAdapterTemp.register(NewCourseItem::class)
                    .to(HomeGcItemViewBinder(), HomeGcSmallItemViewBinder())
                    .withKotlinClassLinker { _, item ->
                        when (item.course_format) {
                            FORMAT_SMALL -> {
                                HomeGcSmallItemViewBinder::class
                            }
                            else -> {
                                HomeGcItemViewBinder::class
                            }
                        }
                    }
            // The list starts with the first group's items, matching selectIt = 0; a first group
            // with null items throws here.
            multiTypeAdapterTemp.items = finalData[0].items!!
            adapter = multiTypeAdapterTemp
            if(recyclerViewExposureHelper ==null){
               // When tag is null and the item is non-null, sends a free course event with the
               // item id, the component position and a 1-based item index, so pos 0 reports "1".
               recyclerViewExposureHelper = RecyclerViewExposureHelper(this,50, { tag,obj,pos ->
                    obj?.let {
                        if (tag == null) {
                            CmHelper.sendFreeCourseEvent(
                                context,
                                it.id,
                                "1",
                                position.toString(),
                                (pos + 1).toString()
                            )
                        }
                    }
                }, null)
            }
        }
        // Titles are built after the course adapter is set, because the tab click handler casts
        // that adapter to MultiTypeAdapter and replaces its items.
        initTitle(data)
    }

    fun initTitle(data: HomeCourseComponent) {
        // A new title binder and click listener are made on each call. The listener captures data,
        // so tab clicks read groups from the component passed to this call.
        var titleMultiBinder = HomeGcTitleItemViewBinder()

        titleMultiBinder.setOnItemClickListener(object :OnItemClickListerner{
            override fun onItemClick(itemClick: Int, self: HomeGcTitleItemViewBinder) {
                // Tapping the selected tab does nothing. Otherwise the select flags move, the
                // title row is redrawn, selectIt is updated and the course list gets the tapped
                // group's items; for example, tapping tab 2 after tab 0 shows
                // homeCourseList[2].items.
                if (itemClick == selectIt) return
                courseTitleList?.let {
                    it[selectIt].select = false
                    it[itemClick].select = true
                    (containerView.findViewById<RecyclerView>(R.id.title).adapter as MultiTypeAdapter).notifyDataSetChanged()
                }
                selectIt = itemClick
                containerView.findViewById<RecyclerView>(R.id.title).smoothScrollToPosition(itemClick)
                (containerView.findViewById<RecyclerView>(R.id.homeCourseContent).adapter as MultiTypeAdapter).items = data.homeCourseList!![itemClick].items!!
                (containerView.findViewById<RecyclerView>(R.id.homeCourseContent).adapter as MultiTypeAdapter).notifyDataSetChanged()
            }

        })
        //标题栏
        with(containerView.findViewById<RecyclerView>(R.id.title)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val multiTypeAdapterTemp = MultiTypeAdapter()
            multiTypeAdapterTemp.register(CourseTitle::class.java,titleMultiBinder)
            // Makes one title per course group with only the first selected; for example, three
            // groups give select flags true, false, false.
            courseTitleList = List(data.homeCourseList!!.size) { i ->
                CourseTitle(i == 0, data.homeCourseList!![i].title, data.homeCourseList!![i].tag)
            }
            multiTypeAdapterTemp.items = courseTitleList as MutableList<CourseTitle>
            adapter = multiTypeAdapterTemp
            (adapter as MultiTypeAdapter).notifyDataSetChanged()
            if(titleRecyclerViewExposureHelper ==null){
                // Tab exposure sends the 0-based tab index when tag is null and the item is
                // non-null.
                titleRecyclerViewExposureHelper = RecyclerViewExposureHelper(this,50, { tag,obj,pos ->
                    obj?.let {
                        if (tag == null) {
                            CmHelper.sendHomeSubjectTabExposureEvent(
                                    context,
                                    pos.toString()
                            )
                        }
                    }
                }, null)
            }
        }

    }

    companion object {}

}
