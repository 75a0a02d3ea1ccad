package com.melberix.lunar.homecourse.ui

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.compose.mvi.MVIContent
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.compose.screen.main.course.component.CourseToStudyTip
import com.melberix.lunar.compose.screen.main.course.component.CoursePageStatus
import com.melberix.lunar.compose.screen.main.course.component.PackageAttributeModule
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.databinding.FragmentHomeCourseBinding
import com.melberix.lunar.homecourse.ui.adapter.CoursePackageAdapter
import com.melberix.lunar.homecourse.ui.adapter.FunctionAreaAdapter
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CoursePackageState
import com.melberix.lunar.homecourse.vm.state.FunAreaCardState
import com.melberix.lunar.homecourse.vm.state.LastStudyPopState
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.router
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuBarUtils
import com.prinetia.xzz.utils.NetworkHelper

class HomeCourseFragment : HomeCourseBaseFragment(){
    var binding: FragmentHomeCourseBinding? = null;

    var areaAdapter: FunctionAreaAdapter ?= null

    override fun setCoursePackageData(state: CoursePackageState) {
        super.setCoursePackageData(state)
        val fms = state.packages
        // An empty package list returns early, which leaves the previous pager, adapter and tab
        // listener as they were.
        if (fms.size <= 0) {
            return
        }
        binding?.let {
            // 注册tab选中的回调监听事件
            it.stlCourseTab.setOnTabSelectV2Listener { position ->
                vm.onCoursePackageTabSelected(position)
            }

            // Keeps every package page attached, so switching tabs does not rebuild a page. A list
            // of 4 packages gives a limit of 4.
            it.vpCourseContent.setOffscreenPageLimit(fms.size)
            // A new adapter is built on every call, and its page list is filled after it is
            // attached. notifyDataSetChanged at the end makes the pager read that list.
            pageAdapter = CoursePackageAdapter(this.childFragmentManager)
            it.vpCourseContent.adapter = pageAdapter
            pageAdapter?.fms = fms.toMutableList()
            it.stlCourseTab.setViewPager(
                it.vpCourseContent,
                fms.toTypedArray(),
            )
            // The pager and the tab strip are given the same index so that they agree.
            val currentItemIndex = vm.getLastSelectedPackageIndex(state)
            it.vpCourseContent.setCurrentItem(currentItemIndex)
            it.stlCourseTab.currentTab = currentItemIndex
            pageAdapter?.notifyDataSetChanged()
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHomeCourseBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so it is non-null here.
        return binding!!.root
    }

    override fun initView(view: View) {
        /**
         * 套餐列表是否正在刷新
         */
        var packageRefreshing by mutableStateOf(false)
        // packageRefreshing is a Compose state held in a local. The refresh listener and the
        // setContent lambda both capture the same instance, so a write here recomposes
        // PackageAttributeModule.
        binding?.run {
            // Top padding of the status bar height keeps the content below the status bar.
            clContainer.padding(0, CuBarUtils.getStatusBarHeight(), 0, 0)
            liveView.setJumpAllLiveCallback {
                vm.sendIntent(HomeCourseIntent.JumpToLive(context, it))
            }
            root.setOnRefreshListener {
                packageRefreshing = true
                // A pull to refresh reloads only the packages. The live card and course status are
                // not reloaded.
                loadData(needRefreshLive = false, needRefreshCourseStatus = false, needRefreshPackage = true)
                // The refresh indicator is closed after a fixed 1000 ms, whether or not loadData
                // has finished.
                root.finishRefresh(1000)
                // This is reset after the same 1000 ms, so PackageAttributeModule shows
                // isRefreshing for as long as the indicator is open.
                root.postDelayed({
                    packageRefreshing = false
                }, 1000)
            }
            composeStateView.setContent {
                MVIContent(vm, {
                    val state = it.homeCourseStateFlow.collectAsState()
                    CoursePageStatus(state = state.value) {
                        vm.sendIntent(
                            HomeCourseIntent.CoursePageStateClick(
                                context,
                                state.value
                            )
                        )
                    }
                })
            }
            containerPackagesAttribute.setContent {
                MVIContent(vm, {
                    val packages = it.packageAttributeToolTab.collectAsState()
                    val selected = it.selectedPackageAttributeIndex.collectAsState()
                    PackageAttributeModule(
                        context = context,
                        fms = packages.value,
                        isRefreshing = packageRefreshing,
                        tabIndex = selected.value,
                        selectTab = { currentTabIndex, _ ->
                            childFragmentManager.fragments.forEach { fragment ->

                                if (fragment is CourseListBaseFragment) {
                                    // Every course list child is flagged to scroll before the view
                                    // model learns the new attribute tab.
                                    fragment.needScrollToPosition = true
                                }
                            }
                            vm.onPackageAttributeTabSelected(currentTabIndex)

                        },
                        onMoreClick = {
                            if (NetworkHelper.isConnect(context)){
                                // The route opens only while a network is connected. Otherwise an
                                // error toast is shown. The click report is sent in both cases.
                                context.routerImmediate(Uri.parse("/course/all-package"))
                            } else {
                                toastError(R.string.error_network)
                            }
                            SensorsCustomReport.reportClassScheduleClick()
                        })
                })
            }
            // The unlock button is hidden before the scroll intent is sent.
            ivLastUnlock.click {
                updateLatestUnlockState(false)
                vm.sendIntent(HomeCourseIntent.ScrollToLatestUnlockCourse())
            }
            // The shadows start hidden until the tab strip first reports a scroll.
            stvLeftShadow.isVisible = false
            stvRightShadow.isVisible = false
            // 处理拉伸tab后 阴影出现
            stlCourseTab.setOnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                val tabCanScrolLeft = scrollView.canScrollHorizontally(-1)
                val tabCanScrolRight = scrollView.canScrollHorizontally(1)
                stvLeftShadow.isVisible = tabCanScrolLeft
                stvRightShadow.isVisible = tabCanScrolRight
            }
        }
    }

