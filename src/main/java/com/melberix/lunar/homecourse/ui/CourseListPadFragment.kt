/*
 * Shows a two-column course grid for the pad layout, switching between the list and a Compose
 * status view according to the load state reported by the base fragment. When list data arrives it
 * either scrolls to the last unlocked course or re-evaluates the jump button, and it appends a
 * report hint footer when data is present. The "latest unlocked" button is shown only while that
 * course's adapter position lies outside the visible range, and it is rechecked on scroll idle, on
 * resume and after each data load.
 */
package com.melberix.lunar.homecourse.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.component.CourseStatusPad
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.databinding.FragmentCourseListPadBinding
import com.melberix.lunar.homecourse.ui.ext.setGradientTextColor
import com.melberix.lunar.homecourse.vm.event.HomeCourseIntent
import com.melberix.lunar.homecourse.vm.state.HomeCourseListState
import com.melberix.lunar.util.dimen

class CourseListPadFragment : CourseListBaseFragment() {

    /**
     * Binding is created in getContentView; later access goes through safe calls, so calls made
     * while it is null do nothing.
     */
    @JvmField
    var binding: FragmentCourseListPadBinding? = null

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentCourseListPadBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding?.apply {
            rvCourseList.run {
                layoutManager = GridLayoutManager(this@CourseListPadFragment.context, 2)
                adapter = this@CourseListPadFragment.adapter
                // With no item animator, item updates appear without animation.
                itemAnimator = null
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Checking only when scrolling stops avoids recomputing visibility on
                            // every scroll frame.
                            updateLatestUnlockState(isNeedShowLatestUnlockBtn())
                        }
                    }
                })
            }
            vm?.run {
                // The Compose view collects the status state for the current package attribute and
                // index, and sends a click intent carrying the state it currently shows.
                composeStateView.setContent {
                    MVIContent(this, content = {
                        val homeCourseListStatusState by it.courseListStatusState(currentPkgAttributeIndex, currentIndex).collectAsState()
                        CourseStatusPad(homeCourseListStatusState) {
                            sendIntent(
                                HomeCourseIntent.CourseListStateClick(
                                    context,
                                    currentIndex,
                                    homeCourseListStatusState
                                )
                            )
                        }
                    })
                }
            }
        }
    }

    override fun showInitUIState(state: CourseStatusState) {
        binding?.apply {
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

    override fun setHomeCourseListData(it: HomeCourseListState.Success) {
        super.setHomeCourseListData(it)
        binding?.run {
            if (needScrollToPosition) {
                // Posting defers the work until the grid has laid out the new data, so scroll
                // offsets and visible positions are up to date.
                rvCourseList.post {
                    scrollToLastUnlockItem(it.lastUnlockIndex)
                    updateLatestUnlockState(false)
                }
            } else {
                rvCourseList.post {
                    updateLatestUnlockState(isNeedShowLatestUnlockBtn())
                }
            }
        }
        context?.run {
            //非空时才添加底部报告查询提示
            if (!adapter?.data.isNullOrEmpty()) {
                adapter?.addFooterView(generalBottomReportView(this), 0)
            }
        }
        // Only an adapter with no items at this point sets the flag, so the next data load will
        // scroll to the last unlocked course.
        needScrollToPosition = (adapter?.itemCount ?: 0) <= 0
    }

    override fun onResume() {
        super.onResume()
        updateLatestUnlockState(isNeedShowLatestUnlockBtn())
    }

    override fun scrollToLastUnlockItem(index: Int) {
        if (index == -1) {
            return
        }
        // Headers precede data rows, so with one header, data index 5 becomes adapter position 6;
        // the value -1 means there is no unlocked item.
        scrollToLastUnlockIndex(index + (adapter?.headerLayoutCount ?: 0))
    }

    fun scrollToLastUnlockIndex(index: Int) {
        binding?.rvCourseList?.run {
            val manager = (layoutManager as? GridLayoutManager) ?: return
            //索引位置距顶部的间距。
            var distanceToTop: Int = 0
            // Centers the item vertically: for a 1000px tall grid with 20px top and bottom padding
            // and a 160px item dimension, the offset is (1000 - 40 - 160) / 2 = 400.
            distanceToTop = (height
                    - paddingTop
                    - paddingBottom
                    - dimen(R.dimen.pad_dp_126)) / 2
            // A negative offset, such as before the grid has a height, is clamped to 0.
            manager.scrollToPositionWithOffset(index, distanceToTop.coerceAtLeast(0))
        }
    }

    fun isNeedShowLatestUnlockBtn(): Boolean {
        // With no adapter yet, the button counts as needed.
        val courseAdapter = adapter ?: return true
        if (courseAdapter.itemCount == 0) {
            return false
        }
        if (lastUnlockIndex == -1) {
            return false
        }
        val visiblePosition =
            (binding?.rvCourseList?.run { (layoutManager as? GridLayoutManager) ?: return false }
                ?: return false)
        val index = lastUnlockIndex + (adapter?.headerLayoutCount ?: 0)
        val firstVisibleItemPosition = visiblePosition.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = visiblePosition.findLastVisibleItemPosition()
        //最后已开放的那一条数据 可见
        return index !in firstVisibleItemPosition..lastVisibleItemPosition
    }

    @SuppressLint("SetTextI18n")
    fun generalBottomReportView(context: Context): View {
        return TextView(context).apply {
            text = ContextCompat.getString(context, R.string.course_bottom_report_text)
            setGradientTextColor(
                Color.parseColor("#B6BBC0"),
                Color.parseColor("#B3CFE2")
            )
            // Text size is given in raw pixels, because dimen returns a pixel value.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.pad_dp_11).toFloat())
            gravity = Gravity.CENTER
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val dp20 = dimen(R.dimen.pad_dp_20)
            // Margins only take effect when the parent honours MarginLayoutParams.
            marginLayoutParams.setMargins(
                dp20,
                dimen(R.dimen.pad_dp_16),
                dp20,
                dimen(R.dimen.pad_dp_12)
            )
            gravity = Gravity.CENTER
            layoutParams = marginLayoutParams
        }
    }
}
