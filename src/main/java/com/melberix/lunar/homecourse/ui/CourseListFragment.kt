/*
 * Shows a home course list in a RecyclerView, with a Compose status view in its place whenever
 * loading has not succeeded, and keeps a "jump to latest unlocked course" button in sync with
 * scrolling. The view model feeds list data through setHomeCourseListData and status through
 * showInitUIState. The first non-empty load centres the last unlocked item; after that, each
 * scroll stop, resume and data update re-checks whether that item is off screen to decide the
 * button's visibility.
 */
package com.melberix.lunar.homecourse.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.component.CourseStatus
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.databinding.FragmentCourseListBinding
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.HomeCourseListState
import com.melberix.lunar.util.dimen

class CourseListFragment : CourseListBaseFragment() {

    /**
     * Every use goes through binding?. so the methods do nothing until getContentView has inflated
     * the layout.
     */
    var binding: FragmentCourseListBinding? = null

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCourseListBinding.inflate(
            inflater,
            container,
            false
        )
        // inflate has just assigned binding, so the assertion cannot fail here.
        return binding?.root!!
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding?.run {
            rvCourseList.layoutManager = LinearLayoutManager(context)
            rvCourseList.adapter = adapter
            rvCourseList.itemAnimator = null

            rvCourseList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Visibility is re-checked only once scrolling settles, not on every
                        // scrolled pixel.
                        updateLatestUnlockState(isNeedShowLatestUnlockBtn())
                    }
                }
            })
            // The status view collects the state for the view model's current package attribute
            // and this tab's currentIndex, and a click sends that same status back as an intent.
            vm?.let { viewModel: HomeCourseViewModel ->
                composeStateView.setContent {
                    MVIContent(viewModel, {
                        val statusState by it.courseListStatusState(
                            viewModel.currentPkgAttributeIndex,
                            currentIndex
                        ).collectAsState()
                        CourseStatus(
                            statusState
                        ) {
                            viewModel.sendIntent(
                                HomeCourseIntent.CourseListStateClick(
                                    context,
                                    currentIndex,
                                    statusState
                                )
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * Only SUCCESS shows the list; every other status shows the Compose view and hides the jump
     * button, since there are no rows to jump to.
     */
    override fun showInitUIState(state: CourseStatusState) {
        binding?.run {
            if (state == CourseStatusState.SUCCESS) {
                rvCourseList.isVisible = true
                composeStateView.isVisible = false
            } else {
                rvCourseList.isVisible = false
                composeStateView.isVisible = true
                updateLatestUnlockState(false)
            }
        }


    }

    override fun setHomeCourseListData(success: HomeCourseListState.Success) {
        super.setHomeCourseListData(success)
        binding?.run {
            // post defers the work until the RecyclerView has laid out the new rows. post returns
            // a non-null Boolean, so the elvis branch runs only when scrolling is not wanted.
            val scrollView: RecyclerView? = if (needScrollToPosition) rvCourseList else null
            scrollView?.post {
                scrollToLastUnlockItem(success.lastUnlockIndex)
                updateLatestUnlockState(false)
            }
            ?: rvCourseList.post {
                updateLatestUnlockState(isNeedShowLatestUnlockBtn())
            }
        }
        // 第一次加载数据后，不再滑动到最后解锁的课程
        needScrollToPosition = adapter?.itemCount ?: 0 <= 0
    }

    override fun onResume() {
        super.onResume()
        updateLatestUnlockState(isNeedShowLatestUnlockBtn())
    }

    override fun scrollToLastUnlockItem(index: Int) {
        // -1 means there is no unlocked item.
        if (index == -1) return
        // Data indexes exclude headers. For example, index 3 with one header becomes adapter
        // position 4.
        val headerCount = adapter?.headerLayoutCount ?: 0
        // header 转 item pos = 有效position + header
        scrollToLastUnlockIndex(index + headerCount)
    }

    fun scrollToLastUnlockIndex(index: Int) {
        binding?.run {
            val rv = rvCourseList ?: return
            val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
            // 计算居中位置
            val adapterHeight = rv.height - rv.paddingTop - rv.paddingBottom
            // Content height 800px with a 300px row gives (800 - 300) / 2 = 250, which places that
            // row in the middle. A list shorter than the row would give a negative value, so it is
            // clamped to 0.
            var offsetY = (adapterHeight - dimen(R.dimen.dp_112)) / 2
            if (offsetY < 0) offsetY = 0
            layoutManager.scrollToPositionWithOffset(index, offsetY)
        }
    }

    /**
     * Returns false when there are no items, no unlocked index or no LinearLayoutManager.
     * Otherwise it returns true only when the last unlocked row lies outside the visible
     * positions.
     */
    fun isNeedShowLatestUnlockBtn(): Boolean {
        if (adapter == null || adapter?.itemCount == 0) return false
        val lastUnlockIndex = this.lastUnlockIndex
        if (lastUnlockIndex == -1) return false
        val rv = binding?.rvCourseList
        val layoutManager = rv?.layoutManager as? LinearLayoutManager ?: return false
        // 相对于整个列表的pos
        val relPos = lastUnlockIndex + (adapter?.headerLayoutCount ?: 0)
        // 上滑按钮显示的条件
        val visibleStartPos = layoutManager.findFirstVisibleItemPosition()
        val visibleEndPos = layoutManager.findLastVisibleItemPosition()
        // The header offset is the same as in scrollToLastUnlockItem, so both use the same adapter
        // positions.
        return relPos !in visibleStartPos..visibleEndPos
    }
}
