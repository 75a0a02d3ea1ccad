/*
 * Runs the shared start-up of a course page up to the point where its resources download.
 * handleInit reads the arguments, stops at the app-version gate, and otherwise checks the network
 * and either fetches dynamic course data or builds it from static data. Results come back through
 * handDynamicCoursesData or staticObserver, and both end in checkSmallLiveStatus and
 * downloadResList. The view model is scoped to the activity, so its LiveData, course lists and
 * error count are shared with other fragments of that activity. Subclasses supply the loading,
 * error and download steps, and onClick retries according to mCurrentStatus.
 */
package com.melberix.lunar.fragment.course

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.cmlog.CMLog
import com.melberix.lunar.activity.mine.BaseRunCheckActivity
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.model.repository.Result
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.util.checkNeedUpdateVersion
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel
import com.prinetia.xzz.utils.NetworkHelper

/**
 * 这个类可以做统一的初始化 流程
 *
 * 1.参数初始化 获取appVersion,判断是否需要更新APP，缺省就像学员或家长说明需要更新APP
 * 2.判断是否有网，无网给学员或者家长展示无网界面引导去检查网络
 * 3.展示加载中布局，获取动态课程，获取失败按照自定义行为展示错误界面
 * 4.获取数据成功后开始下载资源文件
 */
