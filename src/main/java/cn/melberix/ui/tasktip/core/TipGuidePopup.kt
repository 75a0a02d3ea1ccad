/*
 * Shows a positioned guide bubble with tipText, choosing its background image and mirroring from
 * bubbleLocation. With autoDismiss the bubble closes itself after 3000 ms and beforeDismiss clears
 * the pending handler work. Without autoDismiss, a tap on the bubble closes it.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context

import cn.melberix.cv.popup.core.PositionPopupView
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import cn.melberix.ui.tasktip.databinding.TtPopupTipGuideBinding

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TipGuidePopup(
    context: Context,
    val tipText: String?,
    val autoDismiss: Boolean,
    val bubbleLocation: BubbleLocationByTipsBtn
) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.tt_popup_tip_guide
    }

    override fun onCreate() {
        super.onCreate()
        val binding = TtPopupTipGuideBinding.bind(popupImplView)
        binding.tv.text = tipText

        // TOP uses its own image. RIGHT keeps the side image as drawn, and every other location
        // mirrors it horizontally with scaleX -1.
        when (bubbleLocation) {
            BubbleLocationByTipsBtn.TOP -> {
                binding.bubbleBg.setBackgroundResource(R.mipmap.tt_bubble_top_phone)
            }
            else -> {
                binding.bubbleBg.setBackgroundResource(R.mipmap.tt_bubble_phone)
                if (bubbleLocation == BubbleLocationByTipsBtn.RIGHT) {
                    binding.bubbleBg.scaleX = 1.0f
                } else {
                    binding.bubbleBg.scaleX = -1.0f
                }
            }
        }

        if (autoDismiss) {
            // The delay is in milliseconds.
            handler.postDelayed({
                dismiss()
            }, 3000)
        } else {
            binding.root.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        if (autoDismiss) {
            // A null token removes every pending callback and message on this handler, so a bubble
            // dismissed early does not get the delayed dismiss call.
            handler.removeCallbacksAndMessages(null)
        }
    }
}
