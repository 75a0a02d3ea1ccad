/*
 * Runs the learning-center network loads for a HomeCourseViewModel and turns each repository
 * result into values on flows that the UI observes. Every load method calls a repository with a
 * success callback and a failure callback. Screen-wide status goes to homeCourseStateFlow. Each
 * course list gets its own pair of flows, cached by attribute index and package index and created
 * on first request by either a loader or a getter. State flows are assigned directly, and
 * shared-flow emissions are launched in the view model's scope.
 */
package com.melberix.lunar.homecourse.vm.case_

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.homecourse.model.CourseListRepository
import com.melberix.lunar.homecourse.model.CourseRecordLiveRepository
import com.melberix.lunar.homecourse.model.CourseSourceEggRepository
import com.melberix.lunar.homecourse.model.HomeCourseRepository
import com.melberix.lunar.homecourse.model.LastStudyRepository
import com.melberix.lunar.homecourse.model.LivePopRepository
import com.melberix.lunar.homecourse.ui.ext.checkAppendFragmentToUrl
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CourseSourceEggTagState
import com.melberix.lunar.homecourse.vm.state.HomeCourseListState
import com.melberix.lunar.homecourse.vm.state.HomeFunAreaState
import com.melberix.lunar.homecourse.vm.state.HomeLiveState
import com.melberix.lunar.homecourse.vm.state.HomePackageState
import com.melberix.lunar.homecourse.vm.state.PopLiveState
import com.melberix.lunar.homecourse.vm.state.toHomeCourseListStateSuccess
import com.melberix.lunar.homecourse.vm.state.toHomeCourseStateCoursePackageSuccess
import com.melberix.lunar.homecourse.vm.state.toHomeCourseStateFunAreaSuccess
import com.melberix.lunar.homecourse.vm.state.toHomeCourseStateLiveSuccess
import com.melberix.lunar.router
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuLog
import com.prinetia.xzz.utils.NetworkHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 学习中心（课程） - 网络请求相关逻辑
 */
