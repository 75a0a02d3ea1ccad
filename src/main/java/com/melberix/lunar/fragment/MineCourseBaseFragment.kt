package com.melberix.lunar.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.CmAdData
import com.melberix.lunar.R
import com.melberix.lunar.bean.CourseBeanV3
import com.melberix.lunar.bean.CourseCompose
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.bean.EmptyCourseBean
import com.melberix.lunar.bean.WrapAdData
import com.melberix.lunar.compose.screen.main.course.CoursePackageActivity
import com.melberix.lunar.compose.screen.main.course.PadCoursePackageActivity
import com.melberix.lunar.delegates.BaseCourseDelegate
import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.adapter.rv.RVBaseAdapter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3

/**
 * 我的课程列表：直播课、最近学习、其他课程与广告，手机（MineCourseFragment）与平板（MineCoursePadFragment）各自决定
 * 条目类型与排布。
 */
abstract class MineCourseBaseFragment : NeedScrollBarFragment() {

    companion object {
        const val NORMAL_COURSE_TYPE = 1
        const val OTHER_COURSE_TYPE = 2
        const val EMPTY_RECENT_COURSE_TYPE = 3
        const val LIVE_COURSE_TYPE = 4
        const val AD_TYPE = 5

        const val PAD_LIVE_COURSE_TYPE = 11
        const val PAD_RECENT_COURSE_TYPE = 12
        const val PAD_OTHER_COURSE_TYPE = 13
        const val PAD_AD_TYPE = 14

        /** A tips card that is not on screen. */
        const val TIPS_CARD_STATE_DISAPPEAR = 0
    }

    /** The rows the adapter shows, in order. */
    val mDatas = ArrayList<Any>()

    /** The course rows built by preHandleData. */
    val courseList = ArrayList<Any>()

    var adapter: RVBaseAdapter<Any>? = null
    var swipe_target: RecyclerView? = null

    /** Set once the source-space guide has been dismissed. */
    val hasShowGuide = MutableLiveData(false)

    lateinit var viewModule: MineCourseViewModule

    private val courseDisposables = CompositeDisposable()

    private val commonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /** A course opens its own route; the all-courses title opens the course package page. */
    val listener = object : BaseCourseDelegate.OnCourseClickListener {
        override fun onCourseClick(course: Any?) {
            if (course is CourseItem && course.router.isNotEmpty()) {
                router(context, course.router)
            }
        }

        override fun onAllCourseTitleClick() {
            val ctx = context ?: return
            val page = if (isPadDevice(ctx)) PadCoursePackageActivity::class.java else CoursePackageActivity::class.java
            ctx.startActivity(Intent(ctx, page))
        }
    }

    abstract fun initAdapter()

    abstract fun setRecyclerView()

    override fun initView(_view: View?) {
        super.initView(_view)
        swipe_target = _view?.findViewById(R.id.swipe_target)
    }

    override fun initData() {
        viewModule = ViewModelProvider(this)[MineCourseViewModule::class.java]
        initAdapter()
        setRecyclerView()
        super.initData()
        loadCourses()
    }

    /** Loads the live, recent and other courses together, then shows them. */
    fun loadCourses() {
        val live = commonService.getLiveCourses().map { it.body() ?: CourseLiveBean() }
        val recent = commonService.getRecentCoursesV4(1).map { it.body() ?: CourseBeanV3() }
        val other = commonService.getOtherCoursesV4(1).map { it.body() ?: CourseBeanV3() }
        courseDisposables.add(Observable.zip(live, recent, other, Function3<CourseLiveBean, CourseBeanV3, CourseBeanV3, CourseCompose> { l, r, o ->
            CourseCompose().apply {
                courseLiveBean = l
                recentCourseBean = r
                otherCourseBean = o
            }
        })
            .compose(ThreadScheduler.compose())
            .subscribe({ setAdapterData(it) }, { setAdapterData(CourseCompose()) }))
    }

    override fun onDestroyView() {
        courseDisposables.clear()
        super.onDestroyView()
    }

    /** Phone order: live lessons, then the recent course (or the empty card), then the other courses. */
    open fun setAdapterData(data: CourseCompose) {
        mDatas.clear()
        data.courseLiveBean?.newLiveList?.forEachIndexed { index, item ->
            item.isShowTitle = index == 0
            item.moreRoute = data.courseLiveBean?.moreRoute
            mDatas.add(item)
        }
        preHandleData(data.recentCourseBean, data.otherCourseBean, true)
        mDatas.addAll(courseList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fills courseList: with withRecent the recent cards (or one empty card when there are none),
     * then the other cards.
     */
    fun preHandleData(recent: CourseBeanV3?, other: CourseBeanV3?, withRecent: Boolean) {
        courseList.clear()
        if (withRecent) {
            val recentCards = recent?.courseCards
            if (recentCards.isNullOrEmpty()) {
                courseList.add(EmptyCourseBean())
            } else {
                recentCards.forEach { it.isRecentCourse = true }
                courseList.addAll(recentCards)
            }
        }
        other?.courseCards?.forEach {
            it.isRecentCourse = false
            courseList.add(it)
        }
    }

    /** The pad shows live lessons as one card; none when there is nothing live. */
    fun preHandlePadLiveData(data: CourseLiveBean?): CourseLiveBean? =
        data?.takeIf { !it.newLiveList.isNullOrEmpty() }

    fun jumpToLive(item: CourseLiveBean.NewLiveItem) {
        router(context, item.route)
    }

    fun moreLive(route: String?) {
        router(context, route)
    }

    /** A user without formal courses sees the informal ad card first. */
    fun fetchInformalCard(list: ArrayList<CmAdData>?) {
        if (list.isNullOrEmpty()) return
        mDatas.add(0, if (isPadDevice(requireContext())) WrapAdData(list) else list)
        adapter?.notifyDataSetChanged()
    }
}
