/*
 * Base fragment for the home course screen: it turns user actions into intents for
 * HomeCourseViewModel and draws the view model's state flows through abstract hooks that
 * subclasses implement. observeViewModel launches one collector per flow and stores each job in
 * jobs, so calling it again cancels the old collectors first. The collectors only run while the
 * fragment is at least STARTED. Lifecycle callbacks decide when to reload. The live popup is
 * shown, updated or dismissed from popLiveState, and a popup request that arrives while the
 * fragment is not resumed is stored and replayed in onResume.
 */
package com.melberix.lunar.homecourse.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.fragment.BaseViewBindingFragment
import com.melberix.lunar.homecourse.ui.adapter.CoursePackageAdapter
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CoursePackageState
import com.melberix.lunar.homecourse.vm.state.FunAreaCardState
import com.melberix.lunar.homecourse.vm.state.HomeFunAreaState
import com.melberix.lunar.homecourse.vm.state.HomeLiveState
import com.melberix.lunar.homecourse.vm.state.HomePackageState
import com.melberix.lunar.homecourse.vm.state.LastStudyPopState
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.homecourse.vm.state.PopLiveState
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.view.LiveRoomIngPopupView
import com.melberix.lunar.view.LiveRoomIngPopupViewPad
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses draw state through the five abstract hooks, which are called from lifecycleScope
 * collectors.
 */
abstract class HomeCourseBaseFragment() : BaseViewBindingFragment() {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    val vm by lazy {
        ViewModelProvider(this)[HomeCourseViewModel::class.java]
    }
    private var liveRoomIngPopupView: BasePopupView? = null

    var pageAdapter: CoursePackageAdapter? = null

    /**
     * Holds every collector that observeViewModel launched, so cancelAllJob can stop them
     * together.
     */
    private val jobs = mutableListOf<Job>()

    abstract fun showInitUIState(courseUiState: CourseStatusState)
    abstract fun setLiveData(liveBean: LiveCardState?, isInit: Boolean)
    abstract fun setFunAreaData(funAreaBean: List<FunAreaCardState>)
    abstract fun setLastPop(lastPop: LastStudyPopState)
    abstract fun showLatestUnlock(show: Boolean)

    override fun initData() {
        observeViewModel()
    }

    fun loadData(
        refresh: Boolean = true,
        showLoading: Boolean = true,
        withLiveAndPop: Boolean = false
    ) {
        // The tab index is read from the view model at call time, so each reload targets the
        // package tab that is selected now.
        val selectedTabIndex = vm.currentPkgAttributeIndex
        vm.sendIntent(
            HomeCourseIntent.LoadComposeData(
                selectedTabIndex,
                refresh,
                showLoading,
                withLiveAndPop
            )
        )
    }

    fun observeViewModel() {
        // Cancelling first means repeated calls never leave two collectors delivering the same
        // state.
        cancelAllJob()
        jobs += this.lifecycleScope.launch {
            vm.homeCourseStateFlow.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).distinctUntilChanged().collect { courseStatusState ->
                showInitUIState(courseStatusState)
            }
        }

