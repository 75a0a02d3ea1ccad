/*
 * A draggable bar shown at the top of the screen during screen sharing, which starts hidden and is
 * only made visible through show. The screen-share interface methods drive it: show and hide
 * toggle visibility, and the update methods write the name label, call duration and network icon
 * into the inflated binding. A tap on the end button is passed on to onViewClickListener and then
 * recorded for analytics.
 */
package com.melberix.callmodule.screenshare.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible

import cn.melberix.ui.common.drag.CvDraggableConstraintLayout

import com.melberix.callmodule.R
import com.melberix.callmodule.databinding.VcViewScreenShareTopBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.screenshare.interfaces.IVCScreenShareFunc
import com.melberix.callmodule.utils.secondsToDuration
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.utils.util.click
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 桌面共享顶部栏
 */
class VCScreenSharingTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr), IVCScreenShareFunc{

    private var binding: VcViewScreenShareTopBinding? = null // 方便逻辑处理绑定的对象

    init {
        click {  }
        // The bar stays hidden from construction until show is called.
        isVisible = false
        // Passing this as the parent attaches the inflated children directly to this layout.
        binding = VcViewScreenShareTopBinding.inflate(LayoutInflater.from(context), this)
        initListeners()
    }

    /**
     * 显示（可重置位置）
     */
    override fun show(resetPosition: Boolean) {
        // Hide only changes visibility, so a bar the user dragged elsewhere keeps its place across
        // hide and show unless a reset is requested here.
        if (resetPosition) {
            resetInitPosition()
        }
        isVisible = true
    }

    /**
     * 隐藏
     */
    override fun hide() {
        isVisible = false
    }

    /**
     * 更新用户信息（本地用户、远端用户）
     */
    override fun updateUserInfo(myUserInfo: VCUserInfo?, otherUserInfo: VCUserInfo?) {
        // Both user infos are ignored, and the label always shows the same fixed string resource.
        binding?.tvScreenShareName?.text = context.getString(R.string.vc_screen_share_name)
    }

    /**
     * 更新通话时长
     */
    override fun updateCallDuration(millis: Long) {
        // Integer division drops the fractional second, so 125999 ms becomes 125 seconds.
        binding?.tvScreenShareTime?.text = secondsToDuration(millis / 1000)
    }

    /**
     * 初始化监听
     */
    fun initListeners() {
        binding?.tvEndScreenShare?.setOnClickListener { view ->
            onViewClickListener?.onCloseScreenShareClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 网络质量
     */
    fun updateNetQuality(netQuality: RTCNetworkQuality) {
        // EXCELLENT and GOOD map to the good icon, POOR to the average icon, and DISCONNECTED,
        // BAD, VERY_BAD and UNKNOWN to the poor icon; any other value leaves the current icon
        // unchanged.
        when (netQuality) {
            RTCNetworkQuality.EXCELLENT, RTCNetworkQuality.GOOD -> {
                binding?.ivScreenShareNet?.setImageResource(R.drawable.vc_ico_net_good)
            }
            RTCNetworkQuality.POOR -> {
                binding?.ivScreenShareNet?.setImageResource(R.drawable.vc_ico_net_average)
            }
            RTCNetworkQuality.DISCONNECTED, RTCNetworkQuality.BAD, RTCNetworkQuality.VERY_BAD, RTCNetworkQuality.UNKNOWN -> {
                binding?.ivScreenShareNet?.setImageResource(R.drawable.vc_ico_net_poor)
            }
            else -> {
            }
        }
    }

    /**
     * 点击回调接口
     */
    var onViewClickListener: OnViewClickListener? = null

    interface OnViewClickListener {
        /**
         * 用户点击了关闭屏幕共享按钮
         */
        fun onCloseScreenShareClick()
    }

}
