/*
 * Base screen for one course-list page: it reads its page index from the arguments, listens to
 * flows on a HomeCourseViewModel owned by the parent fragment, and rebuilds a CourseListAdapter
 * with spacer views and course cards whenever a Success list state arrives. Loading is started
 * from onResume once the view model has a non-negative package attribute index, and repeated
 * quietly after more than 10 seconds paused. Flow collectors are kept in jobs so observeViewModel
 * can cancel and restart them. Subclasses decide how the status header is shown and how to scroll
 * to the last unlocked card.
 */
package com.melberix.lunar.homecourse.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.fragment.BaseViewBindingFragment
import com.melberix.lunar.homecourse.ui.adapter.CourseListAdapter
import com.melberix.lunar.homecourse.ui.ext.convertToTimeStr
import com.melberix.lunar.homecourse.ui.load.Pop
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.CourseCardItemState
import com.melberix.lunar.homecourse.vm.state.HomeCourseListState
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

abstract class CourseListBaseFragment : BaseViewBindingFragment() {
    /**
     * Created in initView and released in onDestroyView; it is null before initView, so every use
     * goes through safe calls.
     */
    var adapter: CourseListAdapter? = null
        private set
    /**
     * Taken from the parent fragment's ViewModelProvider, so sibling list pages share one
     * instance; lazy keeps the first result, so a null from a missing parent stays null and loads
     * and observers then do nothing.
     */
    val vm: HomeCourseViewModel? by lazy {
        parentFragment?.let { ViewModelProvider(it)[HomeCourseViewModel::class.java] }
    }
    /**
     * Stays true until loadData actually sends an intent; both onResume and the
     * selectedPackageAttributeIndex collector check it to start the first load.
     */
    internal var isFirstLoadData = true
    /**
     * Zero means the fragment has not paused yet, and the onResume refresh requires a value above
     * zero.
     */
    private var lastPauseTimeMs: Long = 0
    private var loadingPop: CustomPopup? = null
    var needScrollToPosition = true
    /**
     * Collector jobs started by observeViewModel, kept so cancelAllJob can stop them before new
     * ones start.
     */
    private val jobs = mutableListOf<Job>()
    var currentIndex = 0
        private set
    /**
     * Stays -1 until the first Success list state sets it from the view model.
     */
    var lastUnlockIndex = -1
        private set

    companion object {
        /**
         * 获取替换 fragment
         * @param currentIndex 当前切换的哪个列表该卡片
         */
        fun newInstance(currentIndex: Int): CourseListBaseFragment {
            // The phone or pad subclass is chosen here, and the index is stored under
            // "current_index", which initData reads back.
            return if (isPadDevice()) {
                CourseListPadFragment()
            } else {
                CourseListFragment()
            }.apply {
                arguments = Bundle().apply {
                    putInt("current_index", currentIndex)
                }
            }
        }
    }

    override fun initView(view: View?) {
        // A card click is sent as an intent carrying the course id and its position, together with
        // this page's index and the view model's current package attribute index.
        adapter = CourseListAdapter { courseId, position ->
            // 点击课程列表
            vm?.sendIntent(
                HomeCourseIntent.ClickCourseListItem(
                    context,
                    courseId,
                    currentIndex,
                    position,
                    vm?.currentPkgAttributeIndex
                )
            )
        }
    }

    override fun initData() {
        // Falls back to 0 when there are no arguments; getInt also gives 0 when the key is absent.
        currentIndex = arguments?.getInt("current_index") ?: 0
        // Runs after currentIndex is set, because several flows observed there are keyed by this
        // page's index.
        observeViewModel()
    }

