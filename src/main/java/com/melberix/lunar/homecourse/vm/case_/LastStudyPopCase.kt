/*
 * Works out, for each tab keyed as "attributeIndex_packageIndex", which course the last-study
 * bubble should point to, and publishes that choice to the UI. handleLastStudyLogic reads the
 * cached packages and the last-studied record, flags the matching course card, emits a tag event
 * and stores one bubble candidate per key in lastPopDataMap. setCurrentPackageIndex saves the
 * selected tab and turns that key's stored candidate into a Show or Dismiss state. A tab therefore
 * shows a bubble only after its entry has been stored. clear empties the map and resets the
 * selection to -1.
 */
package com.melberix.lunar.homecourse.vm.case_

import androidx.lifecycle.viewModelScope

import com.melberix.lunar.bean.course.LastStudyBean
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.homecourse.model.CourseListRepository
import com.melberix.lunar.homecourse.model.HomeCourseRepository
import com.melberix.lunar.homecourse.model.LastStudyRepository
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.state.LastStudyPopState
import com.melberix.lunar.homecourse.vm.state.LastStudyTagState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * vm is used only for its viewModelScope, which launches the tag emissions.
 */
class LastStudyPopCase(private val vm: HomeCourseViewModel) {

    /**
     * 加载完成历史课程数据
     */
    val loadLastStudyState = MutableStateFlow<LastStudyPopState>(LastStudyPopState.Dismiss)

    /**
     * 历史课程状态
     */
    val lastStudyTagState = MutableSharedFlow<LastStudyTagState>()

    /**
     * 是否可以显示上次课程气泡
     */
    var canShowLastStudyPop = true

    /**
     * 当前选项卡下标
     */
    private var currentPackageIndex = -1

    /**
     * 当前视频包类型下标
     */
    private var currentPackageAttributeIndex = -1

    /**
     * 存储选项卡下对应的课程数据
     */
    private val lastPopDataMap by lazy { hashMapOf<String, LastStudyPopData>() }

    /**
     * 初始加载上次课程数据
     * @param packageAttributeIndex 当前视频包下标
     * @param packageIndex  当前选项卡下标
     */
    fun handleLastStudyLogic(
        homeCourseRepository: HomeCourseRepository,
        courseListRepository: CourseListRepository,
        lastStudyRepository: LastStudyRepository,
        packageAttributeIndex: Int?,
        packageIndex: Int?
    ) {
        // With no last-study record or no cached packages, the method returns at once and neither
        // the map nor any state changes.
        val packageGroup = courseListRepository.getCacheData()
        val lastStudyData = lastStudyRepository.dataCache
        if (lastStudyData == null || packageGroup.isEmpty()) return
        if (packageIndex != null && packageAttributeIndex != null) {
            // Keys join the two indices with an underscore, so attribute 1 and package 2 give
            // "1_2". lastPopDataMap and setCurrentPackageIndex use the same format.
            val itemIndex = "${packageAttributeIndex}_${packageIndex}"
            val data = packageGroup[itemIndex]//根据当前课程包下标获取对应的课程数据
            // The result is packageIndex, or -1 for an exam-prep attribute.
            val targetIndex = handleLastStudyFromPackageIndex(
                homeCourseRepository,
                packageAttributeIndex,
                packageIndex,
                data,
                lastStudyData
            )
            //如果当前请求的接口数据下标和选定的下标一致
            if (currentPackageAttributeIndex == packageAttributeIndex && currentPackageIndex == targetIndex) {
                // The bubble is recomputed only when the loaded tab is the one already selected.
                // Otherwise the stored entry waits until setCurrentPackageIndex is called for that
                // tab.
                setCurrentPackageIndex(packageAttributeIndex, targetIndex)
            }
        } else {
            // With no explicit indices, every cached entry is processed, and its key is parsed
            // back into its two indices.
            packageGroup.forEach { (itemIndex, data) ->
                val indexGroup = itemIndex.split("_")
                // A key that does not parse as two integers, such as "x_2", is skipped.
                val majorIndex = indexGroup.getOrNull(0)?.toIntOrNull() ?: return@forEach
                val minorIndex = indexGroup.getOrNull(1)?.toIntOrNull() ?: return@forEach
                val targetIndex = handleLastStudyFromPackageIndex(
                    homeCourseRepository,
                    majorIndex,
                    minorIndex,
                    data,
                    lastStudyData
                )
                // This follows the same rule as the single-tab branch: only the selected tab
                // refreshes the visible state.
                if (currentPackageAttributeIndex == majorIndex && currentPackageIndex == targetIndex) {
                    setCurrentPackageIndex(majorIndex, targetIndex)
                }
            }
        }
    }

