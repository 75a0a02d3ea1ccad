/*
 * Holds a list of live-session items plus a more-link route; every field has a default, so an
 * instance can be built from any subset of values.
 */
package com.melberix.lunar.bean

data class CourseLiveBean(
    val newLiveList: List<NewLiveItem>? = null,
    val moreRoute: String? = null
) : NoProguard {

    data class NewLiveItem(
        var status: Int? = null,//直播状态
        var statusV2: Int? = null,//直播状态v2
        val title: String? = null,//直播标题
        val subTitle: String? = null,//副标题
        val coverUrl: String? = null,//封面
        val teacherName: String? = null,//老师名
        val startTime: Long? = null,//开始时间，单位秒
        val endTime: Long? = null,//结束时间
        val remindTime: Long? = null,//提醒时间
        val roomUuid: String? = null,//房间id
        val livingType: Int? = null,//直播类型
        val route: String? = null,//直播地址
        val sdkRoute: String? = null,//直播sdk地址
        var countDownTime: Long? = null,//直播间倒计时
        var prepareCountDownTime: Long? = null,//直播间准备倒计时
        var isShowTitle: Boolean = false, //是否展示标题
        var moreRoute: String? = null
    ) {
        /**
         * Converts startTime from seconds to milliseconds and treats null as zero, so a startTime
         * of 90 yields 90000 and a missing one yields 0.
         */
        fun getLiveStartTime(): Long = (startTime ?: 0) * 1000
    }
}