    override fun showInitUIState(state: CourseStatusState) {
        binding?.run {
            when (state) {
                CourseStatusState.LOADING -> {
                    setContentVisible(false)
                    vCourseErrorBg.isVisible = false
                    composeStateView.isVisible = true
                    // The state view is centred on the parent. If the params are not
                    // ConstraintLayout params, the constraints are left unchanged. Assigning
                    // layoutParams back applies the new constraints.
                    val layoutParams = composeStateView.layoutParams
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        it.verticalBias = 0.5f
                        composeStateView.layoutParams  = it
                    }
                }
                CourseStatusState.SUCCESS -> {
                    setContentVisible(true)
                    switchTabBg(true)
                    vCourseErrorBg.isGone = true
                    composeStateView.isGone = true
                }
                CourseStatusState.NetworkException -> {
                    setContentVisible(false)
                    vCourseErrorBg.isGone = true
                    composeStateView.isVisible = true
                    val layoutParams = composeStateView.layoutParams
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        it.verticalBias = 0.5f
                        composeStateView.layoutParams  = it
                    }
                }
                CourseStatusState.NOT_LOGIN -> {
                    setContentVisible(false)
                    vCourseErrorBg.isGone = true
                    composeStateView.isVisible = true
                    val layoutParams = composeStateView.layoutParams
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        it.verticalBias = 0.5f
                        composeStateView.layoutParams  = it
                    }
                }
                else -> {
                    // The content is shown first, then the tab strip and pager are hidden again.
                    // Only the header, ribbon and live card remain in this state.
                    setContentVisible(true)
                    // Invisible rather than gone, so the tab strip keeps its space and the views
                    // laid out against it do not move.
                    stlCourseTab.isInvisible = true
                    stvLeftShadow.isVisible = false
                    stvRightShadow.isVisible = false
                    vpCourseContent.isVisible = false
                    switchTabBg(false)
                    vCourseErrorBg.isVisible = true
                    composeStateView.isVisible = true
                    val layoutParams = composeStateView.layoutParams
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        // Unlike the centred states, the state view here is anchored to
                        // cl_container at 30% height, so the header, ribbon and live card above it
                        // stay visible.
                        it.leftToLeft = R.id.cl_container
                        it.topToTop = R.id.cl_container
                        it.endToEnd = R.id.cl_container
                        it.bottomToBottom = R.id.cl_container
                        it.verticalBias = 0.3f
                        composeStateView.layoutParams  = it
                    }
                }
            }
        }
    }

    fun switchTabBg(visible: Boolean) {
        binding?.let {
            // parseColor reads #AARRGGBB, so all four colours are white. The visible style uses
            // alpha 0x99 and 0xB3, and the dimmed style uses 0x66. If shapeBuilder is null,
            // nothing changes.
            if (visible) it.stvTabBg.shapeBuilder
                ?.setShapeSolidColor(Color.parseColor("#99FFFFFF"))
                ?.setShapeStrokeColor(Color.parseColor("#b3ffffff"))
                ?.into(it.stvTabBg)
            else it.stvTabBg.shapeBuilder
                ?.setShapeSolidColor(Color.parseColor("#66FFFFFF"))
                ?.setShapeStrokeColor(Color.parseColor("#66FFFFFF"))
                ?.into(it.stvTabBg)
        }
    }

    fun setContentVisible(visible: Boolean){
        binding?.run {
            ivHeadIc.isVisible = visible
            tvHomeCourseHead.isVisible = visible
            rvRibbon.isVisible = visible
            liveView.isVisible = visible
            stvTabBg.isVisible = visible
            stlCourseTab.isVisible = visible
            // The shadows follow the strip's current scroll range, and both are off whenever the
            // content is hidden.
            val canScrollLeft = stlCourseTab.canScrollHorizontally(-1)
            val canScrollRight = stlCourseTab.canScrollHorizontally(1)
            stvLeftShadow.isVisible = visible && canScrollLeft
            stvRightShadow.isVisible = visible && canScrollRight
            vpCourseContent.isVisible = visible
        }
    }

    override fun setLiveData(data: LiveCardState?, haveLiveData: Boolean) {
        binding?.run {
            liveView?.setLiveData(data,haveLiveData)
        }
    }
    override fun setFunAreaData(state: List<FunAreaCardState>) {
        areaAdapter = FunctionAreaAdapter(state.toMutableList())
        // getOrNull means a position outside the list passes null to both the router and the
        // report instead of throwing.
        areaAdapter?.setOnItemClickListener { _, _, position ->
            context.router(state.getOrNull(position)?.router)
            val bean = state.getOrNull(position)
            SensorsCustomReport.reportStudyCenterIconClick(bean?.typeName)
        }
        binding?.run {
            //创建布局管理
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // With stackFromEnd, items are laid out from the end edge, so a short list sits
            // against the end.
            layoutManager.stackFromEnd =  true
            //设置布局管理器
            rvRibbon.layoutManager = layoutManager
            rvRibbon.adapter = areaAdapter
        }

    }

    override fun setLastPop(popState: LastStudyPopState) {
        when(popState){
            // Any state other than Show hides the popup.
            !is LastStudyPopState.Show -> {
                binding?.composeLastStudy?.isGone = true
            }
            is LastStudyPopState.Show -> {
                binding?.composeLastStudy?.apply {
                    setContent {
                        MVIContent(vm, {
                            CourseToStudyTip(
                                title = popState.courseName,
                                isLastStudy = popState.isLastStudy,
                                onBtnClick = {
                                    vm.sendIntent(HomeCourseIntent.JumpToLastStudy(this@HomeCourseFragment.context))
                                    SensorsCustomReport.reportPopClick(
                                        popText = if (popState.isLastStudy) "继续学习" else "落课提醒",
                                        popClickArea = "确认按钮",
                                        courseId = popState.courseId.toString(),
                                        courseName = popState.courseName
                                    )
                                },
                                onCloseClick = {
                                    vm.closeLastStudyPop(false)
                                    SensorsCustomReport.reportPopClick(
                                        popText = if (popState.isLastStudy) "继续学习" else "落课提醒",
                                        popClickArea = "关闭按钮",
                                        courseId = popState.courseId.toString(),
                                        courseName = popState.courseName
                                    )
                                }
                            )
                        })
                    }
                    isVisible = true
                    // A visit is reported every time a Show state arrives, so repeated Show states
                    // are reported more than once.
                    SensorsCustomReport.reportPopVisit(
                        popText = if (popState.isLastStudy) "继续学习" else "落课提醒",
                        courseId = popState.courseId.toString(),
                        courseName = popState.courseName
                    )
                }
            }
        }

    }

    override fun showLatestUnlock(show: Boolean) {
        binding?.ivLastUnlock?.isVisible = show
    }
}
