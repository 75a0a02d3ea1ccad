package com.melberix.lunar.homecourse.ui

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.compose.mvi.MVIContent
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.compose.screen.main.course.component.CourseToStudyTip
import com.melberix.lunar.compose.screen.main.course.component.CoursePageExceptionPad
import com.melberix.lunar.compose.screen.main.course.component.PackageAttributeModule
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.databinding.FragmentHomeCoursePadBinding
import com.melberix.lunar.homecourse.ui.adapter.CoursePackageAdapter
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CoursePackageState
import com.melberix.lunar.homecourse.vm.state.FunAreaCardState
import com.melberix.lunar.homecourse.vm.state.LastStudyPopState
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.router
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.prinetia.xzz.utils.NetworkHelper

class HomeCoursePadFragment : HomeCourseBaseFragment() {

    @JvmField
    var binding: FragmentHomeCoursePadBinding? = null

    override fun setCoursePackageData(state: CoursePackageState) {
        super.setCoursePackageData(state)
        binding?.run {
            val tabSize = state.packages.size
            // An empty package list leaves the previous tabs and adapter untouched rather than
            // clearing them.
            if (tabSize <= 0) return
            stlCourseTab.setOnTabSelectV2Listener { position ->
                vm.onCoursePackageTabSelected(position)
            }
            // Keeping every package page alive avoids reloading a page's course list when
            // switching tabs, at the cost of holding all of them in memory.
            vpCourseContent.offscreenPageLimit = tabSize
            // A fresh adapter is built on every delivery, so pages from an earlier package list
            // are never reused.
            pageAdapter = CoursePackageAdapter(childFragmentManager)
            vpCourseContent.adapter = pageAdapter
            pageAdapter?.fms = state.packages.toMutableList()
            stlCourseTab.viewPager = vpCourseContent, state.packages.toTypedArray()
            // The pager and the tab strip are both set to the same index so the highlighted tab
            // matches the shown page.
            val last = vm.getLastSelectedPackageIndex(state)
            vpCourseContent.currentItem = last
            stlCourseTab.currentTab = last
            pageAdapter?.notifyDataSetChanged()
        }
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHomeCoursePadBinding.inflate(inflater, container, false)
        // binding is assigned just above, so it is non-null here.
        return binding!!.root
    }

    override fun initView(view: View?) {
        val packageRefreshing = mutableStateOf(false)

        binding?.run {
            livePadView.setJumpAllLiveCallback {
                vm.sendIntent(HomeCourseIntent.JumpToLive(context, it))
            }
            // A pull always reloads packages from the network, not the cache; the list's own
            // spinner is suppressed because this layout shows its own.
            root.setOnRefreshListener {
                // The flag stays true for the same 1000 ms the header takes to finish, so
                // PackageAttributeModule refreshes all tabs only during the pull.
                packageRefreshing.value = true
                loadData(useCache = false, showSwipeRefreshing = false, forceLoadPackage = true)
                root.finishRefresh(1000)
                root.postDelayed({
                    packageRefreshing.value = false
                }, 1000L)
            }

            composeStateView.setContent {
                MVIContent(vm) { state ->
                    val homeCourseState = state.homeCourseStateFlow.collectAsState()
                    CoursePageExceptionPad(homeCourseState.value) {
                        vm.sendIntent(
                            HomeCourseIntent.CoursePageStateClick(
                                context,
                                homeCourseState.value
                            )
                        )
                    }
                }
            }
            containerPackagesAttribute.setContent {
                MVIContent(vm = vm) { state ->
                    val packageAttributeToolTab = state.packageAttributeToolTab.collectAsState()
                    val selectedPackageAttributeIndex =
                        state.selectedPackageAttributeIndex.collectAsState()
                    PackageAttributeModule(
                        content = context,
                        dataList = packageAttributeToolTab.value,
                        isRefreshAll = packageRefreshing.value,
                        selectTabPosition = selectedPackageAttributeIndex.value,
                        onTabSelected = { index, _ ->
                            childFragmentManager.fragments.forEach { fragment ->
                                if (fragment is CourseListBaseFragment) {
                                    fragment.needScrollToPosition = true
                                }
                            }
                            vm.onPackageAttributeTabSelected(index)
                        },
                        onAllCoursesClick = {
                            if (!NetworkHelper.isConnect(context)) {
                                toastError(R.string.network_error)
                            } else {
                                routerImmediate(context, Uri.parse("/course/all-package"))
                            }
                            SensorsCustomReport.reportClassScheduleClick()
                        }
                    )
                }
            }

            ivLastUnlock.click {
                updateLatestUnlockState(false)
                vm.sendIntent(HomeCourseIntent.ScrollToLatestUnlockCourse())
            }

            stvLeftShadow.visibility = View.GONE
            stvRightShadow.visibility = View.GONE
            // A shadow shows only on a side where the tab strip has more content to scroll to; -1
            // checks leftward, 1 rightward.
            stlCourseTab.setOnScrollChangeListener { v, _, _, _, _ ->
                val canScroll = v.canScrollHorizontally(-1)
                val canScrollRight = v.canScrollHorizontally(1)
                stvLeftShadow.visibility = if (canScroll) View.VISIBLE else View.GONE
                stvRightShadow.visibility = if (canScrollRight) View.VISIBLE else View.GONE
            }
        }
    }