class APIRequestCase(
    val vm: HomeCourseViewModel,
    val handleLastStudyLogicCallback: ((firstOpenAttributeIndex: Int?, firstPackageIndex: Int?) -> Unit)?
) {

    /**
     * Keys have the form "attributeIndex_packageIndex". The shown code never removes entries, so
     * there is one entry for each combination that has ever been requested.
     */
    private val _courseListStateComposeList = linkedMapOf<String, CourseListStateCompose>()
    val homeCourseStateFlow = MutableStateFlow(CourseStatusState.LOADING)
    /**
     * Built with the default constructor, so it has no replay: a live-card result emitted while
     * nobody is collecting is dropped, unlike the StateFlows around it.
     */
    val loadLiveState = MutableSharedFlow<HomeLiveState>()
    val loadFunAreaState = MutableStateFlow<HomeFunAreaState>(HomeFunAreaState.None)
    val loadHomePackageState = MutableStateFlow<HomePackageState>(HomePackageState.None)
    /**
     * Set to true only while the recorded-live request is in flight, and cleared in both of its
     * callbacks.
     */
    val loadingState = MutableStateFlow(false)
    val sourceEggTagState = MutableSharedFlow<CourseSourceEggTagState>()
    val loadPopLiveState = MutableSharedFlow<PopLiveState>()

    /**
     * Holds one package's card list together with that list's own load status, separate from the
     * screen-wide homeCourseStateFlow.
     */
    data class CourseListStateCompose(
        val courseListState: MutableSharedFlow<HomeCourseListState>,
        val loadingState: MutableStateFlow<CourseStatusState>
    )

    private fun getCourseListStateCompose(
        packageAttributeIndex: Int,
        packageIndex: Int
    ): CourseListStateCompose {
        // For example, attribute 1 and package 3 give the key "1_3".
        val key = "${packageAttributeIndex}_${packageIndex}"
        if (!_courseListStateComposeList.containsKey(key)) {
            // The list flow is declared as a SharedFlow but backed by a StateFlow that starts at
            // Loading, so a late collector still gets the latest list. The status starts at EMPTY,
            // not LOADING.
            _courseListStateComposeList[key] = CourseListStateCompose(
                MutableStateFlow<HomeCourseListState>(HomeCourseListState.Loading),
                MutableStateFlow(CourseStatusState.EMPTY)
            )
        }
        // Safe to assert non-null because the entry was inserted just above if it was missing.
        return _courseListStateComposeList[key]!!
    }

    /**
     * 获取课包数据、趣味入口、直播卡片数据
     */
    fun loadHomeCourseCompose(
        repository: HomeCourseRepository,
        intent: HomeCourseIntent.LoadComposeData,
        resultCallback: ((Boolean, Boolean) -> Unit)?
    ) {
        // When showLoading is false, the screen keeps its current status during a silent refresh.
        if (intent.showLoading) {
            homeCourseStateFlow.value = CourseStatusState.LOADING
        }

        // This start mark is closed by trackNetLoadFinish in both the success and the failure
        // callbacks.
        SensorsTimerReport.trackNetLoadStart("learning_center_package")
        repository.getHomeCourseComposeData(
            {
                SensorsTimerReport.trackNetLoadFinish(
                    "learning_center_package",
                    extraParams = hashMapOf("status" to "success")
                )
                // 状态切换为展示
                homeCourseStateFlow.value = CourseStatusState.SUCCESS

                // 处理课直播卡片数据
                vm.viewModelScope.launch {
                    // Launched in a coroutine because emit suspends and the callback is not a
                    // suspend context.
                    loadLiveState.emit(
                        it.toHomeCourseStateLiveSuccess(intent.showLoading)
                    )
                }

                // 处理趣味入口数据
                loadFunAreaState.value = it.toHomeCourseStateFunAreaSuccess()

                // 处理课包数据
                val targetAttributeIndex =
                    vm.checkTargetAttributeIndex(intent.packageAttributeIndex, it.coursePackageResponse)
                // getOrNull gives null when the index is out of range, and that null counts as an
                // empty package list below.
                val packageAttribute =
                    it.coursePackageResponse?.packageAttributes?.getOrNull(targetAttributeIndex)

                // Branch order is: the user has courses, then the course is unsubscribed, then
                // everything else. Each branch may overwrite the SUCCESS status set just above.
                if (it.coursePackageResponse?.hasCourse() == true) {
                    // 优先判断课包区域
                    if (packageAttribute?.packages.isNullOrEmpty()) {
                        // Courses exist but the chosen attribute has no packages, so SUCCESS is
                        // replaced with a data-exception status and no package state is published.
                        homeCourseStateFlow.value = CourseStatusState.CourseDataException
                    } else {
                        // loadHomePackageState is only updated on this path, so the other branches
                        // leave the previous package data in place.
                        loadHomePackageState.value =
                            it.toHomeCourseStateCoursePackageSuccess(targetAttributeIndex)
                    }
                } else if (it.coursePackageResponse?.isUnsubscribedCourse() == true) {
                    // With no study-plan route there is nowhere to send the user, so this case is
                    // treated like having no course.
                    if (it.coursePackageResponse?.studyPlanRoute.isNullOrEmpty()) {
                        homeCourseStateFlow.value = CourseStatusState.NoCourseAndPlan
                    } else {
                        if (it.coursePackageResponse?.hadStudyPlan == true) {
                            // 有计划前往查看
                            homeCourseStateFlow.value = CourseStatusState.ToCheckPlan
                            SensorsCustomReport.reportStudyPlanVisit("学习中心", true)
                        } else {
                            // 无计划前往定制计划
                            homeCourseStateFlow.value = CourseStatusState.ToCustomizedPlan
                            SensorsCustomReport.reportStudyPlanVisit("学习中心", false)
                        }
                    }
                } else {
                    // 其他情况
                    homeCourseStateFlow.value = CourseStatusState.NoCourseAndPlan
                }

                // The first flag means success. The second flag is true only on the 401 failure
                // below.
                resultCallback?.invoke(true, false)

                // The flag is cleared before reporting, so the appear event fires once per time
                // needReportAppear is set, whichever callback runs first.
                if (vm.needReportAppear) {
                    vm.needReportAppear = false
                    SensorsCustomReport.reportStudyCenterAppear(
                        packageAttribute?.packages?.toMutableList()
                    )
                }
            },
            { code, msg ->
                SensorsTimerReport.trackNetLoadFinish(
                    "learning_center_package",
                    extraParams = hashMapOf("status" to "fail", "error_msg" to msg)
                )

                // The error code is compared as the string "401". Only this code maps to the
                // not-logged-in state and skips the error status and toasts.
                if (code == "401") {
                    homeCourseStateFlow.value = CourseStatusState.NOT_LOGIN
                    resultCallback?.invoke(false, true)
                } else {
                    // Without showError the screen keeps whatever status it had before the failed
                    // refresh.
                    if (intent.showError) {
                        homeCourseStateFlow.value = CourseStatusState.NetworkException
                    }

                    if (intent.showToast) {
                        // The toast text depends on current connectivity: the network message when
                        // offline, otherwise the server-exception message.
                        if (!NetworkHelper.isConnect(MainApplication.context)) {
                            toastError(R.string.network_error)
                        } else {
                            toastError(R.string.server_exception)
                        }
                    }

                    resultCallback?.invoke(false, false)
                }

                // On failure there is no fresh response, so this reads the repository's
                // homeCourseComposeData and uses the raw intent index instead of the checked
                // target index.
                if (vm.needReportAppear) {
                    vm.needReportAppear = false
                    SensorsCustomReport.reportStudyCenterAppear(
                        repository.homeCourseComposeData?.coursePackageResponse?.packageAttributes
                            ?.getOrNull(intent.packageAttributeIndex)?.packages?.toMutableList()
                    )
                }
            }
        )
    }

    /**
     * 获取录播数据并跳转
     */
    fun loadCourseRecordLiveData(context: Context?, repository: CourseRecordLiveRepository, roomUuid: String) {

        // Callers can observe this to show a blocking progress indicator until one of the
        // callbacks clears it.
        loadingState.value = true

        repository.getCourseRecordLiveData(roomUuid, {
            loadingState.value = false

            // Priority: a server-provided toast wins, then a router target, and anything else
            // counts as an error.
            if (!it.toastStr.isNullOrEmpty()) {
                toastError(it.toastStr)
            } else if (!it.router.isNullOrEmpty()) {
                // The route is opened with the live-card source label passed through
                // checkAppendFragmentToUrl.
                router(
                    context,
                    checkAppendFragmentToUrl(
                        it.router,
                        "学习中心-直播卡片"
                    )
                )
            } else {
                toastError("获取录播数据异常")
            }
        },{ code, msg ->
            loadingState.value = false
            toastError("获取录播数据异常")
        })
    }

    /**
     * 获取课列表数据
     */
    fun loadCourseList(
        repository: CourseListRepository,
        sourceEggRepository: CourseSourceEggRepository,
        coursePackageResponse: CoursePackageResponse?,
        intent: HomeCourseIntent.LoadCourseListData,
        backToTop: Boolean = false
    ) {
        // The compose is fetched before validation, so even the early return below updates this
        // package's own status flow.
        val courseListStateCompose = getCourseListStateCompose(intent.packageAttributeIndex, intent.packageIndex)
        if (intent.showLoading) {
            courseListStateCompose.loadingState.value = CourseStatusState.LOADING
        }

        val packageIndex = intent.packageIndex
        val packageAttribute = coursePackageResponse?.packageAttributes?.getOrNull(intent.packageAttributeIndex)
        val homePackage = packageAttribute?.packages?.getOrNull(packageIndex)
        // When the package cannot be resolved, no request is made and no load timer is started.
        if (homePackage == null) {
            courseListStateCompose.loadingState.value = CourseStatusState.CourseDataException
            return
        }

        SensorsTimerReport.trackNetLoadStart("learning_center_courselist")
        // A missing termId is sent as 0, and 0 is also reported in the tracking parameters.
        val termId = homePackage.termId ?: 0L
        repository.getCourseListData(
            intent.packageAttributeIndex,
            packageIndex,
            termId,
            false,
            {
                SensorsTimerReport.trackNetLoadFinish(
                    "learning_center_courselist",
                    extraParams = hashMapOf(
                        "package_id" to (homePackage.packageId ?: 0L).toString(),
                        "term_id" to termId.toString(),
                        "status" to "success",
                    )
                )

                // A null or empty card list only changes the status. The list flow is not emitted
                // and keeps its previous value.
                if (it.courseCardItems.isNullOrEmpty()) {
                    // 没数据就是没课
                    courseListStateCompose.loadingState.value = CourseStatusState.NoCourseAndPlan
                } else {
                    // 状态切换为展示
                    courseListStateCompose.loadingState.value = CourseStatusState.SUCCESS

                    vm.viewModelScope.launch {
                        courseListStateCompose.courseListState.emit(
                            it.toHomeCourseListStateSuccess(homePackage)
                        )
                    }
                }

                // Runs on every successful load, empty or not, after the status has been set.
                handleLastStudyLogicCallback?.invoke(intent.packageAttributeIndex, intent.packageIndex)

                SensorsTimerReport.trackPageLoadFinish(
                    "learning_center_courselist",
                    extraParams = hashMapOf("status" to "success")
                )

                // Receives the same response object, so the source-egg step later changes these
                // card items in place.
                doFetchCourseSourceEgg(
                    sourceEggRepository,
                    termId,
                    it,
                    intent.packageAttributeIndex,
                    intent.packageIndex
                )
            },
            { code, msg ->
                SensorsTimerReport.trackNetLoadFinish(
                    "learning_center_courselist",
                    extraParams = hashMapOf(
                        "package_id" to (homePackage.packageId ?: 0L).toString(),
                        "term_id" to termId.toString(),
                        "status" to "fail",
                        "error_msg" to msg,
                    )
                )

                // As on the screen-level load, the package status changes only when showError is
                // requested.
                if (intent.showError) {
                    courseListStateCompose.loadingState.value = CourseStatusState.NetworkException
                }

                // The toast text again depends on connectivity: the network message when offline,
                // otherwise the server-exception message.
                if (intent.showToast) {
                    if (!NetworkHelper.isConnect(MainApplication.context)) {
                        toastError(R.string.network_error)
                    } else {
                        toastError(R.string.server_exception)
                    }
                }

                // The failure path neither calls handleLastStudyLogicCallback nor fetches source
                // eggs.
                SensorsTimerReport.trackPageLoadFinish(
                    "learning_center_courselist",
                    extraParams = hashMapOf("status" to "fail", "error_msg" to msg)
                )
            }
        )
    }

    /**
     * 获取源码蛋
     */
    private fun doFetchCourseSourceEgg(
        sourceEggRepo: CourseSourceEggRepository,
        termId: Long,
        homeCourseResponse: HomeCourseResponse,
        packageAttributeIndex: Int,
        packageIndex: Int
    ) {
        // Failures are only logged. Cards keep whatever sourceEgg they had, and no tag state is
        // emitted.
        sourceEggRepo.getCourseSourceEggList(
            termId,
            {
                // Maps a course id to the egg matched for it, and is published for the whole
                // package once filled.
                val tagCourseEgg = hashMapOf<Long, CourseEggData>()
                // Each card takes the first egg whose courseId equals any of its courses' ids. For
                // example, a card with courses 10 and 11 and eggs for 11 and 20 takes the egg for
                // 11.
                homeCourseResponse.courseCardItems?.forEach { cardItem ->
                    val courseEggData = it.find { courseEgg ->
                        // 匹配不上该卡片课程的源码蛋直接过滤掉，不要显示
                        cardItem.courses?.filter { course ->
                            course.courseId == courseEgg.courseId?.toLong()
                        }.isNullOrEmpty().not()
                    }

                    // Only matched eggs that carry a courseId are added to the tag map.
                    if (courseEggData?.courseId != null) {
                        tagCourseEgg[courseEggData.courseId.toLong()] = courseEggData
                    }

                    // Assigned even when there is no match, so a card that no longer matches has
                    // its earlier egg set to null.
                    cardItem.sourceEgg = courseEggData
                }

                // Emits only when at least one card matched. Cards are changed in place either
                // way.
                if (tagCourseEgg.isNotEmpty()) {
                    vm.viewModelScope.launch {
                        sourceEggTagState.emit(CourseSourceEggTagState(packageAttributeIndex, packageIndex, tagCourseEgg))
                    }
                }
            },
            { code, msg ->
                CuLog.d("获取源码蛋异常 code: $code, msg: $msg")
            }
        )
    }

    /**
     * 获取上次学习记录
     */
    fun loadLastStudy(repository: LastStudyRepository) {
        // The loaded data is not read here. The callback gets null indexes, unlike the per-package
        // call made after a course list loads.
        repository.getLastStudyData {
            handleLastStudyLogicCallback?.invoke(null, null)
        }
    }

    /**
     * 获取直播弹窗
     */
    fun loadLivePop(repository: LivePopRepository) {
        repository.getLivePopData {
            val popLiveState = it?.let {
                // statusV2 values 1, 2 and 4 show the popup, and any other value dismisses it.
                if (it.statusV2 == 1 || it.statusV2 == 2 || it.statusV2 == 4) {
                    // 展示弹窗
                    PopLiveState.Show(it)
                } else {
                    PopLiveState.Dismiss
                }
            } ?: let {
                // 接口数据无返回，走缓存
                repository.dataCache?.let {
                    // With no response, cached repository data is sent as Update. With no cache
                    // either, the popup is dismissed.
                    PopLiveState.Update(it)
                } ?: PopLiveState.Dismiss
            }

            // Launched because emit suspends. Since the flow has no replay, the popup state
            // reaches only active collectors.
            vm.viewModelScope.launch {
                loadPopLiveState.emit(popLiveState)
            }
        }
    }

    /**
     * Creates the package entry when missing, so the UI can start collecting before any load has
     * run.
     */
    fun getLoadCourseStatusState(packageAttributeIndex: Int, packageIndex: Int): MutableStateFlow<CourseStatusState> {
        return getCourseListStateCompose(packageAttributeIndex, packageIndex).loadingState
    }

    /**
     * Returns the StateFlow-backed list flow, which starts at Loading for a package that has not
     * been loaded yet.
     */
    fun getLoadCourseListState(packageAttributeIndex: Int, packageIndex: Int): MutableSharedFlow<HomeCourseListState> {
        return getCourseListStateCompose(packageAttributeIndex, packageIndex).courseListState
    }
}
