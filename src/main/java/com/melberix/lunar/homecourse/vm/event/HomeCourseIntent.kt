/*
 * Models screen actions and load requests as one sealed hierarchy of intents, so a when over
 * HomeCourseIntent can be exhaustive without an else branch. Click and jump intents carry a
 * nullable Context, while load intents carry flags for loading, error and toast feedback.
 */
package com.melberix.lunar.homecourse.vm.event

import android.content.Context
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState

sealed class HomeCourseIntent {

    /**
     * As a data class it compares by value, so two clicks with equal context, packageIndex and
     * state are equal; it differs from CoursePageStateClick only by packageIndex.
     */
    data class CourseListStateClick(
        val context: Context?,
        val packageIndex: Int,
        val state: CourseStatusState
    ) : HomeCourseIntent()

    data class CoursePageStateClick(
        val context: Context?,
        val state: CourseStatusState
    ) : HomeCourseIntent()

    /**
     * A plain class, so equality is by identity even when every field matches;
     * packageAttributeIndex may be null.
     */
    class ClickCourseListItem(
        val context: Context?,
        val type: Int,
        val packageIndex: Int,
        val listIndex: Int,
        val packageAttributeIndex: Int?
    ) : HomeCourseIntent()

    class JumpToLive(
        val context: Context?,
        val index: Int?
    ) : HomeCourseIntent()

    class JumpToLastStudy(
        val context: Context?
    ) : HomeCourseIntent()

    /**
     * The start flag is the only data this intent carries.
     */
    data class HandleTimerUpdateDate(val start: Boolean) : HomeCourseIntent()

    /**
     * 加载Compose数据
     * @property packageAttributeIndex Int
     * @property showLoading Boolean
     * @property showError Boolean
     * @property showToast Boolean
     */
    class LoadComposeData(
        val packageAttributeIndex: Int,
        val showLoading: Boolean = true,
        val showError: Boolean = true,
        val showToast: Boolean = false
    ) : HomeCourseIntent()

    /**
     * 加载听课列表数据
     * @property packageAttributeIndex Int
     * @property packageIndex Int
     * @property showLoading Boolean
     * @property showError Boolean
     * @property showToast Boolean
     */
    class LoadCourseListData(
        val packageAttributeIndex: Int,
        val packageIndex: Int,
        val showLoading: Boolean = true,
        val showError: Boolean = true,
        val showToast: Boolean = false
    ) : HomeCourseIntent()

    /**
     * 定位到最新解锁的课程 item。
     */
    class ScrollToLatestUnlockCourse : HomeCourseIntent()
}
