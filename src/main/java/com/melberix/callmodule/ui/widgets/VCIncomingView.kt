/*
 * Shows an incoming-call panel that starts hidden; `show()` fills it with the caller's avatar and
 * name plus a tip icon, tip text and accept icon chosen by call type, then makes it visible, and
 * `hide()` hides it again. Reject and accept taps go to `onViewClickListener`.
 * `updateAcceptBtn(true)` replaces the accept button with a playing connecting animation and
 * disables reject, and `false` reverses this. `show()` also clears that connecting state, so a
 * panel shown again starts with accept available, and the animation is cancelled on hide and on
 * detach.
 */
package com.melberix.callmodule.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cn.melberix.ui.common.drag.CvDraggableConstraintLayout
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.databinding.VcViewIncomingBinding
import com.melberix.utils.util.click
import com.melberix.utils.util.load

class VCIncomingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CvDraggableConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Nullable in type only: `init` assigns it before any other method can run, so after
     * construction the `?.` calls find it set.
     */
    private var binding: VcViewIncomingBinding? = null

    /**
     * Read when a tap happens, so it may be set or replaced after construction; with it null, taps
     * do nothing.
     */
    internal var onViewClickListener: OnViewClickListener? = null

    init {
        // Hidden until `show()` is called.
        visibility = View.GONE
        binding = VcViewIncomingBinding.inflate(LayoutInflater.from(context), this)
        binding?.apply {
            ivBtnReject.click {
                onViewClickListener?.onRejectClick()
            }
            ivBtnAccept.click {
                onViewClickListener?.onAcceptClick()
            }
        }

        click {
            //防止穿透
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the connecting animation once the panel leaves the window, whether or not `hide()`
        // was called.
        binding?.lavConnecting?.cancelAnimation()
    }

    fun show(callType: VCCallType, avatarUrl: String?, teacherName: String?) {
        visibility = View.VISIBLE

        binding?.apply {
            ivTeacherAvatar.load(
                avatarUrl,
                R.drawable.vc_default_avatar_teacher,
                R.drawable.vc_default_avatar_teacher
            )
            // A null name becomes empty text.
            tvTeacherName.text = teacherName ?: ""
            // Any other call type leaves the tip icon, tip text and accept icon as the previous
            // `show()` or the layout left them.
            when (callType) {
                VCCallType.VOICE_CALL -> {
                    ivIncomingTips.setImageResource(R.drawable.vc_ic_voicecall_bubble_ing)
                    tvIncomingTips.text =
                        context.getString(R.string.vc_voice_call_tips_incoming)
                    ivBtnAccept.setImageResource(R.drawable.vc_ic_call_accept_white)
                }

                VCCallType.VIDEO_CALL -> {
                    ivIncomingTips.setImageResource(R.drawable.vc_ic_video_call_green)
                    tvIncomingTips.text =
                        context.getString(R.string.vc_video_call_tips_incoming)
                    ivBtnAccept.setImageResource(R.drawable.vc_ic_video_call_white)
                }

                else -> {
                }
            }
            // Undoes `updateAcceptBtn(true)` so a panel shown again offers accept and reject.
            ivBtnReject.isEnabled = true
            ivBtnAccept.visibility = View.VISIBLE
            lavConnecting.visibility = View.GONE
            lavConnecting.cancelAnimation()
        }
    }

    fun hide() {
        visibility = View.GONE
        // Cancels the animation so it does not keep playing while the panel is hidden.
        binding?.lavConnecting?.cancelAnimation()
    }

    /**
     * With true, accept is hidden, the connecting animation is shown and played, and reject is
     * disabled; with false, all three are reversed and the animation is cancelled.
     */
    fun updateAcceptBtn(isCalling: Boolean) {
        binding?.apply {
            ivBtnAccept.visibility = if (isCalling) View.GONE else View.VISIBLE
            lavConnecting.visibility = if (isCalling) View.VISIBLE else View.GONE
            if (isCalling) {
                lavConnecting.playAnimation()
            } else {
                lavConnecting.cancelAnimation()
            }
            ivBtnReject.isEnabled = !isCalling
        }
    }

    interface OnViewClickListener {
        fun onRejectClick()
        fun onAcceptClick()
    }
}