    @SuppressLint("SetTextI18n")
    fun generalHeadView(context: Context, text: String): View {
        return TextView(context).apply {
            this.text = text
            val size = dimen(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_20)
            val drawablePadding = dimen(if (isPadDevice()) R.dimen.pad_dp_4 else R.dimen.dp_4)
            // 获取 Drawable 并设置大小
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_course_time_unlock)
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would not show at this size.
            drawable?.setBounds(0, 0, size, size) // 设置大小
            setCompoundDrawables(drawable, null, null, null) // 设置左侧图标
            compoundDrawablePadding = drawablePadding
            setTextColor(Color.parseColor("#FF71767C"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.sp_14).toFloat())
            gravity = Gravity.CENTER_VERTICAL
            layoutParams =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    val paddingY = dimen(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_6)
                    val paddingX = dimen(if (!isPadDevice()) R.dimen.dp_12 else R.dimen.pad_dp_8)
                    // On phones the bottom margin is zero; on pads it matches the top margin.
                    setMargins(paddingX, paddingY, paddingX, if (isPadDevice()) paddingY else 0)
                }
        }
    }

    fun generalEmptySpaceView(context: Context, height: Int): View {
        return View(context).apply {
            // The height is in pixels, as the dimen values passed by setHomeCourseListData are.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    /**
     * 首次或者选中后拉取数据源
     */
    fun loadData(isShowLoading: Boolean = true, isShowError: Boolean = true, showToast: Boolean = false): Boolean {
        // Returns true only when a view model exists and its index is at least 0; the elvis branch
        // covers a null view model and the final return covers a negative index, which leaves
        // isFirstLoadData true so a later selectedPackageAttributeIndex emission can retry.
        vm?.let {
            val currentPkgAttributeIndex = it.currentPkgAttributeIndex
            if (currentPkgAttributeIndex >= 0) {
                vm?.sendIntent(
                    HomeCourseIntent.LoadCourseListData(
                        currentPkgAttributeIndex,
                        currentIndex,
                        isShowLoading,
                        isShowError,
                        showToast
                    )
                )
                return true
            }
        } ?: return false
        return false
    }

    override fun onResume() {
        super.onResume()

        // Tells the shared view model which page is now in front on every resume.
        vm?.setCurrentSelectPackageIndex(currentIndex)
        if (isFirstLoadData) {
            needScrollToPosition = true
            if (loadData()) {
                isFirstLoadData = false
            }
        } else {
            //判断暂停数据 判断在后台滞留时间是否超过10秒，如果，超过则重新进行刷新。
            val currentTimeMillis = System.currentTimeMillis()
            // Example: paused at 1,000 ms and resumed at 12,500 ms gives 11,500 > 10,000, so the
            // list reloads without the loading or error UI; a pause of exactly 10,000 ms does not
            // reload.
            if (lastPauseTimeMs > 0 && (currentTimeMillis - lastPauseTimeMs) > 10000) {
                loadData(false, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Recorded here so the next onResume can measure how long the page was in the background.
        lastPauseTimeMs = System.currentTimeMillis()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.release()
    }

    /**
     * 根据详情课程状态 重新更新卡片数据
     */
    abstract fun showInitUIState(state: CourseStatusState)

    fun observeViewModel() {
        // Cancelling first keeps repeated calls from stacking duplicate collectors on the same
        // flows.
        cancelAllJob()
        jobs.add(
            lifecycleScope.launch {
                //监听接口加载进度，展示或隐藏loading
                vm?.loadingState?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.distinctUntilChanged()
                    ?.collect {
                        if (it) {
                            // Shows a popup only when none is showing, so repeated true values do
                            // not stack loading dialogs.
                            if (loadingPop?.isShow() != true) {
                                loadingPop = Pop.showLoading(context)
                            }
                        } else {
                            loadingPop?.dismiss()
                        }
                    }
            }
        )
        // The index is read once, so the two keyed flows below stay bound to this value until
        // observeViewModel runs again; a missing view model gives 0.
        val curPackageAttributeIndex = vm?.currentPkgAttributeIndex ?: 0

        jobs.add(
            lifecycleScope.launch {
                //监听 当前上课状态顶部标题转改变
                vm?.courseListStatusState(curPackageAttributeIndex, currentIndex)
                    ?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.distinctUntilChanged()?.collect {
                        showInitUIState(it)
                    }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                //监听课程列表 卡片数据
                vm?.loadCourseListState(curPackageAttributeIndex, currentIndex)
                    ?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.collect {
                        // Other list states are ignored, so the adapter keeps its previous
                        // content.
                        if (it is HomeCourseListState.Success) {
                            setHomeCourseListData(it)
                        }
                    }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                // RESUMED limits reload requests to the page currently in front.
                vm?.reloadCourseListState?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)?.collect {
                    loadData(it.showLoading, it.showError, it.showToast)
                }
            }
        )

        jobs.add(
            lifecycleScope.launch {
                vm?.scrollLatestUnlockState?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)?.collect {
                    // Uses the index from the latest Success state, which is still -1 if no list
                    // has arrived.
                    scrollToLastUnlockItem(lastUnlockIndex)
                }
            }
        )


        jobs.add(
            lifecycleScope.launch {
                //最后一次学习tag
                vm?.lastStudyTagState?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.collect {
                    // The shared view model sends tag updates for all pages, so only updates for
                    // this page's index are applied.
                    if (it.packageIndex == currentIndex) {
                        notifyItemChange(it.handleTagCourseId)
                    }
                }
            }
        )
        jobs.add(
            lifecycleScope.launch {
                //监听种蛋tag
                vm?.sourceEggTagState?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.collect {
                    if (it.packageIndex == currentIndex) {
                        notifyItemSourceEggChange(it.tagCourseIdsMap)
                    }
                }
            }
        )
        jobs.add(lifecycleScope.launch {
            // 是否去选定到配置 课包屬性的索引
            vm?.selectedPackageAttributeIndex
                ?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                ?.distinctUntilChanged()?.collect {
                    // Starts the first load for this page if onResume could not yet, because the
                    // index was negative then.
                    if (it >= 0 && isFirstLoadData) {
                        needScrollToPosition = true
                        if (loadData()) {
                            isFirstLoadData = false
                        }
                    }
                }
        }
        )
    }

    abstract fun scrollToLastUnlockItem(targetCourseIndex: Int)

    fun cancelAllJob() {
        jobs.forEach {
            it.cancel()
        }
        jobs.clear()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun notifyItemChange(handleTagCourseId: Long?) {
        adapter?.let {
            for (index in 0 until it.itemCount) {
                adapter?.getItemOrNull(index)?.let { item ->
                    if (item is CourseCardItemState) {
                        // Each card is cleared and then flagged again only when one of its courses
                        // matches, so a null id clears the flag on every card.
                        item.isLastStudy = false
                        item.courses.forEach {
                            if (handleTagCourseId != null && it.courseId == handleTagCourseId) {
                                item.isLastStudy = true
                            }
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyItemSourceEggChange(tagCourseIdsMap: Map<Long, CourseEggData>) {
        adapter?.let {
            for (index in 0 until it.itemCount) {
                adapter?.getItemOrNull(index)?.let { item ->
                    if (item is CourseCardItemState) {
                        var matchCourseData: CourseEggData? = null
                        item.courses.forEach {
                            if (tagCourseIdsMap.containsKey(it.courseId)) {
                                // When several courses in a card match, the last match wins; with
                                // no match the card's egg data becomes null.
                                matchCourseData = tagCourseIdsMap[it.courseId]
                            }
                        }
                        item.sourceEgg = matchCourseData
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun setHomeCourseListData(it: HomeCourseListState.Success) {
        // Headers, footers and data are all cleared before rebuilding, so every Success state
        // replaces the whole list.
        adapter?.removeAllHeaderView()
        adapter?.removeAllFooterView()
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()

        lastUnlockIndex = it.lastUnlockIndex
        val context = context
        // Without a context no spacers or time header are added, but the cards are still added
        // below.
        if (context != null) {
            adapter?.addHeaderView(
                generalEmptySpaceView(
                    context,
                    dimen(
                        if (isPadDevice(context)) {
                            R.dimen.pad_dp_8
                        } else {
                            com.melberix.live.R.dimen.dp_6
                        }
                    )
                )
            )
            adapter?.addFooterView(
                generalEmptySpaceView(
                    context,
                    dimen(
                        if (isPadDevice(context)) {
                            R.dimen.pad_dp_12
                        } else {
                            com.melberix.live.R.dimen.dp_6
                        }
                    )
                )
            )
        }
        // The value is multiplied by 1000 before convertToTimeStr formats it into the unlock
        // message.
        if (context != null && it.firstHasBeginTimeNotUnlockCourse != null) {
            val timeStr = "将于 " +
                convertToTimeStr(it.firstHasBeginTimeNotUnlockCourse!! * 1000) + " 开始解锁课程"
            // Removes the spacer header added above, so the unlock-time text takes its place while
            // the footer stays.
            adapter?.removeAllHeaderView()
            adapter?.addHeaderView(generalHeadView(context, timeStr))
        }
        adapter?.addData(it.courseCardList)
    }


    /**
     * 更新最新解锁卡片 view 状态
     */
    fun updateLatestUnlockState(show: Boolean) {
        //仅resume 状态才需要
        if (isResumed) {
            // Written only while resumed, so a page in the background cannot change the
            // latest-unlock view state.
            val vmi = vm
            vmi?.showLatestUnlockFLow?.value = show
        }
    }

}