        jobs += this.lifecycleScope.launch {
            // This flow has no distinctUntilChanged, so an equal state emitted again still reaches
            // setLiveData.
            vm.loadLiveState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                if (it is HomeLiveState.Success) {
                    setLiveData(it.liveState, it.isInitLoad)
                }
            }
        }

        jobs += this.lifecycleScope.launch {
            vm.loadFunAreaState.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).distinctUntilChanged().collect {
                if (it is HomeFunAreaState.Success) {
                    setFunAreaData(it.funAreaState)
                }
            }
        }
        jobs += this.lifecycleScope.launch {
            vm.loadHomePackageState.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).distinctUntilChanged().collect {
                if (it is HomePackageState.Success) {
                    setCoursePackageData(it.coursePackageState)
                }
            }
        }

        jobs += this.lifecycleScope.launch {
            // Show builds the popup. Update with statusV2 3 closes it, and any other Update only
            // refreshes the content of a popup already on screen. Every other state dismisses it.
            vm.popLiveState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
                it.run {
                    if (this is PopLiveState.Show) {
                        showLivePopView(livePopBean)
                    } else if (this is PopLiveState.Update) {
                        if(livePopBean.statusV2 == 3){
                            dismissLivePopView()
                        }else{
                            showLivePopView(livePopBean, isOnlyUpdate = true)
                        }
                    } else {
                        dismissLivePopView()
                    }
                }
            }
        }

        jobs += this.lifecycleScope.launch {
            vm.lastStudyState.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).distinctUntilChanged().collect {
                setLastPop(it)
            }
        }

        jobs += this.lifecycleScope.launch {
            vm.showLatestUnlockFLow.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).distinctUntilChanged().collect {
                showLatestUnlock(it)
            }
        }
    }

    // 取消所有协程
    fun cancelAllJob() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Zero means the fragment has not paused yet, which is why the resume check requires a value
     * above zero.
     */
    private var lastPauseTimeMs = 0L
    private var isFirstLoadData = true

    override fun onStart() {
        super.onStart()

        // Page-load timers for both report pages resume here and pause again in onStop.
        SensorsTimerReport.trackPageLoadResume("learning_center_package")
        SensorsTimerReport.trackPageLoadResume("learning_center_courselist")
        // Sends true on start and false in onStop, so timed updates only run while the fragment is
        // started.
        vm.sendIntent(HomeCourseIntent.HandleTimerUpdateDate(true))
    }

    override fun onResume() {
        super.onResume()
        vm.needReportAppear = true
        // The first resume does a full load with refresh and loading shown. Later resumes reload
        // quietly, without live or popup data, only after a long pause: paused at 0 s and resumed
        // at 12 s reloads, while a resume at 5 s does not.
        if (isFirstLoadData) {
            isFirstLoadData = false
            loadData()
        } else {
            val now = System.currentTimeMillis()
            if (lastPauseTimeMs > 0 && now - lastPauseTimeMs > 10 * 1000L) {
                //每次resume，间隔大于10秒，就重新请求数据
                loadData(refresh = false, showLoading = false, withLiveAndPop = false)
            }
            //检查编辑器预加载
            PreloadEditorHelper.checkPreloadEditor()
        }
        // Replays a popup request that showLivePopView stored while the fragment was not resumed.
        mLivePopBean?.let { livePopBean ->
            showLivePopView(livePopBean, mIsOnlyUpdate)
        }
    }

    override fun onPause() {
        super.onPause()
        lastPauseTimeMs = System.currentTimeMillis()

    }

    override fun onStop() {
        super.onStop()
        vm.sendIntent(HomeCourseIntent.HandleTimerUpdateDate(false))
        if (this.activity == CuActivityUtils.getTopActivity()) {


        }
        SensorsTimerReport.trackPageLoadPause("learning_center_package")
        SensorsTimerReport.trackPageLoadPause("learning_center_courselist")
    }

    // 更新最新解锁的状态
    fun updateLatestUnlockState(show: Boolean) {
        // When the fragment is not resumed the value is dropped rather than queued.
        if (isResumed) {
            vm.showLatestUnlockFLow.value = show
        }
    }

    //设置viewpager/刷新页面
    open fun setCoursePackageData(coursePackageState: CoursePackageState) {
        // Marks every child list fragment for a first-time load. Subclasses override this to bind
        // the pages and can call super to keep the marking.
        val fragments = childFragmentManager.fragments
        fragments.forEach {
            if (it is CourseListBaseFragment) {
                it.isFirstLoadData = true
            }
        }
    }


    //切换Tab
    fun changeTab() {
        SensorsCustomReport.reportStudyCentreClick()
    }

    private var mLivePopBean: LivePopBean? = null
    private var mIsOnlyUpdate = false
    /**
     * While not resumed, only the latest request is kept, and it overwrites any earlier one.
     */
    fun showLivePopView(livePopBean: LivePopBean, isOnlyUpdate: Boolean = false) {
        if (!isResumed) {
            mLivePopBean = livePopBean
            mIsOnlyUpdate = isOnlyUpdate
            return
        }
        mLivePopBean = null
        mIsOnlyUpdate = false
        // A new popup is built only for a non-update request when no popup is visible. This stops
        // a second Show from stacking another window on top.
        if (!isOnlyUpdate && liveRoomIngPopupView?.isShow != true) {
            dismissLivePopView()
            // The pad or phone layout is chosen from PadUtil.isPad on the current context.
            liveRoomIngPopupView = if (PadUtil.isPad(requireContext())) {
                LiveRoomIngPopupViewPad(requireContext(), livePopBean)
            } else {
                LiveRoomIngPopupView(requireContext(), livePopBean)
            }

            // Back press, outside touch and drag are all disabled, so the popup stays open until
            // dismissLivePopView runs.
            XPopup.Builder(context)
                .hasNavigationBar(!isPadDevice(context))
                .hasStatusBar(!isPadDevice(context))
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoDismiss(false)
                .hasShadowBg(true)
                .asCustom(liveRoomIngPopupView)
                .show()
            //上报直播弹窗日志曝光
            val statusDesc = if (livePopBean.statusV2 == 2) "直播中" else "直播预告"
            SensorsCustomReport.reportPopVisit(
                statusDesc.toString(),
                livePopBean.courseId?.toString(),
                livePopBean.courseName
            )
        } else {
            // An update with no visible popup is ignored instead of opening a new popup.
            if (liveRoomIngPopupView?.isShow != true) return
            // The local copy lets the nullable mutable property be smart-cast to each popup class.
            when (val liveRoomIngPopupView = liveRoomIngPopupView) {
                is LiveRoomIngPopupViewPad -> {
                    liveRoomIngPopupView.updateData(livePopBean)
                }

                is LiveRoomIngPopupView -> {
                    liveRoomIngPopupView.updateData(livePopBean)
                }
            }
        }

    }

    fun dismissLivePopView() {
        liveRoomIngPopupView?.dismiss()
        // Clearing the reference makes the next show build a fresh popup instance.
        liveRoomIngPopupView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is closed together with the view so it does not stay attached to a view that
        // no longer exists.
        dismissLivePopView()
    }

    /**
     * 监听刷新课程列表事件，清除所有列表的置顶位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCourse(loginEvent: LoginEvent) {
        // /监听是否登录，清除所有列表的置顶位置
        vm.clearSelectedTabIndex()
        // Each child list is flagged to scroll back to its position after the login change.
        val fragments = childFragmentManager.fragments
        fragments.forEach {
            if (it is CourseListBaseFragment) {
                it.needScrollToPosition = true
            }
        }
        // When not resumed, the full load is postponed: resetting isFirstLoadData makes the next
        // onResume run loadData with refresh and loading shown.
        if (isResumed) {
            loadData()
        } else {
            isFirstLoadData = true
        }
    }


}
