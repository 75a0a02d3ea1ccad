/*
 * Base activity for a course detail screen. It reads course ids from the launching intent and
 * loads static and dynamic data through CourseDetailViewModel. When the static result succeeds, it
 * picks a CourseLoadingState and shows the fragment a subclass builds for that state. The
 * companion launch caches each course bean, logs the launch and starts the pad or phone subclass.
 * The fragment is added and later found under the same tag, so onActivityResult can forward
 * results to it. onDestroy tears down the synergy, IM and cache state used while the screen was
 * open.
 */
package com.melberix.lunar.activity.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.melberix.cv.imview.CvIMManager
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.CourseMode
import com.melberix.lunar.coursemodule.data.KidsWorkIdCacheHelper
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.live.SynergyHelper
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.addNext
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.prinetia.xzz.http.RetrofitManager

abstract class BaseCourseDetailActivityV2 : BaseActivity2() {
    var mPageFrom: String = ""

    var mViewModel: CourseDetailViewModel? = null
    var mLoadView: LoadView2? = null
    var mode = CourseMode.TYPE_NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // The three work-id caches and the IM guide state are cleared before any loading;
        // onDestroy clears the IM guide state again.
        KidsWorkIdCacheHelper.clearData()
        KnWorkIdCacheHelper.clearData()
        PythonWorkIdCacheHelper.clearData()
        IMCatGuideHelper.clear()
        val retrofit = RetrofitManager.get().retrofit
        // SynergyHelper gets the shared Retrofit instance before initStylesSynergy runs; onDestroy
        // releases it with destroy.
        SynergyHelper.instance.init(retrofit)
        SynergyHelper.instance.initStylesSynergy()
        // Without the id extra, a DOWNLOAD_FAIL fragment is shown and the method returns early.
        // mViewModel then stays null and no loading view is shown, and mPageFrom is still empty
        // when it is passed to the fragment.
        val intArrayExtra = intent?.getLongArrayExtra("intent_course_data") ?: run {
            jumpDetailFragment(CourseLoadingState.DOWNLOAD_FAIL)
            return
        }
        this.mPageFrom = intent?.getStringExtra("page_from") ?: ""
        mLoadView = findViewById(R.id.loading_view)
        mLoadView?.showLoading()
        // The observer is attached before obtainStaticAndDynamicData is called, so it is in place
        // for the results that load triggers, including reloads from the retry button.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CourseDetailViewModel::class.java).also { vm ->
            vm.putCourseIds(intArrayExtra)
            vm.staticCourseResultLiveData.observe(this) {
                val course = if (mViewModel != null) {
                    // The course is looked up by the first element of the result data cast to
                    // Long. If mViewModel is null, or that lookup yields nothing, course is null
                    // and the state falls through to INITIAL.
                    val courseData = mViewModel?.getCourse((it.data as List<*>?)?.getOrNull(0) as Long?)
                    courseData?.courseInfo
                } else {
                    null
                }
                when (it.status) {
                    Status.ERROR -> {
                        showStaticError()
                    }
                    Status.SUCCESS -> {
                        mLoadView?.hide()
                        // SCAN_LIVE mode is checked first, then preview. For example, a
                        // normal-mode course with termId 0 becomes PREVIEW. A null course matches
                        // neither test, since null never equals 0L.
                        val currentState = when {
                            course?.mode == CourseMode.TYPE_SCAN_LIVE -> {
                                CourseLoadingState.SCAN_LIVE
                            }
                            course?.mode == CourseMode.TYPE_PRE_VIEW || course?.termId == 0L || course?.packageId == 0L -> {
                                CourseLoadingState.PREVIEW
                            }
                            else -> CourseLoadingState.INITIAL
                        }
                        CmHelper.sendPageVisitEventWithWhereFrom(this, "课程详情页V2.6", intent?.getStringExtra("page_from"))
                        // Kept so that isFillMode can stop onResume from refreshing dynamic data
                        // in preview or scan-live states.
                        this.currentState = currentState
                        jumpDetailFragment(currentState)
                    }
                    else -> Unit
                }
            }
            vm.obtainStaticAndDynamicData(mPageFrom)
        }
        SensorsTimerReport.trackPageLoadStart("course_detail")
    }

    /**
     * Switches the load view to its error layout with retry and exit buttons. Retry shows loading
     * again and reruns obtainStaticAndDynamicData, whose result goes back through the observer
     * registered in initData; exit finishes the activity.
     */
    fun showStaticError() {
        mLoadView?.apply {
            showError()
            val image = getView<ImageView>(R.id.iv_loading_error_icon)
            getView<View>(R.id.ll_network_setting).addClickScale()?.visibility = View.VISIBLE
            getView<View>(R.id.btn_refresh).addClickScale()?.visibility = View.VISIBLE
            //重试
            setOnClickListener({
                mLoadView?.showLoading()
                mViewModel?.obtainStaticAndDynamicData(mPageFrom)
            }, R.id.btn_refresh)
            // 退出
            setOnClickListener({
                finish()
            }, R.id.ll_network_setting)
            image.setImageResource(R.drawable.icon_pop_load_fail)
            setText(R.id.tv_load_msg, R.string.load_static_data_error)
            setText(R.id.btn_refresh, R.string.retry)
        }
    }

    /**嵌入fragment到代码 */
    fun jumpDetailFragment(currentState: CourseLoadingState) {
        val courseDetailFragmentV2 = obtainCourseDetailFragment(mPageFrom, currentState)
        // The tag given here is the one onActivityResult uses to look the fragment up.
        supportFragmentManager.beginTransaction().addNext(courseDetailFragmentV2, "CourseDetailFragmentV2", false, false)
    }

    abstract fun obtainCourseDetailFragment(mPageFrom: String, currentState: CourseLoadingState): Fragment

    override fun viewName(): String {
        return getString(R.string.lesson_intro_page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no fragment with this tag has been added, the result is not forwarded anywhere.
        val courseDetailFragmentV2 = supportFragmentManager.findFragmentByTag("CourseDetailFragmentV2")
        courseDetailFragmentV2?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The normal back action runs inside the callback passed to checkAllLinkCompleted. The
        // elvis branch calls super.onBackPressed directly when mViewModel is null or when
        // checkAllLinkCompleted returns null.
        mViewModel?.checkAllLinkCompleted(this) {
            super.onBackPressed()
        } ?: super.onBackPressed()
    }

    var currentState: CourseLoadingState? = null
    override fun onResume() {
        super.onResume()
        // Only the first course id is passed to the festival pop.
        mViewModel?.courseIds?.getOrNull(0)?.let {
            //请保证传入id 是真正进入的id
            FestivalPopManager.instance.showCoursePop(this, it)
        }
        // Dynamic course data is refreshed only after downloadResult is true and the state is
        // neither PREVIEW nor SCAN_LIVE. Live class info is fetched again only if it has already
        // been fetched once.
        if (mViewModel?.downloadResult?.value == true && !isFillMode()) {
            mViewModel?.let {
                it.obtainDynamicCourse(mPageFrom)
                if (it.liveClassBeginLiveData.value != null) {
                    it.obtainLiveClassBeginInfo { }
                }
            }
        }
    }

    fun isFillMode(): Boolean {
        // True only for PREVIEW or SCAN_LIVE; a null currentState gives false.
        return CourseLoadingState.PREVIEW == currentState || CourseLoadingState.SCAN_LIVE == currentState
    }

    override fun onDestroy() {
        SynergyHelper.instance.destroy()
        super.onDestroy()
        // IM teardown runs only when CvIMManager was initialized, in this order: offline notice,
        // then logout, then destroy.
        if (CvIMManager.isInitialized) {
            CvIMManager.sendIMOffline()
            CvIMManager.logout()
            CvIMManager.destroy()
        }
        CMToolsManager2.destroyZipPreDownload()
        IMCatGuideHelper.clear()
        CourseGrayManager.clear()
    }

    override fun darkStatus() = true

    companion object {
        fun launch(ctx: Context, pageFrom: String, courseBeanList: ArrayList<CourseDownloadRelativeBean>) {
            // Each bean is stored in CourseDataCache as its id is collected, so the ids keep the
            // list's order. An empty list gives an empty array, which is still non-null, so
            // initData does not take the DOWNLOAD_FAIL path.
            val intArrayExtra = courseBeanList.mapIndexed { index, courseDownloadRelativeBean ->
                CourseDataCache.putCourseInfo(courseDownloadRelativeBean)
                courseDownloadRelativeBean.courseId
            }.toLongArray()

            CMLog.createCustomLog()
                .addIndex("courseIdList", GsonUtil.parseGson(intArrayExtra))
                .addIndex("pageFrom", pageFrom)
                .commitLog("启动环节列表页")

            // Pad or phone is chosen from the application context. Both intents carry the same
            // extras, and their keys must match the ones initData reads.
            if (ScreenUtils.isPad(MainApplication.context)) {
                val intent = Intent(ctx, PadCourseDetailActivityV2::class.java).apply {
                    putExtra("viewName", "课程详情页V2.6")
                    putExtra("intent_course_data", intArrayExtra)
                    putExtra("page_from", pageFrom)
                }
                ctx.startActivity(intent)
            } else {
                val intent = Intent(ctx, CourseDetailActivityV2::class.java).apply {
                    putExtra("viewName", "课程详情页V2.6")
                    putExtra("intent_course_data", intArrayExtra)
                    putExtra("page_from", pageFrom)
                }
                ctx.startActivity(intent)
            }
        }
    }

}