    override fun showInitUIState(state: CourseStatusState) {
        binding?.run {
            when (state) {
                CourseStatusState.SUCCESS -> {
                    setContentVisible(true)
                    switchTabBg(true)
                    vCourseErrorBg.visibility = View.GONE
                    composeStateView.visibility = View.GONE
                }
                // These states hide the course content and centre the state view over the whole
                // parent.
                CourseStatusState.LOADING,
                CourseStatusState.NetworkException,
                CourseStatusState.NOT_LOGIN -> {
                    setContentVisible(false)
                    vCourseErrorBg.visibility = View.GONE
                    composeStateView.visibility = View.VISIBLE
                    // Constraints are changed in place and the params reassigned so the view lays
                    // out again; with other layout params, nothing is moved.
                    val params = composeStateView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        verticalBias = 0.5f
                        composeStateView.layoutParams = this
                    }
                }
                else -> {
                    // Content is made visible first, then the tab strip is made INVISIBLE, not
                    // GONE, so it still takes its space while the pager and shadows are hidden.
                    setContentVisible(true)
                    stlCourseTab.visibility = View.INVISIBLE
                    stvLeftShadow.visibility = View.GONE
                    stvRightShadow.visibility = View.GONE
                    vpCourseContent.visibility = View.GONE
                    switchTabBg(false)

                    vCourseErrorBg.visibility = View.VISIBLE
                    composeStateView.visibility = View.VISIBLE
                    val params = composeStateView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.apply {
                        leftToLeft = R.id.bsl
                        topToTop = R.id.bsl
                        endToEnd = R.id.bsl
                        bottomToBottom = R.id.bsl
                        verticalBias = 0.3f
                        composeStateView.layoutParams = this
                    }
                }
            }
        }
    }


    /**
     * The selected style uses a more opaque fill and stroke than the unselected one.
     */
    fun switchTabBg(isSelected: Boolean) {
        binding?.run {
            if (isSelected) {
                stvTabBg.shapeBuilder?.setShapeSolidColor(Color.parseColor("#99FFFFFF"))
                    ?.setShapeStrokeColor(Color.parseColor("#b3ffffff"))
                    ?.into(stvTabBg)
            } else {
                stvTabBg.shapeBuilder?.setShapeSolidColor(Color.parseColor("#66FFFFFF"))
                    ?.setShapeStrokeColor(Color.parseColor("#66FFFFFF"))
                    ?.into(stvTabBg)
            }
        }
    }

    /**
     * Shadows also depend on the strip's current scroll position, so they stay hidden when nothing
     * overflows even on success.
     */
    fun setContentVisible(isSuccess: Boolean) {
        binding?.run {
            livePadView.visibility = if (isSuccess) View.VISIBLE else View.GONE
            viewFunArea.visibility = if (isSuccess) View.VISIBLE else View.GONE

            stvTabBg.visibility = if (isSuccess) View.VISIBLE else View.GONE
            stlCourseTab.visibility = if (isSuccess) View.VISIBLE else View.GONE
            val canScroll = stlCourseTab.canScrollHorizontally(-1)
            val canScrollRight = stlCourseTab.canScrollHorizontally(1)
            stvLeftShadow.visibility = if (isSuccess && canScroll) View.VISIBLE else View.GONE
            stvRightShadow.visibility = if (isSuccess && canScrollRight) View.VISIBLE else View.GONE
            vpCourseContent.visibility = if (isSuccess) View.VISIBLE else View.GONE
        }
    }

    override fun setLiveData(state: LiveCardState?, needLogin: Boolean) {
        binding?.livePadView?.setLiveData(state)
    }

    override fun setFunAreaData(state: List<FunAreaCardState>) {
        binding?.run {
            viewFunArea.setData(state)
            viewFunArea.setOnItemClickListener { index ->
                val item = state.getOrNull(index) ?: return@setOnItemClickListener
                // An item with no route shows its warning message instead, and no click is
                // reported.
                if (item.router.isEmpty()) {
                    toastWarn(item.warmMsg)
                } else {
                    context.router(item.router)
                    SensorsCustomReport.reportStudyCenterIconClick(item.typeName)
                }
            }
        }
    }

    /**
     * Each Show replaces the composed content and reports a visit again, so a repeated Show counts
     * as another visit.
     */
    override fun setLastPop(popState: LastStudyPopState) {
        if (popState is LastStudyPopState.Show) { //显示
            binding?.composeLastStudy?.apply {
                setContent {
                    MVIContent(vm = vm) {
                        CourseToStudyTip(
                            mainTitle = popState.courseName,
                            isToGrade = popState.isLastStudy,
                            confirmClickBlock = {
                                vm.sendIntent(HomeCourseIntent.JumpToLastStudy(context))
                                SensorsCustomReport.reportPopClick(
                                    popName = if (popState.isLastStudy) "继续学习" else "落课提醒",
                                    buttonName = "确认按钮",
                                    courseId = popState.courseId.toString(),
                                    courseName = popState.courseName
                                )
                            },
                            closeClickBlock = {
                                vm.closeLastStudyPop(isKeep = false)
                                SensorsCustomReport.reportPopClick(
                                    popName = if (popState.isLastStudy) "继续学习" else "落课提醒",
                                    buttonName = "关闭按钮",
                                    courseId = popState.courseId.toString(),
                                    courseName = popState.courseName
                                )
                            },
                        )
                    }
                }
                visibility = View.VISIBLE
                SensorsCustomReport.reportPopVisit(
                    popName = if (popState.isLastStudy) "继续学习" else "落课提醒",
                    courseId = popState.courseId.toString(),
                    courseName = popState.courseName
                )
            }
        } else { //隐藏
            // Hiding only changes visibility; the last composed content is kept.
            binding?.composeLastStudy?.visibility = View.GONE
        }
    }
    override fun showLatestUnlock(needShow: Boolean) {
        binding?.ivLastUnlock?.visibility = if (needShow) View.VISIBLE else View.GONE
    }
}
