/*
 * Holds a cat-coin detail response with totals, per-course records and bonus rules, and flattens
 * the records for display. flatData walks userCourseBonus in order, adding a CourseHeader before
 * each named course and then that course's UserCourseBonus items. It never reads
 * userCourseBonusDetailList.
 */
package com.melberix.lunar.catcoin.v2.bean

import androidx.annotation.Keep
import com.melberix.lunar.bean.NoProguard

/**
 * 猫币详情
 *
 */
data class CatCoinDetail(
    val totalBonusNum: Int? = null,//已获得总猫币数量
    val remainingCoins: Int? = null,//剩余猫币数量
    val userCourseBonus: List<UserCourseBonusConfig>? = null,//猫币记录
    val supportNewMiaoCoin: Int = -1,
    val bonusConfig: BonusConfig? = null,//获取详情的猫币规则
) : NoProguard {

    /**
     * 扁平化数据：每门课程的标题后跟随该课程的猫币记录
     */
    fun flatData(): List<Any> {
        val data = mutableListOf<Any>()
        userCourseBonus?.forEach { course ->
            val courseName = course.courseName
            // A course with a null or empty name gets no header, so its records follow the
            // previous course's records directly.
            if (!courseName.isNullOrEmpty()) {
                // The second argument is false only while the list is still empty. For example,
                // courses A (two records) and B give false for A's header and true for B's.
                data.add(
                    CourseHeader(
                        courseName,
                        data.isNotEmpty()
                    )
                )
            }
            // A null record list adds nothing, so a named course can end up as a lone header.
            course.userCourseBonusList?.let { list ->
                data.addAll(list)
            }
        }
        // Empty when userCourseBonus is null or empty.
        return data
    }

    data class UserCourseBonusConfig(
        val courseId: Int? = null,
        val courseName: String? = null,
        val userCourseBonusList: List<UserCourseBonus>? = null,
        val userCourseBonusDetailList: List<UserCourseBonusDetail>? = null,
    ) : NoProguard

    data class UserCourseBonus(
        val title: String? = null,//猫币相关联的标题
        val type: Int? = null,//猫币类型
        val gainMiaoCoins: Int? = null,//获取猫币数量
        val additionalGainMiaoCoins: Int? = null,//额外赠送获取猫币数量
        val additionalMiaocoinFlag: Int? = null,//是否已经为该课/关卡发放了额外的猫币
        val totalMiaoCoins: Int? = null,//该课程已累积猫币的总数量
        val bubbleText: String? = null,//气泡文案
        val completed: Boolean? = null,//是否完成
    ) : NoProguard

    /**
     * 猫币详细
     */
    data class UserCourseBonusDetail(
        val title: String? = "",
        val courseId: String? = "",
        val linkId: String? = "",
        val stepId: String? = "",
        val questionId: String? = "",
        val type: Int? = -1,
        val gainMiaoCoins: Int? = -1,
        val totalMiaoCoins: Int? = -1,
        var completed: Boolean? =false
    ) : NoProguard

    /**
     * 获取详情的详细说明
     */
    @Keep
    data class BonusConfig(
        val liveViewingDuration: Int? = -1,
        val liveRecordingViewingDuration: Int? = -1
    ):NoProguard


}