    /**
     * 从包裹下标处理历史课程数据
     * @param attributeIndex 当前选择的属性下标
     * @param packageIndex 当前选择的包裹下标
     */
    private fun handleLastStudyFromPackageIndex(
        homeCourseRepository: HomeCourseRepository,
        attributeIndex: Int,
        packageIndex: Int,
        packageData: HomeCourseResponse?,
        lastPackageData: LastStudyBean
    ): Int {
        // A missing attribute or package leaves these lookups null, so termId falls back to -1.
        val lastPackage = homeCourseRepository.homeCourseComposeData
            ?.coursePackageResponse?.packageAttributes?.getOrNull(attributeIndex)
        // An exam-prep attribute returns -1 before any card flag, tag event or map entry is
        // touched.
        if (lastPackage?.isExamPrepare() == true) { //如果是备考没有历史课程
            return -1
        }
        val termId =
            lastPackage?.packages?.getOrNull(packageIndex)?.termId ?: -1L
        // This also resets every card's isLastStudy flag whenever the terms match.
        val courseId =
            handleItemCourseAndSetLastStudyTag(termId, packageData, lastPackageData)
        if (courseId != null)
            // emit suspends, so it runs in a coroutine. A default MutableSharedFlow has no replay,
            // so collectors that subscribe later miss this event.
            vm.viewModelScope.launch { lastStudyTagState.emit(LastStudyTagState(packageIndex, courseId)) }
        // If the latest unlocked batch still has unlearned courses, the method returns without
        // writing, and any earlier entry for this key is kept.
        if (isLastUnlockHasUnfinishedCourse(packageData)) return packageIndex
        val itemIndex = "${attributeIndex}_${packageIndex}"
        // The last-studied course takes priority, and only when it is unfinished. After that comes
        // the first unfinished course among the leading unlocked cards.
        getLastStudyUnfinishedCourse(termId, lastPackageData, packageData)?.let {
            lastPopDataMap[itemIndex] = it
            return packageIndex
        }
        getUnfinishedCourseFromUnlock(packageData)?.let {  // 没有上次学习的课程,找到已经解锁了但是没有完成的课程
            lastPopDataMap[itemIndex] = it
        }
        // packageIndex is returned whether or not a candidate was stored.
        return packageIndex
    }

    /**
     * 处理课程展示，跟进历史课程设置课程样式
     */
    private fun handleItemCourseAndSetLastStudyTag(
        packageTermId: Long,
        coursePackageResponse: HomeCourseResponse?,
        lastStudyBean: LastStudyBean
    ): Long? {
        // Flags change only when the package's term matches the last-studied term.
        if (packageTermId != lastStudyBean.termId) {
            return null
        }
        var lastStudyCourseId: Long? = null
        // Each card is first set to false, so afterwards only cards that contain the last-studied
        // courseId are flagged.
        coursePackageResponse?.courseCardItems?.forEach {
            it.isLastStudy = false
            it.courses?.forEach { course ->
                if (course.courseId == lastStudyBean.courseId) {
                    it.isLastStudy = true
                    lastStudyCourseId = course.courseId
                }
            }
        }
        return lastStudyCourseId
    }

    /**
     * 是否上一次解锁中是否有未完成的课程
     * @return true有未完成的课程,false则反正
     */
    private fun isLastUnlockHasUnfinishedCourse(coursePackageResponse: HomeCourseResponse?): Boolean {
        if (coursePackageResponse == null) return false
        // The method checks lastUnlockCourseCount cards starting at lastUnlockCourseFirstIndex.
        // For example, index 3 with count 2 checks cards 3 and 4, and getOrNull skips positions
        // that are out of range. A count of zero or less returns false.
        val unlockLastCount = coursePackageResponse.lastUnlockCourseCount
        repeat(unlockLastCount) {
            var isHasUnfinishedCourse = false
            coursePackageResponse.courseCardItems?.getOrNull(
                coursePackageResponse.lastUnlockCourseFirstIndex + it
            )?.courses?.forEach { course ->
                if (!course.isLearned()) {
                    isHasUnfinishedCourse = true
                    // This is a non-local return, so the first unlearned course ends the whole
                    // method with true.
                    return isHasUnfinishedCourse
                }
            }
            if (isHasUnfinishedCourse) return true
        }
        return false
    }

