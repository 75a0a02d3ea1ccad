/*
 * Drives the learning-centre home course screen: intents arrive through handleIntent and are
 * routed to loading, click handling, navigation and timer control. All repositories share one
 * CommonService, and helper cases (APIRequestCase, LastStudyPopCase, TimerCase, UpdateCase,
 * JumpCase) make the requests and own most of the state flows, which this view model re-exposes as
 * read-only. A compose-data load comes first. On success it rebuilds the attribute tabs, emits a
 * course-list reload, loads live-pop and last-study data and starts the timer; course lists are
 * then loaded per attribute and package index pair. The view model itself keeps the selected
 * attribute index, the last package tab chosen under each attribute and the current package index,
 * and it calls onCleared directly to reset repositories and helpers before a loading reload or
 * after a login failure.
 */
package com.melberix.lunar.homecourse.vm

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.goLogin
import com.melberix.lunar.router
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.compose.screen.main.course.component.PackageAttributeToolUIModule
import com.melberix.lunar.compose.screen.main.course.component.PackageAttributeUIModule
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.homecourse.model.CourseListRepository
import com.melberix.lunar.homecourse.model.CourseRecordLiveRepository
import com.melberix.lunar.homecourse.model.CourseSourceEggRepository
import com.melberix.lunar.homecourse.model.HomeCourseRepository
import com.melberix.lunar.homecourse.model.LastStudyRepository
import com.melberix.lunar.homecourse.model.LivePopRepository
import com.melberix.lunar.homecourse.vm.case_.APIRequestCase
import com.melberix.lunar.homecourse.vm.case_.JumpCase
import com.melberix.lunar.homecourse.vm.case_.LastStudyPopCase
import com.melberix.lunar.homecourse.vm.case_.TimerCase
import com.melberix.lunar.homecourse.vm.case_.UpdateCase
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CoursePackageState
import com.melberix.lunar.homecourse.vm.state.CourseSourceEggTagState
import com.melberix.lunar.homecourse.vm.state.HomeCourseListState
import com.melberix.lunar.homecourse.vm.state.HomeFunAreaState
import com.melberix.lunar.homecourse.vm.state.HomeLiveState
import com.melberix.lunar.homecourse.vm.state.HomePackageState
import com.melberix.lunar.homecourse.vm.state.LastStudyPopState
import com.melberix.lunar.homecourse.vm.state.LastStudyTagState
import com.melberix.lunar.homecourse.vm.state.PopLiveState
import com.melberix.lunar.homecourse.vm.state.ReloadState
import com.melberix.lunar.homecourse.vm.state.toHomeCourseStateCoursePackageSuccess
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeCourseViewModel : MVIViewModel<HomeCourseIntent, Any>() {
    /**
     * Created eagerly when the view model is built, and passed to every repository so they share
     * one service instance.
     */
    private val commonService: CommonService = RetrofitManager.get().create(CommonService::class.java)

    /**
     * The repositories are lazy, but the flows declared below read aPIRequestCase and
     * lastStudyLogicCase during construction, so those two helpers are built together with the
     * view model.
     */
    private val homeCourseRepository: HomeCourseRepository by lazy {
        HomeCourseRepository(commonService)
    }

    private val courseListRepository: CourseListRepository by lazy {
        CourseListRepository(commonService)
    }

    private val livePopRepository: LivePopRepository by lazy {
        LivePopRepository(commonService)
    }

    private val lastStudyRepository: LastStudyRepository by lazy {
        LastStudyRepository(commonService)
    }

    private val sourceEggRepository: CourseSourceEggRepository by lazy {
        CourseSourceEggRepository(commonService)
    }

    private val courseRecordLiveRepository: CourseRecordLiveRepository by lazy {
        CourseRecordLiveRepository(commonService)
    }

    /**
     * The callback given to TimerCase runs UpdateCase against the compose, course-list and
     * live-pop repositories together with aPIRequestCase. It only runs while the timer is started.
     */
    private val timerCase: TimerCase by lazy {
        TimerCase(this) {
            updateCase.update(this, aPIRequestCase)
        }
    }

    private val jumpCase: JumpCase by lazy {
        JumpCase()
    }

    private val lastStudyLogicCase: LastStudyPopCase by lazy {
        LastStudyPopCase(this)
    }

    private val updateCase: UpdateCase by lazy {
        UpdateCase(homeCourseRepository, courseListRepository, livePopRepository)
    }

    /**
     * When APIRequestCase invokes this callback with an attribute and package index, the
     * last-study logic runs against the compose, course-list and last-study repositories.
     */
    private val aPIRequestCase: APIRequestCase by lazy {
        APIRequestCase(this) { attributeIndex, packageIndex ->
            lastStudyLogicCase.handleLastStudyLogic(
                homeCourseRepository,
                courseListRepository,
                lastStudyRepository,
                attributeIndex,
                packageIndex,
            )
        }
    }

    //主页课程状态
    val homeCourseStateFlow: StateFlow<CourseStatusState> = aPIRequestCase.homeCourseStateFlow.asStateFlow()
    //直播信息
    val loadLiveState: SharedFlow<HomeLiveState> = aPIRequestCase.loadLiveState.asSharedFlow()
    //FunArea信息
    val loadFunAreaState: StateFlow<HomeFunAreaState> = aPIRequestCase.loadFunAreaState.asStateFlow()
    //课程包信息
    val loadHomePackageState: StateFlow<HomePackageState> = aPIRequestCase.loadHomePackageState.asStateFlow()
    //私有参数
    private val _packageAttributeTabTool = MutableStateFlow(
        PackageAttributeToolUIModule(false, emptyList()),
    )
    // 对外暴露（防止外部修改）
    val packageAttributeToolTab: StateFlow<PackageAttributeToolUIModule> =
        _packageAttributeTabTool.asStateFlow()
    /**
     * -1 means no attribute tab is chosen yet. refreshPackageAttributeTabsFromRepository replaces
     * -1 with the response's initial focus, and clearSelectedTabIndex puts it back to -1.
     */
    private val _selectedPackageAttributeIndex = MutableStateFlow(-1)
    val selectedPackageAttributeIndex: StateFlow<Int> = _selectedPackageAttributeIndex.asStateFlow()
    val currentAttributeIndex: Int get() = _selectedPackageAttributeIndex.value
    /**
     * Same value as currentAttributeIndex; both names read the selected attribute flow.
     */
    val currentPkgAttributeIndex: Int get() = currentAttributeIndex

    /**
     * Maps an attribute tab index to the package tab last chosen under it, so switching attributes
     * back restores the earlier package. onPackageAttributeTabSelected and
     * onCoursePackageTabSelected write it, getLastSelectedPackageIndex reads it, and onCleared
     * empties it.
     */
    private val rememberedPackageTabIndexByAttr = mutableMapOf<Int, Int>()
    //课程列表刷新
    val reloadCourseListState: MutableSharedFlow<ReloadState> = MutableSharedFlow()
    //上次学习弹窗
    val lastStudyState: StateFlow<LastStudyPopState> = lastStudyLogicCase.loadLastStudyState.asStateFlow()
    //展示最新解锁按钮
    val showLatestUnlockFLow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    //滚动到最新解锁课程
    val scrollLatestUnlockState: MutableSharedFlow<Boolean> = MutableSharedFlow()
    //POPLive
    val popLiveState: SharedFlow<PopLiveState> = aPIRequestCase.loadPopLiveState.asSharedFlow()
    //上次学习展示
    val lastStudyTagState: SharedFlow<LastStudyTagState> = lastStudyLogicCase.lastStudyTagState.asSharedFlow()
    //课程彩蛋标签
    val sourceEggTagState: SharedFlow<CourseSourceEggTagState> = aPIRequestCase.sourceEggTagState.asSharedFlow()
    //Loading状态
    val loadingState: StateFlow<Boolean> = aPIRequestCase.loadingState.asStateFlow()

    /**
     * Set only through setCurrentSelectPackageIndex. It is the package index used when the
     * course-list retry click reloads the list.
     */
    private var currentPackageIndex = -1

    /**
     * Gate for HandleTimerUpdateDate. It stays false from the start of a compose load until that
     * load succeeds, so start/stop requests from the UI are ignored while no data is on screen.
     */
    private var isLaunchedStartTimer: Boolean = false

    var needReportAppear: Boolean = false

    /**
     * 点击处理逻辑
     */
    fun processCoursePageStateClick(click: HomeCourseIntent.CoursePageStateClick) {
        // A click without a context cannot navigate, so it is dropped.
        val context = click.context ?: return
        val state = click.state

        when (state) {
            CourseStatusState.ToCustomizedPlan,
            CourseStatusState.ToCheckPlan,
                -> {
                // Both plan states go to the study-plan route from the cached package response.
                // The route may be null if nothing is cached.
                val router = homeCourseRepository.homeCourseComposeData
                    ?.coursePackageResponse
                    ?.studyPlanRoute

                router(context, router)
                // The boolean is true for ToCheckPlan and false for ToCustomizedPlan.
                SensorsCustomReport.reportStudyPlanClick(
                    "学习中心",
                    click.state == CourseStatusState.ToCheckPlan,
                )
            }

            CourseStatusState.NoCourseAndPlan -> {
                // When offline, only an error toast is shown and no navigation happens.
                if (!NetworkHelper.isConnect(context)) {
                    toastError(R.string.ly_bridge_course_network_disconnected)
                } else {
                    routerImmediate(
                        context,
                        Uri.parse("/course/all-package"),
                    )
                }
            }

            CourseStatusState.CourseDataException,
            CourseStatusState.NetworkException,
                -> {
                // Retries the whole compose load for the current attribute with showError forced
                // on. It calls the loader directly, so unlike the LoadComposeData intent it
                // neither starts page-load timing nor stops the timer.
                loadHomeCourseComposeData(
                    HomeCourseIntent.LoadComposeData(
                        currentPkgAttributeIndex,
                        showError = true,
                    ),
                )
            }

            CourseStatusState.NOT_LOGIN -> {
                // A configured login-button route wins. If the route is null or empty, the default
                // login flow is opened with the "course" source.
                val button = SettingConfigHelper.getButtonConfigByType("LOGIN_BUTTON")
                val router = button?.router
                if (router.isNullOrEmpty()) {
                    goLogin(context, "course")
                } else {
                    router(context, router)
                }
            }

            else -> Unit
        }
    }

    /**
     * 点击处理逻辑
     */
    private fun processCourseListStateClick(click: HomeCourseIntent.CourseListStateClick) {
        // Reached only through handleIntent; it handles the state views inside a single course
        // list.
        val context = click.context ?: return
        val state = click.state

        when (state) {
            CourseStatusState.NoCourseAndPlan -> {
                if (!NetworkHelper.isConnect(context)) {
                    toastError(R.string.ly_bridge_course_network_disconnected)
                } else {
                    routerImmediate(
                        context,
                        Uri.parse("/course/all-package"),
                    )
                }
            }

            CourseStatusState.CourseDataException,
            CourseStatusState.NetworkException,
                -> {
                // Retries only the list for the current attribute and package, using whatever
                // package response is cached. It passes no fifth argument, unlike the
                // LoadCourseListData path.
                aPIRequestCase.loadCourseList(
                    courseListRepository,
                    sourceEggRepository,
                    homeCourseRepository.homeCourseComposeData?.coursePackageResponse,
                    HomeCourseIntent.LoadCourseListData(
                        currentPkgAttributeIndex,
                        currentPackageIndex,
                        showError = true,
                    ),
                )
            }

            else -> Unit
        }
    }

    /**
     * 获取课程状态
     */
    fun courseListStatusState(
        index: Int,
        packageIndex: Int,
    ): StateFlow<CourseStatusState> {
        // Each call wraps the flow that aPIRequestCase holds for this attribute/package pair in a
        // fresh read-only view.
        return aPIRequestCase.getLoadCourseStatusState(index, packageIndex).asStateFlow()
    }

    /**
     * 课程列表状态
     */
    fun loadCourseListState(
        index: Int,
        packageIndex: Int,
    ): SharedFlow<HomeCourseListState> {
        return aPIRequestCase.getLoadCourseListState(index, packageIndex).asSharedFlow()
    }

    /**
     * dataIntent实现
     */
    override fun handleIntent(
        intent: HomeCourseIntent,
    ) {
        //注入具体逻辑
        when (intent) {
            is HomeCourseIntent.LoadComposeData -> {
                // Starts page-load timing, then stops the timer and closes the timer gate before
                // loading, so no update runs against data that is being replaced.
                SensorsTimerReport.trackPageLoadStart("learning_center_package")
                timerCase.stopCoroutineTimer()
                isLaunchedStartTimer = false
                loadHomeCourseComposeData(intent)
            }

            is HomeCourseIntent.LoadCourseListData -> {
                SensorsTimerReport.trackPageLoadStart("learning_center_courselist")
                // Loads one course list for the intent's indices, using the package response
                // cached by the last compose load, and passes true as the extra flag.
                aPIRequestCase.loadCourseList(
                    courseListRepository,
                    sourceEggRepository,
                    homeCourseRepository.homeCourseComposeData?.coursePackageResponse,
                    intent,
                    true,
                )
            }

            is HomeCourseIntent.CoursePageStateClick -> processCoursePageStateClick(intent)
            is HomeCourseIntent.CourseListStateClick -> processCourseListStateClick(intent)
            is HomeCourseIntent.ClickCourseListItem -> processClickCourseListItem(intent)
            is HomeCourseIntent.JumpToLive -> {
                // jumpToLive returns optional parameters. Record-live data is only requested when
                // it returns some.
                val liveParam = jumpCase.jumpToLive(
                    context = intent.context,
                    response = homeCourseRepository.homeCourseComposeData?.liveData,
                    index = intent.index,
                )
                liveParam?.let {
                    aPIRequestCase.loadCourseRecordLiveData(
                        intent.context,
                        courseRecordLiveRepository,
                        it,
                    )
                }
            }

            is HomeCourseIntent.JumpToLastStudy -> {
                // Opens the course from the last-study data with the continue-learning popup as
                // the source label.
                jumpCase.jumpCourseDetail(
                    intent.context,
                    lastStudyLogicCase.getLastStudyData(),
                    "App继续学习弹窗",
                )
            }

            is HomeCourseIntent.ScrollToLatestUnlockCourse -> {
                SensorsCustomReport.reportCourseQuickNavigationClick()
                // emit on this SharedFlow, created without replay or buffer, suspends until
                // current collectors take the value. With no collector the scroll request is
                // simply lost.
                viewModelScope.launch {
                    scrollLatestUnlockState.emit(true)
                }
            }

            is HomeCourseIntent.HandleTimerUpdateDate -> {
                // Ignored until a compose load has succeeded; see isLaunchedStartTimer.
                if (!isLaunchedStartTimer) return
                if (intent.start) {
                    timerCase.startCoroutineTimer()
                } else {
                    timerCase.stopCoroutineTimer()
                }
            }
        }
    }

    /***************************************外部交互方法**********************************/
    /**
     * 设置当前选择的package index
     */
    fun setCurrentSelectPackageIndex(index: Int) {
        // Stores the package index for list retries and passes the attribute/package pair on to
        // the last-study logic.
        currentPackageIndex = index
        lastStudyLogicCase.setCurrentPackageIndex(currentPkgAttributeIndex, index)
    }

    /**
     * 关闭上次学习Pop框
     */
    fun closeLastStudyPop(canShow: Boolean) {
        // Records whether the popup may be shown again before dismissing it.
        lastStudyLogicCase.canShowLastStudyPop = canShow
        lastStudyLogicCase.loadLastStudyState.value = LastStudyPopState.Dismiss
    }

    /**
     * 上报切换课程包
     */
    fun reportSwitchPackage(packageIndex: Int) {
        // Reporting is skipped without error when no data is cached or either index is out of
        // range, since getOrNull returns null.
        val pkgAttribute =
            homeCourseRepository.homeCourseComposeData
                ?.coursePackageResponse
                ?.packageAttributes
                ?.getOrNull(currentPkgAttributeIndex)
                ?: return

        val packageRes =
            pkgAttribute.packages?.getOrNull(packageIndex)
                ?: return
        SensorsCustomReport.reportSwitchingCourses(
            term_id = packageRes.termId?.toString(),
            package_id = packageRes.packageId?.toString(),
            package_name = packageRes.packageName,
            course_form_current = packageRes.getPackageTypeStr(),
            term_status = packageRes.getTermStatusStr(),
        )
    }

    /********************************内部逻辑实现*************************************/
    /**
     * 加载首页课程数据
     */
    private fun loadHomeCourseComposeData(data: HomeCourseIntent.LoadComposeData) {
        // A loading reload first resets everything. onCleared clears the repositories, releases
        // the timer and forgets the remembered package tabs, then the last-study popup is
        // dismissed and the latest-unlock button is hidden.
        if (data.showLoading) {
            onCleared()
            lastStudyLogicCase.clear()
            lastStudyLogicCase.loadLastStudyState.value = LastStudyPopState.Dismiss
            showLatestUnlockFLow.value = false
        }
        // The callback receives (isSuccess, isLogin). On success the follow-up loads run and the
        // timer gate opens. On failure with isLogin true the same reset as a loading reload is
        // done; any other failure leaves the current state as it is.
        aPIRequestCase.loadHomeCourseCompose(homeCourseRepository, data) { isSuccess, isLogin ->
                if (isSuccess) {
                    // Tabs and the selected attribute are refreshed before the reload event is
                    // emitted, so list reloads read the new attribute index. showLoading mirrors
                    // the intent's.
                    refreshPackageAttributeTabsFromRepository()
                    // Emitted from a coroutine because emit suspends. The reload flags are copied
                    // from the intent, so a silent refresh reloads lists silently.
                    viewModelScope.launch {
                        reloadCourseListState.emit(
                            ReloadState(
                                showLoading = data.showLoading,
                                showError = data.showError,
                                showToast = data.showToast,
                            ),
                        )
                    }

                    // Live-pop and last-study requests start only after the package data has
                    // loaded successfully.
                    aPIRequestCase.loadLivePop(livePopRepository)
                    aPIRequestCase.loadLastStudy(lastStudyRepository)
                    // Opens the gate so later HandleTimerUpdateDate intents take effect, then
                    // starts the timer straight away.
                    isLaunchedStartTimer = true
                    timerCase.startCoroutineTimer()
                } else {
                    if (isLogin) {
                        onCleared()
                        lastStudyLogicCase.loadLastStudyState.value = LastStudyPopState.Dismiss
                        showLatestUnlockFLow.value = false
                    }
                }
                // Closes the timing started in handleIntent. For example, isSuccess=false with
                // isLogin=true gives status "fail" with the login-expired message, and
                // isLogin=false gives the request-failed message.
                SensorsTimerReport.trackPageLoadFinish(
                    "learning_center_package",
                    extraParams = HashMap<String, String>().apply {
                        put("status", if (isSuccess) "success" else "fail")
                        if (isSuccess.not()) {
                            put("error_msg", if (isLogin) "登录失效" else "接口请求失败")
                        }
                    },
                )
            }
        // Runs as soon as the request is started, without waiting for its result.
        CMToolsHelper.refreshOfflineModelAllType()
    }

    private fun getHomeCourseResponse(packageAttributeIndex: Int?, packageIndex: Int?): HomeCourseResponse? {
        // Null when no list has been cached for this attribute/package pair, which every click
        // branch below tolerates through safe calls.
        return courseListRepository.getCacheData(packageAttributeIndex, packageIndex)
    }

    /**
     * 点击处理逻辑
     */
    private fun processClickCourseListItem(item: HomeCourseIntent.ClickCourseListItem) {
        val homeCourseResponse = getHomeCourseResponse(item.packageAttributeIndex, item.packageIndex)

        // Type codes: 2 is a reported course-card click, 1 a teacher click, 3 the teacher card
        // after the last course, and 4 a course-card click without reporting. Any other value does
        // nothing.
        when (item.type) {
            // 课程点击
            2 -> {
                val cardItem =
                    homeCourseResponse
                        ?.courseCardItems
                        ?.getOrNull(item.listIndex)

                // Only the first course of the card is used for the report.
                val course = cardItem?.courses?.firstOrNull()

                // Any failure while resolving the status text gives null, which is reported as an
                // empty course tag.
                val courseStatusStr =
                    runCatching {
                        cardItem
                            ?.getStatusBean()
                            ?.stringRes
                            ?.let { MainApplication.get().getString(it) }
                    }.getOrNull()

                // courseId and packageId use toString on a nullable value, so a missing id is sent
                // as the text "null".
                SensorsCustomReport.reportCourseCardClick(
                    pageFrom = "学习中心",
                    courseId = course?.courseId.toString(),
                    packageId = homeCourseResponse?.packageId.toString(),
                    packageName = homeCourseResponse?.packageName,
                    courseName = course?.courseName,
                    courseTag = courseStatusStr ?: "",
                    courseCompletionStatus = if (course?.isLearned() == true) "已完课" else "未完课",
                    lockedState = if (cardItem?.wasUnlock == true) "已解锁" else "未解锁",
                    lastLearning = cardItem?.isLastStudy == true,
                    liveStatusNum = cardItem?.newLive?.statusV2,
                )
                jumpCase.jumpCourseDetail(
                    item.context,
                    cardItem,
                    "学习中心-课程卡片",
                )
            }

            // 老师点击
            1 -> {
                val termId = homeCourseResponse?.courseCardItems?.getOrNull(item.listIndex)?.termId?.toString()
                SensorsCustomReport.reportTeacherClick(
                    click_from = "课程页",
                    term_id = termId,
                    package_id = homeCourseResponse?.packageId?.toString(),
                    package_name = homeCourseResponse?.packageName,
                    click_type = if (homeCourseResponse?.teacherInfo?.wasAdd == true) {
                        "首课前已添加卡片"
                    } else {
                        "首课前未添加卡片"
                    },
                )
                // The third argument is true here and false for the after-last-course card.
                jumpCase.showTeacherDialog(item.context, homeCourseResponse?.teacherInfo, true)
            }

            // 末课后老师卡片点击
            3 -> {
                val termId = homeCourseResponse?.courseCardItems?.getOrNull(item.packageIndex)?.termId?.toString()
                SensorsCustomReport.reportTeacherClick(
                    click_from = "课程页",
                    term_id = termId,
                    package_id = homeCourseResponse?.packageId?.toString(),
                    package_name = homeCourseResponse?.packageName,
                    click_type = "末课后卡片",
                )
                jumpCase.showTeacherDialog(item.context, homeCourseResponse?.teacherInfo, false)
            }

            // 课程卡片点击（不上报）
            4 -> {
                val cardItem =
                    homeCourseResponse
                        ?.courseCardItems
                        ?.getOrNull(item.listIndex)
                jumpCase.jumpCourseDetail(
                    item.context,
                    cardItem,
                    "学习中心-课程卡片",
                )
            }
        }
    }

    /**
     * 清除所有资源
     */
    override fun onCleared() {
        // Called directly by loadHomeCourseComposeData and clearSelectedTabIndex as a reset, not
        // only at teardown. It does not touch the selected attribute index, which is revalidated
        // by the next tab refresh.
        super.onCleared()
        homeCourseRepository.clear()
        courseListRepository.clear()
        livePopRepository.clear()
        lastStudyRepository.clear()
        courseRecordLiveRepository.clear()
        timerCase.release()
        lastStudyLogicCase.clear()
        rememberedPackageTabIndexByAttr.clear()
    }

    /**
     * 根据当前 Repository 里最新的缓存数据刷新
     */
    fun refreshPackageAttributeTabsFromRepository() {
        // 从课程包属性生成Tab
        val repositoryData = homeCourseRepository.homeCourseComposeData
            ?.coursePackageResponse

        // A missing response or attribute list gives no tabs.
        val attributes = repositoryData?.packageAttributes ?: emptyList()

        // allPackageGuide 为 true 时展示
        val showToolbar = (
            homeCourseRepository.homeCourseComposeData
                ?.coursePackageResponse?.allPackageGuide == true
            )

        // 更新Tab内容
        val newTabList = attributes
            .map { PackageAttributeUIModule(it.packageAttributeName.orEmpty()) }

        // The tip is shown only when allPackageGuide is exactly true; null counts as false.
        val newState = PackageAttributeToolUIModule(
            showTip = showToolbar,
            tabs = newTabList,
        )

        _packageAttributeTabTool.value = newState

        // 默认focused索引
        if (_selectedPackageAttributeIndex.value == -1) {
            // First selection: use the response's initial focus, or 0 when no response is cached.
            val initialIndex = homeCourseRepository.homeCourseComposeData
                ?.coursePackageResponse
                ?.initialFocusedAttributeIndex() ?: 0
            _selectedPackageAttributeIndex.value = initialIndex
        } else {
            // Otherwise keep the current index while it is still valid. For example, a selected 3
            // with only 2 attributes falls back to the initial focus.
            val initialIndex =
                checkTargetAttributeIndex(
                    currentAttributeIndex,
                    homeCourseRepository.homeCourseComposeData
                        ?.coursePackageResponse,
                )
            _selectedPackageAttributeIndex.value = initialIndex
        }
    }

    fun onPackageAttributeTabSelected(index: Int) {
        // Missing data, an out-of-range index or the already selected tab all return without
        // changing anything.
        val uiData = homeCourseRepository.homeCourseComposeData ?: return
        val coursePackageResponse = uiData.coursePackageResponse ?: return
        val attributes = coursePackageResponse.packageAttributes ?: return
        if (index !in attributes.indices) return
        if (index == _selectedPackageAttributeIndex.value) return
        // 更新选中的属性页索引
        _selectedPackageAttributeIndex.value = index
        // Builds the package-tab state for the new attribute from the cached compose data, without
        // a new request.
        val successState = uiData.toHomeCourseStateCoursePackageSuccess(index)
        // 获取当前新属性页下的包列表状态
        val tableState = successState.coursePackageState.let { packageState ->
            val defaultIndex = rememberedPackageTabIndexByAttr[index] ?: packageState.selectPackageIndex
            // Clamped to the package range. With 3 packages, a remembered 5 becomes 2. With no
            // packages the upper bound is forced to 0, so coerceIn never receives a max below its
            // min.
            val safeIndex = defaultIndex
                .coerceIn(0, (packageState.packages.size - 1).coerceAtLeast(0))

            // The clamped value is stored back so later reads match what is shown.
            rememberedPackageTabIndexByAttr[index] = safeIndex
            packageState.copy(selectPackageIndex = safeIndex)
        }
        // Writes straight into the helper's package state so the package tabs switch at once.
        aPIRequestCase.loadHomePackageState.value = HomePackageState.Success(tableState)
    }

    fun getLastSelectedPackageIndex(state: CoursePackageState): Int {
        // -1 stands for no remembered tab under the current attribute, in which case the state's
        // own selection is returned.
        val ref =
            rememberedPackageTabIndexByAttr[currentAttributeIndex]
                ?: -1
        return if (ref == -1) state.selectPackageIndex else ref
    }

    fun onCoursePackageTabSelected(index: Int) {
        val attrIndex = _selectedPackageAttributeIndex.value
        val selectedAttribute = homeCourseRepository.homeCourseComposeData
            ?.coursePackageResponse
            ?.packageAttributes
            ?.getOrNull(attrIndex)
        val packages = selectedAttribute?.packages ?: emptyList()
        // Indices outside the current attribute's package list are ignored and not reported.
        if (index !in packages.indices) return
        rememberedPackageTabIndexByAttr[attrIndex] = index
        reportSwitchPackage(index)
    }

    fun checkTargetAttributeIndex(desiredTab: Int, repositoryData: CoursePackageResponse?): Int {
        // When the response or its attribute list is null, the range is empty, so any desired tab
        // fails the check and the fallback is used.
        val repoOK = desiredTab in (repositoryData?.packageAttributes?.indices ?: IntRange.EMPTY)
        // Fallback is the response's initial focus, or 0 without a response.
        return if (repoOK) desiredTab else (repositoryData?.initialFocusedAttributeIndex() ?: 0)
    }

    /**************数据清理并重置选中的属性页*******************/
    fun clearSelectedTabIndex() {
        // Full reset plus -1, so the next tab refresh picks the initial focus instead of
        // revalidating the old selection.
        onCleared()
        _selectedPackageAttributeIndex.value = -1
    }
}