abstract class BaseCoursePreLoadFragment<DB : ViewDataBinding> :
    BaseFragment<DB, CourseDetailViewModel>(), View.OnClickListener {

    /** 当前课程版本要求的 APP版本 */
    private var appVersion: String? = null

    /** 当前页面参数状态 */
    var mCurrentStatus: CourseLoadingState? = null

    /**
     * 静态接口课程
     */
    val staticObserver = Observer<Result<List<Long>>> { courseIds ->
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // The observer acts only while the fragment is RESUMED, so results that arrive in any
            // other state are ignored here; START and other statuses do nothing.
            when (courseIds.status) {
                Status.ERROR -> {
                    // reloadFail makes this same call before it compares getErrorCount(), so
                    // static failures count toward both the limit of 2 there and the limit of 3 in
                    // onClick.
                    mViewModel.getErrorCount(true)
                    showError(CourseLoadingState.DOWNLOAD_FAIL)
                }
                Status.SUCCESS -> {
                    // appVersion is read again from the view model after a successful load, but it
                    // is not checked against the app again on this path.
                    appVersion = mViewModel.getCourseSupportMinVersion()
                    checkSmallLiveStatus()
                }
                else -> {}
            }
        }
    }

    override fun createViewModel(): CourseDetailViewModel {
        // Because the provider is keyed on the activity, every fragment of that activity gets the
        // same CourseDetailViewModel; NewInstanceFactory needs it to have a no-argument
        // constructor.
        return ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(CourseDetailViewModel::class.java)
    }

    override fun handleInit() {

        // This must run first, because checkAppUpdate reads appVersion and isFillMode reads
        // mCurrentStatus.
        obtainArgs()

        // When an update is required, neither the download module nor the data request starts,
        // while initLoadViewUI still runs in both cases.
        if (!checkAppUpdate()) {
            initDownload()

            checkNeedUpdateData()
        }

        initLoadViewUI()
    }

    /**
     * 获取参数
     */
    fun obtainArgs() {
        appVersion = mViewModel.getCourseSupportMinVersion()
        // With no arguments or no such key this is null, so isFillMode returns false and onClick
        // falls into its empty branch.
        mCurrentStatus = arguments?.getParcelable("intent_current_status")
    }

    /**
     * 展示加载的界面
     */
    abstract fun initLoadViewUI()

    /**
     * 检车 app 是否需要更新
     * @return true 需要 更新，false不需要更新
     */
    fun checkAppUpdate(): Boolean {
        // A negative result means the app is older than the course requires. handleInit skips the
        // download set-up and the data request at a true result; only the load view is styled.
        if (checkNeedUpdateVersion(version2 = appVersion) < 0) {
            CMLog.createCustomLog().addIndex(
                "appVersion", appVersion
            ).commitLogAndException("checkAppUpdate", "需要升级APP才能上课")
            showError(CourseLoadingState.UPDATE)
            return true
        }
        return false
    }

    /**
     * 展示加载的界面
     */
    abstract fun showPreloadLoading()

    /**
     * 处理错误状态
     */
    abstract fun showError(state: CourseLoadingState)

    /**
     * 初始化资源下载模块
     */
    abstract fun initDownload()

    /**
     * 将需要的资源聚合并开始下载
     */
    abstract fun downloadResList(autoD: Boolean = false)

    /**
     * 判断是否是复写型
     */
    fun isFillMode(): Boolean {
        // Only these two states count as fill mode; any other value, including null, means real
        // dynamic data is requested.
        return CourseLoadingState.PREVIEW == mCurrentStatus   //预览模式不更新课程信息
                || CourseLoadingState.SCAN_LIVE == mCurrentStatus
    }

    //获取动态数据更新显示相关
    fun checkNeedUpdateData(force: Boolean = false) {
        // The network check comes before the mode split, so even fill mode, which sends no
        // request, shows NETWORK_DISABLE when offline.
        if (!NetworkHelper.isConnect(context)) {
            showError(CourseLoadingState.NETWORK_DISABLE)
            return
        }
        val vm = mViewModel
        if (isFillMode()) {
            val defaultDynamicCourseData = getDefaultDynamicCourseData()
            // The built course is cached before the result is set, so observers of
            // dynamicCourseResultLiveData can already find it; setting value must happen on the
            // main thread.
            CourseDataCache.putDynamicCourse(arrayListOf(defaultDynamicCourseData))
            vm.dynamicCourseResultLiveData.value =
                if (defaultDynamicCourseData == null) {
                    Result.error("静态接口为空", null)
                } else {
                    val courseId = defaultDynamicCourseData.courseId
                    // A missing courseId becomes 0L, so a success always carries exactly one id.
                    Result.success(arrayListOf(courseId ?: 0L))
                }
        } else {
            // Without force, an existing result is replayed only when downloadResult is exactly
            // false; if it is null or true, nothing happens. Otherwise the data is requested,
            // passing the force flag on.
            if (vm.dynamicCourseResultLiveData.value != null && !force) {
                val liveData: Result<List<Long>>? =
                    vm.dynamicCourseResultLiveData.value as Result<List<Long>>?
                if (liveData != null && vm.downloadResult.value == false) {
                    handDynamicCoursesData(liveData)
                }
            } else {
                vm.obtainDynamicCourse("学习中心", force)
            }
        }
    }

    /**
     * 复写模式下根据静态课程数据构造默认的动态课程
     */
    fun getDefaultDynamicCourseData(): DynamicCourses? {
        // Returns null until the static result has arrived, and checkNeedUpdateData then publishes
        // an error result.
        val value = mViewModel.staticCourseResultLiveData.value
        return if (value != null) {
            val firstCourse = mViewModel.firstCourse
            val staticCourse = firstCourse?.staticCourse
            // Copying the static version keeps the built course on the same courseInfoVersion as
            // its static course.
            val courseInfoVersion = staticCourse?.courseInfoVersion ?: 0
            val list: ArrayList<DynamicLink> = arrayListOf()
            // Each static link becomes a DynamicLink that keeps only its id and sets fixed flags;
            // with no static course or no links the list stays empty.
            staticCourse?.linkList?.map {
                list.add(
                    DynamicLink(
                        it.id,
                        null,
                        null,
                        false,
                        false,
                        null,
                        false,
                        true,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
            }
            // Fill mode has no real class, so it uses classId 0.
            DynamicCourses(
                linkList = list,
                classId = 0,
                courseInfoVersion = courseInfoVersion,
                courseId = staticCourse?.courseId
            )
        } else {
            null
        }
    }

    fun handDynamicCoursesData(courseIds: Result<List<Long>>) {
        when (courseIds.status) {
            Status.ERROR -> {
                showError(CourseLoadingState.DOWNLOAD_FAIL)
            }
            Status.START -> {
                showPreloadLoading()
            }
            Status.SUCCESS -> {
                // This flag turns true at the first course whose dynamic version is missing or
                // differs from the static one, and after that no more courses are saved. For
                // example, with ids A, B, C where A is 3/3 and B is 3/4, A is saved false, B is
                // saved true and C is not saved.
                var courseInfoVersionAll = false
                mViewModel.courseIds?.forEach { courseId ->
                    val course = mViewModel.getCourse(courseId)
                    val staticCourse = course?.staticCourse
                    val dynamicCourses = course?.dynamicCourses
                    // If any course lacks static data, the whole function returns, because forEach
                    // is inline: it either shows the failure at the limit or refetches both static
                    // and dynamic data.
                    if (staticCourse == null) {
                        if (reloadFail(true)) {
                            return
                        }
                        mViewModel.obtainStaticAndDynamicData()
                        return
                    }
                    val dynamicCourseVersion = dynamicCourses?.courseInfoVersion
                    if (!courseInfoVersionAll) {
                        courseInfoVersionAll =
                            dynamicCourseVersion == null || staticCourse.courseInfoVersion != dynamicCourseVersion
                        mViewModel.saveIsCourseHasUpdate(courseId, courseInfoVersionAll)
                    }
                }
                // In fill mode a version change is only recorded and the flow continues to
                // downloads. Otherwise saved progress is cleared for every link and normal step,
                // the data is refetched, staticObserver is detached and the fragment tagged
                // CourseDetailFragmentV2 is removed.
                if (courseInfoVersionAll && !isFillMode()) {//课程信息有更新 需要进度的进行处理
                    mViewModel.courseIds?.forEach { courseId ->
                        val course = mViewModel.getCourse(courseId)
                        val sp = CourseProgressManager(courseItem = course?.courseInfo)
                        course?.staticCourse?.linkList?.forEach { staticLink ->
                            sp.clearProgressByLinkId(staticLink.id)
                            staticLink.normalDetail?.stepList?.forEach { staticStep ->
                                sp.removeNormalVideoProgress(
                                    staticLink.id,
                                    staticStep.id,
                                    true
                                )
                            }
                        }
                    }
                    // This check comes after progress is cleared, so at the limit the progress is
                    // already gone but no refetch is made.
                    if (reloadFail(true)) {
                        return
                    }

                    mViewModel.obtainStaticAndDynamicData()
                    mViewModel.staticCourseResultLiveData.removeObserver(staticObserver)
                    val fragment =
                        parentFragmentManager.findFragmentByTag("CourseDetailFragmentV2")
                    removeFragment(fragment)
                    return
                }

                appVersion = mViewModel.getCourseSupportMinVersion()
                checkSmallLiveStatus()
            }
            else -> {
            }
        }

    }

    /**
     * 记录失败次数，失败次数达到上限时展示下载失败
     * @return true 已达到上限
     */
    fun reloadFail(force: Boolean): Boolean {
        // For example, if getErrorCount() returns 2, this shows DOWNLOAD_FAIL and returns true;
        // onClick only switches to FEEDBACK_ERROR from 3, so a tap at 2 still retries.
        mViewModel.getErrorCount(force)
        if (mViewModel.getErrorCount() >= 2) {
            showError(CourseLoadingState.DOWNLOAD_FAIL)
            return true
        }
        return false
    }

    fun removeFragment(fragment: Fragment?): Boolean {
        if (fragment != null) {
            // commit() queues the transaction and does not run it at once; the return value only
            // says whether a removal was queued.
            parentFragmentManager.beginTransaction().remove(fragment).commit()
            return true
        }
        return false
    }

    fun checkSmallLiveStatus() {
        // When live class info is needed, downloading starts only inside the callback of
        // obtainLiveClassBeginInfo; otherwise it starts at once, with autoD false.
        if (mViewModel.needRequestSmallLiveInfo()) {
            mViewModel.obtainLiveClassBeginInfo {
                downloadResList()
            }
        } else {
            downloadResList()
        }
    }

    /**
     * Picks the retry action from mCurrentStatus; a null status or a state not listed does
     * nothing.
     */
    override fun onClick(v: View) {
        when (mCurrentStatus) {
            CourseLoadingState.NETWORK_DISABLE -> {//无网  下载动态 下载资源
                checkNeedUpdateData(true)
            }
            CourseLoadingState.MEMORY_SCANTY -> {//存储不足  下载资源
                downloadResList()
            }
            CourseLoadingState.MOBILE_NETWORK -> {//移动网络  不使用流量下载资源，使用流量
                // Only this branch passes autoD as true; every other caller uses the default,
                // false.
                downloadResList(true)
            }
            CourseLoadingState.DOWNLOAD_FAIL, CourseLoadingState.NETWORK_DISCONNECT -> {
                if (mViewModel.getErrorCount() >= 3) {
                    showError(CourseLoadingState.FEEDBACK_ERROR)
                } else {
                    checkNeedUpdateData(true)
                }
            }
            CourseLoadingState.FEEDBACK_ERROR -> {
                BaseRunCheckActivity.startActivity(requireContext())
            }
            CourseLoadingState.UPDATE -> {
                CMAppUpdate.checkUpdate()
            }
            else -> {}
        }
    }

    fun doCheckAppUpdateAvailable(
        onAvailable: (() -> Unit)?,
        onUnavailable: (() -> Unit)?
    ) {
        // The two arguments of each update callback are dropped; a null handler makes that outcome
        // a no-op.
        CMAppUpdate.checkUpdateAvailable(
            { _, _ ->
                onAvailable?.invoke()
            },
            { _, _ ->
                onUnavailable?.invoke()
            }
        )
    }

    /**
     * Being declared inside the class, this extension can only be used within it. It is true only
     * when the fragment has a context and an activity that is neither finishing nor destroyed.
     */
    fun Fragment.isFragmentAlive(): Boolean {
        return (context != null && activity != null && activity?.isFinishing != true && activity?.isDestroyed != true)
    }
}
