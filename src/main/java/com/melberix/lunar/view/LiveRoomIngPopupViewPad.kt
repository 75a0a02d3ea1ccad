/*
 * Shows a centred live-course popup whose title, button text, animation and time line depend on
 * livePopBean.statusV2 (1, 2 or 4). onCreate fills the views with initData and then wires the
 * close and go-to-course buttons. updateData swaps in a new bean but redraws right away only while
 * the onShow flag is set, which onShow sets and dismiss clears. Time texts treat startTime as
 * seconds and compare it with ServiceTimeHelper.realTimeMs in milliseconds. Both buttons dismiss
 * the popup before reporting the click with the course id and name.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.databinding.PopLiveRoomIngViewPadBinding
import com.melberix.lunar.homecourse.ui.ext.checkAppendFragmentToUrl
import com.melberix.lunar.router
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.ServiceTimeHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.live.R
import com.lanreza.commonui.xpopup.core.CenterPopupView
import kotlin.math.ceil

/**
 * livePopBean is mutable so updateData can replace it; the click listeners read it when clicked,
 * so they always act on the newest bean.
 */
class LiveRoomIngPopupViewPad(context: Context, var livePopBean: LivePopBean) : CenterPopupView(context) {

    private val binding by lazy { PopLiveRoomIngViewPadBinding.bind(popupImplView) }
    private var onShow: Boolean = false

    override fun getImplLayoutId(): Int {
        return R.layout.pop_live_room_ing_view_pad

    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initListener()
    }

    /**
     * Before the popup has been shown, only the field changes, and onCreate's initData call picks
     * up the stored bean.
     */
    fun updateData(livePopBean: LivePopBean) {
        this.livePopBean = livePopBean
        if (onShow) {
            initData()
        }
    }

    /**
     * 加载数据，按 statusV2 区分展示：1-开播提醒，2-直播中，4-即将开播
     */
    fun initData() {
        binding.ivLiveRoom.load(
            livePopBean.coursePreviewUrl, placeholder = R.drawable.icon_course_cover,
            radius = dimen(R.dimen.pad_dp_8), centerCrop = true
        )
        binding.tvCourseName.text = livePopBean.courseName
        binding.tvPackageName.text = livePopBean.linkName

        // Any statusV2 other than 1, 2 or 4 leaves the views as the layout or an earlier call left
        // them.
        when (livePopBean.statusV2) {
            1 -> {
                // 直播开课提醒
                binding.lottieLiveRoom.visibility = View.GONE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.live_course_reminder)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.view_details)
                // A null startTime falls back to 0.
                val startTimeString = DateUtil.getLiveRoomUnlockTime(livePopBean.startTime ?: 0L)
                val startTimeStr = livePopBean.teacherName.orEmpty().let {
                    MainApplication.get().getString(R.string.live_start_time, it, startTimeString)
                }
                // Only the formatted start time inside the sentence is coloured red.
                binding.tvLiveStartTime.text = StringUtil.onHighLight(startTimeStr, startTimeString, "#FA322D")
            }
            2 -> {
                // 直播中，已开播分钟数
                binding.lottieLiveRoom.visibility = View.VISIBLE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.live_join_now)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.go_to_live)
                // Elapsed time is rounded up to whole minutes. For example, startTime 1000 s and
                // realTimeMs 1,090,000 give 90,000 ms, which is 1.5 minutes and shows as 2.
                val mss =
                    (ServiceTimeHelper.realTimeMs - (livePopBean.startTime ?: 0L) * 1000)
                val minutes = ceil(mss.toDouble() / 1000 / 60).toInt()
                val minutGap =
                    MainApplication.get().getString(R.string.live_min, minutes)
                val courseTimeStr = MainApplication.get().getString(R.string.game_live_course_time, livePopBean.teacherName.orEmpty()) +
                        minutGap
                binding.tvLiveStartTime.text = StringUtil.onHighLight(courseTimeStr, minutGap, "#FA322D")
            }
            4 -> {
                // 直播即将开始，分钟差，剩余时间
                binding.lottieLiveRoom.visibility = View.GONE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.live_join_now)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.go_to_watch)
                // Remaining time is rounded up the same way. A start 30,000 ms ahead gives 0.5
                // minutes, which shows as 1; a start already passed gives zero or a negative
                // count.
                val mss =
                    ((livePopBean.startTime ?: 0L) * 1000 - ServiceTimeHelper.realTimeMs)
                val minutes = ceil(mss.toDouble() / 1000 / 60).toInt()
                val startTimeString = MainApplication.get().getString(R.string.live_start_minu, minutes)
                // With a teacher name, the prefix becomes "name | "; without one, the prefix is
                // empty.
                val startTimeStr =
                    (livePopBean.teacherName?.let { "$it | " } ?: "").let {
                        MainApplication.get().getString(R.string.live_start, it)
                    } + startTimeString
                binding.tvLiveStartTime.text = StringUtil.onHighLight(startTimeStr, startTimeString, "#FA322D")
            }
        }
    }

    fun initListener() {
        binding.ivCloseLiveRoom.setOnClickListener {
            dismiss()
            // Every status except 2, including 1 and 4, is reported as the preview label.
            SensorsCustomReport.reportPopClick(
                if (livePopBean.statusV2 == 2) "直播中" else "直播预告",
                "关闭按钮",
                livePopBean.courseId?.toString(),
                livePopBean.courseName
            )
        }

        binding.tvGoToCourse.setOnClickListener {
            // Route choice is the same for 2 and 4. An empty sdkRoute uses route. Otherwise, a
            // config value of exactly "false" prefers route and falls back to sdkRoute if route is
            // empty. Any other value uses sdkRoute.
            when (livePopBean.statusV2) {
                // 直播中/点击进入直播间
                2 -> {
                    if (livePopBean.sdkRoute.isNullOrEmpty()) {
                        router(context, livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                    } else {
                        // When the config LiveData is unset, the safe call yields null, which is
                        // not "false", so sdkRoute is opened.
                        if (SettingConfigHelper.staticConfigData.value?.useShengwangSdk == "false") {
                            if (livePopBean.route.isNullOrEmpty()) {
                                router(context, livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                            } else {
                                router(context, livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                            }
                        } else {
                            router(context, livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                        }
                    }
                }
                // 直播预告/点击进入直播间
                4 -> {
                    if (livePopBean.sdkRoute.isNullOrEmpty()) {
                        router(context, livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                    } else {
                        if (SettingConfigHelper.staticConfigData.value?.useShengwangSdk == "false") {
                            if (livePopBean.route.isNullOrEmpty()) {
                                router(context, livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                            } else {
                                router(context, livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                            }
                        } else {
                            router(context, livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                        }
                    }
                }
            }
            // Runs for every status, so status 1 or any unknown status just closes the popup
            // without navigating.
            dismiss()
            SensorsCustomReport.reportPopClick(
                if (livePopBean.statusV2 == 2) "直播中" else "直播预告",
                "确认按钮",
                livePopBean.courseId?.toString(),
                livePopBean.courseName
            )
        }
    }

    /**
     * Marks the popup as visible so later updateData calls redraw immediately.
     */
    override fun onShow() {
        super.onShow()
        onShow = true
    }

    /**
     * Clears the flag after the base dismiss so updates while hidden only store the bean.
     */
    override fun dismiss() {
        super.dismiss()
        onShow = false
    }
}
