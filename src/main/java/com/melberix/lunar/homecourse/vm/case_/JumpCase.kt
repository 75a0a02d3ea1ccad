/*
 * Turns taps on home course page cards into navigation, toasts and analytics reports, for live
 * cards, course cards and a teacher popup. jumpToLive returns a room id only for statusV2 3 and
 * returns null on every other path. jumpCourseDetail checks unlock or entry time, then the
 * network, then restrictFlag, and only then calls launchToCourseDetail, which picks one of two
 * detail screens by lesson type. showTeacherDialog wraps one teacher record in a banner list and
 * shows it in a popup. The class keeps no state; each call reads global helpers for server time,
 * static config and network status.
 */
package com.melberix.lunar.homecourse.vm.case_

import android.content.Context

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.bean.TeacherBannerItemBean
import com.melberix.lunar.bean.TeacherBannerListBean
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.homecourse.bean.response.HomeLiveResponse
import com.melberix.lunar.homecourse.ui.ext.checkAppendFragmentToUrl
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ServiceTimeHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.phoneDetection
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.AddTeacherPopupView
import com.melberix.utils.util.CuStringUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup

import java.util.Locale

class JumpCase {
    fun jumpToLive(context: Context?, response: HomeLiveResponse?, index: Int?): String? {
        if (context == null) {
            return null
        }

        // A null index stands for the "more" entry: it routes to moreUrl and reports a list click
        // instead of a card click.
        if (index == null) {
            router(context, response?.moreUrl)
            SensorsCustomReport.reportLiveListClick()
            return null
        }
        // getOrNull makes a missing list or an out-of-range index return null quietly, with no
        // report.
        val liveInfo = response?.courseLiveInfoOutboundList?.getOrNull(index) ?: return null
        SensorsCustomReport.reportLiveCardClick(liveInfo.getLiveTypeStr(), liveInfo.getLiveStatusStr(), liveInfo.getLiveBtnStr())

        // The statusV2 0 or 1 check runs before the network check, so an offline user still sees
        // the unlock time, which is built from startTime (0 when null).
        if (liveInfo.statusV2 == 0 || liveInfo.statusV2 == 1) {
            toastWarn(
                context.getString(
                    R.string.unlock_live_tips,
                    DateUtil.getLiveRoomUnlockTime(liveInfo.startTime ?: 0, true)
                )
            )
            return null
        } else if (NetUtils.isNetworkAvailable(context).not()) {
            toastError(R.string.network_error)
            return null
        }

        // The network check above has already passed. Only status 3 returns a value, and it is
        // never null because a missing roomUuid becomes an empty string.
        when (liveInfo.statusV2) {
            3 -> {
                return liveInfo.roomUuid ?: ""
            }
            else -> {
                // With no sdkRoute, the plain route is used whatever the static config says.
                if (liveInfo.sdkRoute.isNullOrEmpty()) {
                    router(context, checkAppendFragmentToUrl(liveInfo.route, "学习中心-直播卡片"))
                    return null
                }

                val staticConfig = SettingConfigHelper.staticConfigData.value
                // This is a string comparison. Only the exact value "false" prefers route, and it
                // falls back to sdkRoute when route is empty. A null config or any other value
                // goes straight to sdkRoute.
                if (staticConfig?.useShengwangSdk == "false") {
                    if (!liveInfo.route.isNullOrEmpty()) {
                        router(context, checkAppendFragmentToUrl(liveInfo.route, "学习中心-直播卡片"))
                    } else {
                        router(context, checkAppendFragmentToUrl(liveInfo.sdkRoute, "学习中心-直播卡片"))
                    }
                } else {
                    router(context, checkAppendFragmentToUrl(liveInfo.sdkRoute, "学习中心-直播卡片"))
                }
            }
        }
        return null
    }

