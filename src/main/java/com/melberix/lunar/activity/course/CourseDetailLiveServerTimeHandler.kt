/*
 * Decides what tapping a live lesson link does by comparing the server's current time with the
 * live start time. If the live starts within ten minutes, or has already started, it opens the H5
 * live page with the ids and live details taken from the activity and the link. Otherwise it shows
 * a popup that gives the start date, the weekday and the time.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.bean.CdSingleLink
import com.melberix.lunar.bean.course.LiveDetail
import com.melberix.lunar.util.TimeUtil
import retrofit2.Response

class CourseDetailLiveServerTimeHandler(
    private val link: CdSingleLink,
    private val activity: CourseDetailActivity
) : (Response<String>) -> Unit {

    override fun invoke(it: Response<String>) {
        // 服务器当前时间戳
        val serverTimestamp = it.body()
        // Nothing happens when the response has no body; the body must parse as a millisecond
        // count.
        serverTimestamp?.let { timestamp ->
            val liveStartTime: Long = link.liveStartTime * 1000
            // Integer division truncates toward zero, so a start 10 minutes 59 seconds away gives
            // 10, and a start that is already past gives a negative number.
            val offsetMinutes: Long = (liveStartTime - timestamp.toLong()) / (1000 * 60)
            when {
                // Zero or negative values also land here, so a live that has already begun opens
                // the page directly.
                offsetMinutes <= 10 -> {
                    // 跳转H5页
                    H5LiveActivity.startActivity(
                        activity,
                        activity.mPackageId,
                        activity.mTermId,
                        activity.mCourseId,
                        link.linkId,
                        LiveDetail(
                            link.liveId.toString(),
                            link.liveUrl ?: "",
                            link.liveName ?: "",
                            link.liveTeacherName ?: "",
                            link.liveStartTime,
                            link.liveEndTime
                        )
                    )
                }
                else -> {
                    // 直播还没开始，弹出弹框
                    activity.showLivePop(
                        activity, "${
                            StringBuilder("直播将于").append(
                                TimeUtil.patternFormatMill(
                                    "MM月dd日", liveStartTime
                                )
                            ).append("（").append(TimeUtil.getDayOfWeek(liveStartTime)).append("）")
                                .append("\n ").append(
                                    TimeUtil.patternFormatMill(
                                        "HH:mm", liveStartTime
                                    )
                                ).append("开始，再等等吧")
                        }"
                    )
                }
            }
        }
    }
}
