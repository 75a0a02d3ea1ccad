package com.melberix.lunar.homecourse.vm.case_

import androidx.lifecycle.viewModelScope
import com.melberix.lunar.homecourse.model.CourseListRepository
import com.melberix.lunar.homecourse.model.HomeCourseRepository
import com.melberix.lunar.homecourse.model.LivePopRepository
import com.melberix.lunar.homecourse.vm.HomeCourseViewModel
import com.melberix.lunar.homecourse.vm.state.PopLiveState
import com.melberix.lunar.homecourse.vm.state.toHomeCourseListStateSuccess
import com.melberix.lunar.homecourse.vm.state.toHomeCourseStateLiveSuccess
import com.melberix.lunar.util.ServiceTimeHelper
import kotlinx.coroutines.launch

/**
 * 课程主页 - 定时更新数据用例
 */
class UpdateCase(
    val homeCourseRepository: HomeCourseRepository,
    val courseListRepository: CourseListRepository,
    val livePopRepository: LivePopRepository
) {

    /**
     * 更新数据
     */
    fun update(
        vm: HomeCourseViewModel,
        apiRequestCase: APIRequestCase
    ) {
        // One timestamp is shared by all three updates so the live card, the course list and the
        // popup judge the same instant.
        val nowSec = ServiceTimeHelper.realTimeSec
        updateLiveUI(vm, apiRequestCase, nowSec)
        updateCourseListUI(vm, apiRequestCase, nowSec)
        updateLivePopUI(vm, apiRequestCase, nowSec)
    }

    /**
     * 更新 直播 间隔数据
     */
    fun updateLiveUI(
        model: HomeCourseViewModel,
        apiRequestCase: APIRequestCase,
        nowSec: Long
    ) {
        val homeCourseComposeData =
            homeCourseRepository.getHomeCourseComposeData() ?: return
        val dataWrapper = homeCourseComposeData.liveData ?: return
        val liveInfoItem =
            dataWrapper.courseLiveInfoOutboundList?.getOrNull(0) ?: return

        // Status 3 (ended) is final and is never recomputed. Otherwise the checks run from the
        // latest stage to the earliest, so the furthest stage reached wins. A null or zero
        // timestamp skips that stage. For example, with remind 100, prepare 200, start 300, end
        // 400 and now 350, the status becomes 2. Before 100 the status is left unchanged.
        if (liveInfoItem.statusV2 != 3) {
            val remindTime = liveInfoItem.remindTime ?: 0
            val prepareTimeStamp = liveInfoItem.prepareTimeStamp ?: 0
            val startTime = liveInfoItem.startTime ?: 0
            val endTime = liveInfoItem.endTime ?: 0
            if (endTime > 0 && nowSec >= endTime) {
                // 直播 已结束
                liveInfoItem.statusV2 = 3
            } else if (startTime > 0 && nowSec >= startTime) {
                // 直播 进行中
                liveInfoItem.statusV2 = 2
            } else if (prepareTimeStamp > 0 && nowSec >= prepareTimeStamp) {
                // 直播 未开始
                liveInfoItem.statusV2 = 4
            } else if (remindTime > 0 && nowSec >= remindTime) {
                // 直播 预约中
                liveInfoItem.statusV2 = 1
            }
        }

        // 将 当前数据 发送到 流式数据中，这样UI就会重新被刷新了
        model.viewModelScope.launch {
            // The status was changed in place on the cached object, so this state carries the new
            // value. A state is emitted on every call, even when nothing changed.
            val state = homeCourseComposeData.toHomeCourseStateLiveSuccess(false)
            apiRequestCase.loadLiveState.emit(state)
        }
    }

    /**
     * 本地更新 课程列表 数据
     */
    fun updateCourseListUI(
        model: HomeCourseViewModel,
        apiRequestCase: APIRequestCase,
        nowSec: Long
    ) {
        // 当前选中的 课程包 属性
        val currentPkgAttributeIndex =
            model.currentPkgAttributeIndex

        // 从缓存中获取数据
        val homeCourseComposeData =
            homeCourseRepository.getHomeCourseComposeData()
        // 当前选中的 课程包 属性数据
        val packageAttribute =
            homeCourseComposeData?.coursePackageResponse?.packageAttributes?.getOrNull(
                currentPkgAttributeIndex
            ) ?: return
        // 当前选中的 课程包 属性下的数据
        val pkgList = packageAttribute.packages ?: return
        val cacheData = courseListRepository.getCacheData()
        // A null or empty cache means no course list state is emitted.
        if (cacheData.isNullOrEmpty()) {
            return
        }
        cacheData.forEach { entry ->
            val keyArr: List<String> = entry.key.split("_")
            val cacheKeyPkgAttrIndex: Int = keyArr.getOrNull(0)?.toIntOrNull() ?: return@forEach
            val cacheKeyPkgIndex: Int = keyArr.getOrNull(1)?.toIntOrNull() ?: return@forEach
            // Only cached lists under the currently selected package attribute are refreshed.
            // Lists under other attributes stay stale until they are selected.
            if (cacheKeyPkgAttrIndex == currentPkgAttributeIndex) {
                val pkg = pkgList.getOrNull(cacheKeyPkgIndex)
                val cardItems = entry.value?.courseCardItems
                if (pkg != null && !cardItems.isNullOrEmpty()) {
                    // 当前课程 可以有多个
                    for (item in cardItems) {

                        // 本地根据时间戳更新解锁状态
                        val unlockTime = item.unlockTime ?: 0
                        // Unlocking only ever sets the flag to true. A past unlock time never
                        // locks a card again.
                        if (unlockTime > 0 && nowSec >= unlockTime) {
                            // 已解锁
                            item.wasUnlock = true
                        }

                        // 本地根据时间戳更新 直播状态
                        val newLive = item.newLive
                        if (newLive != null) {
                            // This uses the same stage order as the live card: ended is final, and
                            // a later reached stage overrides an earlier one.
                            if (newLive.statusV2 != 3) {
                                val remindTime = newLive.remindTime ?: 0
                                val prepareTimeStamp = newLive.prepareTimeStamp ?: 0
                                val startTime = newLive.startTime ?: 0
                                val endTime = newLive.endTime ?: 0
                                if (endTime > 0 && nowSec >= endTime) {
                                    // 直播 已结束
                                    newLive.statusV2 = 3
                                } else if (startTime > 0 && nowSec >= startTime) {
                                    // 直播 进行中
                                    newLive.statusV2 = 2
                                } else if (prepareTimeStamp > 0 && nowSec >= prepareTimeStamp) {
                                    // 直播 未开始
                                    newLive.statusV2 = 4
                                } else if (remindTime > 0 && nowSec >= remindTime) {
                                    // 直播 预约中
                                    newLive.statusV2 = 1
                                }
                            }

                        }
                    }
                    // 将 当前数据 发送到 流式数据中，这样UI就会重新被刷新了
                    model.viewModelScope.launch {
                        val state =
                            entry.value.toHomeCourseListStateSuccess(pkg)
                        apiRequestCase.getLoadCourseListState(
                            cacheKeyPkgAttrIndex,
                            cacheKeyPkgIndex
                        ).emit(state)

                    }
                }
            }
        }

    }

    /**
     * 弹窗 直播 间隔数据
     */
    fun updateLivePopUI(
        model: HomeCourseViewModel,
        apiRequestCase: APIRequestCase,
        nowSec: Long
    ) {

        // 弹窗 直播
        val liveInfoOutboundItem = livePopRepository.dataCache ?: return

        // This uses the same stage rules as the live card, applied to the cached popup item.
        if (liveInfoOutboundItem.statusV2 != 3) {
            val remindTime = liveInfoOutboundItem.remindTime ?: 0
            val prepareTimeStamp = liveInfoOutboundItem.prepareTimeStamp ?: 0
            val startTime = liveInfoOutboundItem.startTime ?: 0
            val endTime = liveInfoOutboundItem.endTime ?: 0
            if (endTime > 0 && nowSec >= endTime) {
                // 直播 已结束
                liveInfoOutboundItem.statusV2 = 3
            } else if (startTime > 0 && nowSec >= startTime) {
                // 直播 进行中
                liveInfoOutboundItem.statusV2 = 2
            } else if (prepareTimeStamp > 0 && nowSec >= prepareTimeStamp) {
                // 直播 未开始
                liveInfoOutboundItem.statusV2 = 4
            } else if (remindTime > 0 && nowSec >= remindTime) {
                // 直播 预约中
                liveInfoOutboundItem.statusV2 = 1
            }
        }

        // 将 当前数据 发送到 流式数据中，这样UI就会重新被刷新了
        model.viewModelScope.launch {
            // The update wraps the same mutated cache object, not a copy.
            val state = PopLiveState.Update(liveInfoOutboundItem)
            apiRequestCase.loadPopLiveState.emit(state)
        }
    }

}
