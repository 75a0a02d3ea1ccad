/*
 * Models the home-page live-course response: an optional "more" link plus a list of live items
 * carrying course, schedule and routing data. Every field is nullable and defaults to null.
 * statusV2 is the only var, so a caller can update an item's status in place, and the label
 * methods will then reflect it.
 */
package com.melberix.lunar.homecourse.bean.response

import com.melberix.lunar.bean.NoProguard

data class HomeLiveResponse(
    val moreUrl: String? = null,
    val courseLiveInfoOutboundList: List<HomeLiveDataItem>? = null
) : NoProguard {
    data class HomeLiveDataItem(
        val termId: Long? = null,
        val packageId: Long? = null,
        val classId: Long? = null,
        val packageAttribute: Int? = null,
        val packageBusinessType: String? = null,
        val packageName: String? = null,
        val courseId: Long? = null,
        val coursePreviewUrl: String? = null,
        val courseName: String? = null,
        val linkId: Long? = null,
        val linkName: String? = null,
        val teacherName: String? = null,
        val crmState: Int? = null,
        var statusV2: Int? = null,
        val nowTime: Long? = null,
        val startTime: Long? = null,
        val endTime: Long? = null,
        val route: String? = null,
        val sdkRoute: String? = null,
        val jumpInfo: JumpInfo? = null,
        val prepareTimeStamp: Long? = null,
        val remindTime: Long? = null,
        val previewWindowsTime: Int? = null,
        val livingType: Int? = null,
        val roomUuid: String? = null,
        val owtFlag: Boolean? = null,
        val owtCourseNo: Int? = null,
        val recordState: Int? = null
    ) : NoProguard {
        /**
         * Codes 1 to 4 each get their own label; any other value, including null, falls to the
         * default label.
         */
        fun getLiveTypeStr() = when (livingType) {
            1 -> "限定用户直播"
            2 -> "补课直播"
            3 -> "即时直播"
            4 -> "备考直播"
            else -> "课前直播"
        }

        /**
         * Statuses 0 and 1 share the pending label; null or an unlisted code such as 5 gives the
         * no-live label.
         */
        fun getLiveStatusStr() = when (statusV2) {
            2 -> "直播中"
            3 -> "去回放"
            4 -> "准备中"
            0, 1 -> "待开始"
            else -> "无直播"
        }
        /**
         * Only statuses 3 and 4 change the button text; every other status, null included, shows
         * the watch-live text.
         */
        fun getLiveBtnStr()=when(statusV2) {
            3 -> "去回看"
            4 -> "去准备"
            else -> "看直播"
        }
        data class JumpInfo(
            val courseId: Int? = null,
            val termId: Long? = null,
            val packageId: Long? = null,
            val linkId: Long? = null,
            val businessType: Int? = null
        ):NoProguard
    }
}