    /**
     * 1. prepareTimeStamp 与系统时间，判断可进教室还是显示解锁时间
     * 2. 判断 restrictFlag -> 跳到 restrictGuideRoute
     */
    fun jumpCourseDetail(context: Context?, item: HomeCourseResponse.CourseCardItem?, pageFrom: String) {
        if (context == null) {
            CMLog.createCustomLog()
                .add("from", "JumpCase#jumpCourseDetail")
                .add("失败原因", "context为空")
                .commitLog("5.0课程页跳转课程详情失败")
            return
        }
        if (item == null) {
            return
        }
        val dignoseLive = item.newLive
        // This is true only when prepareTimeStamp is positive and server time has reached it. For
        // example, a stamp of 1000 with realTimeSec 1000 gives true, and a null newLive gives
        // false.
        val canEnter = dignoseLive?.let {
            it.prepareTimeStamp != null && it.prepareTimeStamp!! > 0 &&
            ServiceTimeHelper.realTimeSec >= it.prepareTimeStamp!!
        } ?: false

        // Either an unlock or an open entry window lets the user through. A null wasUnlock counts
        // as locked.
        if (item.wasUnlock != true && !canEnter) {
            val liveOnly = dignoseLive?.statusV2 == 1
            if (liveOnly) {
                toastWarn(
                    context.getString(
                        R.string.unlock_live_tips,
                        DateUtil.getLiveRoomUnlockTime(
                            item.newLive?.startTime ?: 0, true
                        )
                    )
                )
            } else {
                // list[0] is the format pattern and list[1] is the formatted unlock time. Both are
                // filled with Locale.CHINESE below.
                val list = mutableListOf<String>()
                list.add(R.string.unlock_time_tip.string())
                list.add(
                    DateUtil.getUnlockTime(
                        item.unlockTime ?: 0,
                        true
                    )
                )
                // The half-year flag wins, so an error toast is shown and the unlock date is left
                // out.
                if (item.isUnlockTimeAfterHalfYear == true) {
                    toastError(R.string.unlock_time_expire_tip)
                } else {
                    toastWarn(String.format(Locale.CHINESE, list[0], list[1]))
                }
            }
        } else if (!NetworkHelper.isConnect(context)) {
            toastError(R.string.network_error)
        } else if (item.restrictFlag == true) {
            router(context, item.restrictGuideRoute, null)
            CMLog.createCustomLog()
                .add("from", "JumpCase#jumpCourseDetail")
                .add("事件描述", "仅PC可见")
                .add("路由", item.restrictGuideRoute)
                .commitLog("5.0课程页跳转课程详情")
        } else {
            launchToCourseDetail(context, pageFrom, item)
        }
    }

    /**
     * The unlock, network and restrictFlag checks are made only in jumpCourseDetail, so a direct
     * call here skips them; only the phone check below still applies.
     */
    fun launchToCourseDetail(context: Context, pageFrom: String, item: HomeCourseResponse.CourseCardItem) {
        if (!context.phoneDetection(item)) {
            CMLog.createCustomLog()
                .add("from", "JumpCase#launchToCourseDetail")
                .add("事件描述", "手机检测不通过")
                .commitLog("5.0课程页跳转课程详情")
            return
        }
        // Lesson types 1 and 2 open CourseDetailActivity with the first course id and zero or
        // empty defaults. All other types build one download bean per course.
        if (item.getLessonType() == 1 || item.getLessonType() == 2) {
            CourseDetailActivity.startActivity(
                context,
                item.getFirstCourseId(),
                item.packageId ?: 0L,
                item.termId ?: 0L,
                pageFrom,
                item.packageName ?: ""
            )
        } else {
            val files = ArrayList<CourseDownloadRelativeBean>()
            // When courses is null, the list stays empty and the detail screen is still launched
            // with it. Missing ids default to 0, and missing lesson and class types default to 3.
            item.courses?.forEach { courseItem ->
                val courseDownloadRelativeBean = CourseDownloadRelativeBean(
                    courseId = courseItem.courseId ?: 0,
                    termId = item.termId ?: 0,
                    packageId = item.packageId ?: 0,
                    courseName = courseItem.courseName,
                    coursePreviewUrl = item.previewUrl,
                    packageName = item.packageName ?: "",
                    lessonType = courseItem.lessonType ?: 3,
                    classType = courseItem.classType ?: 3,
                    editorType = courseItem.editorType
                )
                files.add(courseDownloadRelativeBean)
            }
            BaseCourseDetailActivityV2.launch(
                ctx = context,
                pageFrom = pageFrom,
                courseBeanList = files
            )
        }
    }

    fun showTeacherDialog(context: Context?, info: HomeCourseResponse.TeacherInfo?, beforeLesson: Boolean) {
        if (context == null) return
        if (info == null) return
        val listBean = TeacherBannerListBean()
        listBean.add(
            TeacherBannerItemBean(
                packageName = info.packageName,
                termCountDown = info.termCountDown,
                posterUrl = info.posterUrl,
                qrcodeUrl = info.qrcodeUrl,
                wasAdd = info.wasAdd,
                jumpUrl = info.jumpUrl,
                nickName = info.nickName,
                avatarUrl = info.avatarUrl
            )
        )
        // Back press, outside touch and auto dismiss are all off, so only AddTeacherPopupView
        // itself can close the popup. The status bar and navigation bar are kept only on non-pad
        // devices.
        XPopup.Builder(context)
            .isDarkTheme(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .hasNavigationBar(!context.isPadDevice())
            .hasStatusBar(!context.isPadDevice())
            .asCustom(AddTeacherPopupView(context, listBean))
            .show()

        // Before the lesson, the tag splits on wasAdd, and null counts as not added. After the
        // lesson, wasAdd is ignored.
        val wasTag = if (beforeLesson) {
            if (info.wasAdd == true) {
                "首课前已添加卡"
            } else {
                "首课前未添加卡"
            }
        } else {
            "末课后卡片"
        }
        // A null or empty posterUrl reports the QR code style, and any other value reports the
        // poster style.
        SensorsCustomReport.reportTeacherPopVisit(wasTag, if (info.posterUrl.isNullOrEmpty()) "二维码" else "海报")
    }
}