    /**
     * 获取该课程包上次学习的课程
     */
    private fun getLastStudyUnfinishedCourse(
        packageTermId: Long,
        lastStudyBean: LastStudyBean,
        coursePackageResponse: HomeCourseResponse?
    ): LastStudyPopData? {
        if (packageTermId != lastStudyBean.termId) return null
        // The search stops at the first course with the last-studied id. It returns a candidate
        // flagged isLastStudy if that course is unlearned, and null if it is learned, even when
        // the id appears again later.
        coursePackageResponse?.courseCardItems?.forEach {
            it.courses?.forEachIndexed { index, course ->
                if (course.courseId == lastStudyBean.courseId) {  // 存在上次学习的课程
                    if (!course.isLearned()) {  // 上次学习的课程是未学完的状态才返回
                        return LastStudyPopData(it, index, true)
                    }
                    return null
                }
            }
        }
        return null
    }

    /**
     * 找到已经解锁了但是没有完成的课程
     */
    private fun getUnfinishedCourseFromUnlock(coursePackageResponse: HomeCourseResponse?): LastStudyPopData? {
        // Cards are scanned in order. A card whose wasUnlock is false or null ends the search.
        // Otherwise the first unlearned course is returned with isLastStudy left false.
        coursePackageResponse?.courseCardItems?.forEach {
            if (it.wasUnlock != true) return null  // 遇到未解锁的课程则停止查找
            it.courses?.forEachIndexed { index, course ->
                if (!course.isLearned()) {
                    return LastStudyPopData(it, index)
                }
            }
        }
        return null
    }

    /**
     * 选中指定tab或刷新数据时判断是否展示上次课程
     */
    fun setCurrentPackageIndex(packageAttributeIndex: Int, index: Int) {
        // The selection is saved before the lookup, so the lastStudyPopData getter reads the same
        // key afterwards.
        currentPackageAttributeIndex = packageAttributeIndex
        currentPackageIndex = index
        val itemIndex = "${currentPackageAttributeIndex}_${currentPackageIndex}"
        val courseIndex = lastPopDataMap[itemIndex]
        // When canShowLastStudyPop is false, the state is Dismiss even if an entry is stored.
        if (courseIndex == null || !canShowLastStudyPop) {  // 没有上次学习
            loadLastStudyState.value = LastStudyPopState.Dismiss
        } else {  // 有上次学习
            // courseIndex is a position within the card's courses. If it is out of range, Show
            // still goes out with id 0 and the default name.
            val course = courseIndex.courseItem.courses?.getOrNull(courseIndex.courseIndex)
            loadLastStudyState.value = LastStudyPopState.Show(
                course?.courseId ?: 0L,
                course?.courseName ?: "",
                courseIndex.isLastStudy
            )
        }
    }

    /**
     * 获取上次课程数据
     */
    fun getLastStudyData(): HomeCourseResponse.CourseCardItem? {
        // This returns null when nothing is stored for the current selection.
        return lastStudyPopData?.courseItem
    }

    /**
     * 获取当前tab的上次课程数据
     */
    val lastStudyPopData: LastStudyPopData?
        get() {
            val itemIndex = "${currentPackageAttributeIndex}_${currentPackageIndex}"
            return lastPopDataMap[itemIndex]
        }

    /**
     * 清除数据
     */
    fun clear() {
        // canShowLastStudyPop and loadLastStudyState are not reset here, so the last emitted state
        // remains.
        lastPopDataMap.clear()
        currentPackageIndex = -1
        currentPackageAttributeIndex = -1
    }

    /**
     * courseIndex indexes courseItem.courses. isLastStudy is true only for candidates that come
     * from the last-studied lookup.
     */
    data class LastStudyPopData(
        val courseItem: HomeCourseResponse.CourseCardItem,
        val courseIndex: Int,
        val isLastStudy: Boolean = false
    )

}
