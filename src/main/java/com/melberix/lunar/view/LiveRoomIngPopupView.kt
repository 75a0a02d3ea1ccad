/*
 * A bottom popup that shows a course's live room from a LivePopBean and routes the user into it.
 * onCreate binds the data first and then the listeners. updateData swaps the bean but re-binds
 * only while the popup is visible, which onShow and dismiss track in a flag. initData picks the
 * title, button text, lottie visibility and a highlighted time line by statusV2. The confirm
 * button then picks a route by status and config, and both buttons report the click.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.databinding.PopLiveRoomIngViewBinding
import com.melberix.lunar.homecourse.ui.ext.checkAppendFragmentToUrl
import com.melberix.lunar.router
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.ServiceTimeHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.lanreza.commonui.xpopup.core.BottomPopupView

class LiveRoomIngPopupView(
    context: Context,
    var livePopBean: LivePopBean
) : BottomPopupView(context) {

    /**
     * True only between onShow and dismiss; updateData uses it to leave the views alone while
     * hidden.
     */
    private var onShow = false

    private val binding by lazy { PopLiveRoomIngViewBinding.bind(popupImplView) }

    override fun onCreate() {
        super.onCreate()
        initData()
        initListener()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_live_room_ing_view
    }

    /**
     * While hidden, only the field changes; the new bean is drawn on the next initData call.
     */
    fun updateData(livePopBean: LivePopBean) {
        this.livePopBean = livePopBean
        if (onShow) {
            initData()
        }
    }

    /**
     * A statusV2 other than 1, 2 or 4 matches no branch, so only the image and the two names
     * update and the other views keep earlier values.
     */
    fun initData(){
        binding.ivLiveRoom.load(livePopBean.coursePreviewUrl, placeholder = R.drawable.placeholder_course_cover, circle = true, radius = dimen(com.melberix.live.R.dimen.dp_4))
        binding.tvCourseName.text = livePopBean.courseName
        binding.tvPackageName.text = livePopBean.linkName
        when(livePopBean.statusV2) {
            1 -> {
                binding.lottieLiveRoom.visibility = View.GONE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.home_live_room_pop_tips1)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.home_live_room_pop_btn_tips2)
                // A null startTime is treated as 0.
                val unlockTime = DateUtil.getLiveRoomUnlockTime(livePopBean.startTime ?: 0L)
                // Only the unlockTime substring is highlighted within the formatted line.
                binding.tvLiveStartTime.text = StringUtil.onHighLight(
                    MainApplication.get().getString(R.string.home_live_room_pop_time_tips1,
                        livePopBean.teacherName ?: "",
                        unlockTime),
                    unlockTime , "#FA322D")
            }
            2 -> {
                binding.lottieLiveRoom.visibility = View.VISIBLE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.home_live_room_pop_tips2)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.home_live_room_pop_btn_tips1)
                // startTime is multiplied by 1000 to compare with realTimeMs and rounded up:
                // realTimeMs 1,000,090,000 and startTime 1,000,000 give 90,000 ms, 1.5 minutes,
                // shown as 2.
                val liveMinute = Math.ceil((ServiceTimeHelper.realTimeMs - ((livePopBean.startTime ?: 0L) * 1000)).toDouble() / 1000 / 60).toInt()
                val liveMinuteText = MainApplication.get().getString(R.string.home_live_room_pop_time_tips2, liveMinute)
                binding.tvLiveStartTime.text = StringUtil.onHighLight(
                    MainApplication.get().getString(R.string.home_live_room_pop_time_tips2_1,livePopBean.teacherName ?: "") + liveMinuteText,
                    liveMinuteText, "#FA322D")
            }
            4 -> {
                binding.lottieLiveRoom.visibility = View.GONE
                binding.tvLiveTitle.text = MainApplication.get().getString(R.string.home_live_room_pop_tips2)
                binding.tvGoToCourse.text = MainApplication.get().getString(R.string.home_live_room_pop_btn_tips3)

                // 距离开播的分钟数
                val liveMinute = Math.ceil((((livePopBean.startTime ?: 0L) * 1000) - ServiceTimeHelper.realTimeMs).toDouble() / 1000 / 60).toInt()
                // The subtraction is the reverse of the status 2 branch, so a start time already
                // passed yields 0 or a negative count.
                val liveMinuteText = MainApplication.get().getString(R.string.home_live_room_pop_time_tips3, liveMinute)
                // The teacher name gets a " | " separator only when present; otherwise an empty
                // string is formatted in.
                binding.tvLiveStartTime.text = StringUtil.onHighLight(
                    MainApplication.get().getString(R.string.home_live_room_pop_time_tips3_1,
                        livePopBean.teacherName?.let { "$it | " } ?: "") + liveMinuteText,
                    liveMinuteText, "#FA322D")
            }
        }
    }

    fun initListener() {
        binding.ivCloseLiveRoom.setOnClickListener {
            dismiss()
            // Dismissal happens before the report, and the status label is the status 2 one only
            // when statusV2 is 2.
            SensorsCustomReport.reportPopClick(if (livePopBean.statusV2 == 2) "直播中" else "直播预告","关闭按钮", livePopBean.courseId?.toString(), livePopBean.courseName)
        }
        binding.tvGoToCourse.setOnClickListener {
            // Only statuses 2 and 4 navigate; any other status just dismisses and reports.
            if (livePopBean.statusV2 == 2 || livePopBean.statusV2 == 4) {
                // With no sdkRoute, route is used. Otherwise, if the config flag is exactly
                // "false", route is preferred and sdkRoute is the fallback when route is empty. In
                // every other case, including a null config value, sdkRoute is used.
                if (livePopBean.sdkRoute.isNullOrEmpty()) {
                    context.router(livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                } else {
                    if (SettingConfigHelper.staticConfigData.value?.useShengwangSdk == "false") {
                        // 如果有第一个链接走第一个链接
                        if(livePopBean.route.isNullOrEmpty()){
                            context.router(livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                        } else {
                            context.router(livePopBean.route.checkAppendFragmentToUrl("课前直播弹窗"))
                        }
                    } else {
                        context.router(livePopBean.sdkRoute.checkAppendFragmentToUrl("课前直播弹窗"))
                    }
                }
            }
            // Dismissal and reporting run whether or not navigation happened.
            dismiss()
            SensorsCustomReport.reportPopClick(if (livePopBean.statusV2 == 2) "直播中" else "直播预告","确认按钮", livePopBean.courseId?.toString(), livePopBean.courseName)
        }
    }

    override fun onShow() {
        super.onShow()
        onShow = true
    }

    /**
     * Overridden so every dismissal, including from both buttons, clears the flag that gates
     * updateData.
     */
    override fun dismiss() {
        super.dismiss()
        onShow = false
    }
}
