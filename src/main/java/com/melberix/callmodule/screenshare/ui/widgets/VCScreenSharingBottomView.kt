/*
 * Provides the bottom control bar for screen sharing, with microphone, camera, camera-switch and
 * end-call buttons that report taps through OnViewClickListener. Each toggle's state is held only
 * in its icon's isSelected flag, where true means on. A tap flips that flag, updates the label,
 * notifies the listener and shows a toast. The updateLocal*Status methods set the same flags from
 * outside, with no listener call or toast. The bar starts hidden and appears only through show().
 */
package com.melberix.callmodule.screenshare.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.cu.toast.CvToastV2

import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.databinding.VcViewScreenShareBottomBinding
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.screenshare.interfaces.IVCScreenShareFunc
import com.melberix.utils.util.CuCameraUtils
import com.melberix.utils.util.click
import com.melberix.utils.util.gone
import com.melberix.utils.util.visible

class VCScreenSharingBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IVCScreenShareFunc {
    /**
     * Null only until init inflates the layout; every method reaches its views through it, so
     * calls made before inflation change nothing.
     */
    private var binding: VcViewScreenShareBottomBinding? = null
    /**
     * Set by the host; while it is null, taps still flip the bar's own icons and show toasts but
     * reach no call logic.
     */
    var onViewClickListener: OnViewClickListener? = null

    init {
        this.click {
        }
        this.visibility = View.GONE
        binding =
            VcViewScreenShareBottomBinding.inflate(LayoutInflater.from(context), this)
        initListeners()
        // Must run after inflation: with binding still null the apply block is skipped and the
        // toggles keep whatever state the layout defines.
        setToInitStatus()
    }

    override fun show(isOutGoingCall: Boolean) {
        this.visibility = View.VISIBLE
    }

    override fun hide() {
        this.visibility = View.GONE
    }

    /**
     * Marks all three icons selected (on) with the open labels but notifies no listener, so it
     * changes only what the bar shows.
     */
    fun setToInitStatus() {
        binding?.apply {
            ivSelectorMicrophone.isSelected = true
            tvSelectorMicrophone?.text = context.getString(R.string.vc_open_microphone)
            ivSelectorCamera.isSelected = true
            tvSelectorCamera?.text = context.getString(R.string.vc_open_camera)
            ivChangeCamera.isSelected = true
        }
    }

    private fun initListeners() {
        binding?.clSelectorMicrophone?.click {
            // Selected means open, so a tap on an open microphone closes it and a tap on a closed
            // one opens it.
            if (binding?.ivSelectorMicrophone?.isSelected == true) {
                binding?.ivSelectorMicrophone?.isSelected = false
                binding?.tvSelectorMicrophone?.text =
                    context.getString(R.string.vc_close_microphone)
                onViewClickListener?.closeMicrophone()
                CvToastV2.toast(
                    context,
                    CvToastV2.ToastType.WARN,
                    false,
                    R.string.vc_video_close_microphone_tips
                )
            } else {
                binding?.ivSelectorMicrophone?.isSelected = true
                binding?.tvSelectorMicrophone?.text = context.getString(R.string.vc_open_microphone)
                onViewClickListener?.openMicrophone()
                CvToastV2.toast(
                    context,
                    CvToastV2.ToastType.NORMAL,
                    false,
                    R.string.vc_video_open_microphone_tips
                )
            }
        }
        binding?.clSelectorCamera?.click {
            if (binding?.ivSelectorCamera?.isSelected == true) {
                binding?.ivSelectorCamera?.isSelected = false
                binding?.tvSelectorCamera?.text = context.getString(R.string.vc_close_camera)
                onViewClickListener?.closeCamera()
                // Closing the camera also deselects the switch icon, which turns the switch button
                // into a warning toast; reopening the camera re-enables switching.
                binding?.ivChangeCamera?.isSelected = false
                CvToastV2.toast(
                    context,
                    CvToastV2.ToastType.WARN,
                    false,
                    R.string.vc_video_close_camera_tips
                )
            } else {
                binding?.ivSelectorCamera?.isSelected = true
                binding?.tvSelectorCamera?.text = context.getString(R.string.vc_open_camera)
                onViewClickListener?.openCamera()
                binding?.ivChangeCamera?.isSelected = true
                CvToastV2.toast(
                    context,
                    CvToastV2.ToastType.NORMAL,
                    false,
                    R.string.vc_video_open_camera_tips
                )

            }
        }
        binding?.clChangeCamera?.click {
            // Example: after the camera is closed, ivChangeCamera is unselected, so a tap here
            // shows only the disabled tip and changeCamera() is not called.
            if (binding?.ivChangeCamera?.isSelected == true) {
                onViewClickListener?.changeCamera()
            } else {
                CvToastV2.toast(
                    context,
                    CvToastV2.ToastType.WARN,
                    false,
                    R.string.vc_video_change_camera_disable_tips
                )
            }
        }
        binding?.tvCloseCall?.click {
            onViewClickListener?.endCall()
        }
    }

    /**
     * Only VOICE_CALL hides the camera controls; null and every other type take the video branch.
     * Example: going from voice to video shows the camera toggle again and lets checkCameraCount
     * decide the switch button, while the toggles' selected states stay as they were.
     */
    fun updateCurrentCallType(callType: VCCallType?) {
        if (callType == VCCallType.VOICE_CALL) {
            binding?.tvCloseCall?.text = context.getString(R.string.vc_end_voice)
            binding?.clSelectorCamera?.gone()
            binding?.clChangeCamera?.gone()
        } else {
            binding?.tvCloseCall?.text = context.getString(R.string.vc_end_video)
            binding?.clSelectorCamera?.visible()
            checkCameraCount()
        }
    }

    /**
     * Sets the camera and switch icons and the label together, as a tap would, but without the
     * listener call or toast, so calling it from listener code cannot loop back.
     */
    fun updateLocalCameraStatus(openCamera: Boolean) {
        binding?.let {
            if (openCamera) {
                it.ivSelectorCamera.isSelected = true
                it.ivChangeCamera.isSelected = true
                binding?.tvSelectorCamera?.text = context.getString(R.string.vc_open_camera)
            } else {
                it.ivSelectorCamera.isSelected = false
                it.ivChangeCamera.isSelected = false
                binding?.tvSelectorCamera?.text = context.getString(R.string.vc_close_camera)
            }
        }
    }

    /**
     * Like updateLocalCameraStatus, but for the microphone.
     */
    fun updateLocalMicrophoneStatus(openMic: Boolean) {
        binding?.let {
            if (openMic) {
                it.ivSelectorMicrophone.isSelected = true
                binding?.tvSelectorMicrophone?.text = context.getString(R.string.vc_open_microphone)
            } else {
                it.ivSelectorMicrophone.isSelected = false
                binding?.tvSelectorMicrophone?.text =
                    context.getString(R.string.vc_close_microphone)
            }
        }
    }

    // Switching cameras only makes sense with at least two cameras
    private fun checkCameraCount() {
        // Example: a device reporting one camera, or none, hides the switch button; two or more
        // show it.
        if (CuCameraUtils.getDeviceCameraCount(context) < 2) {
            binding?.clChangeCamera?.gone()
        } else {
            binding?.clChangeCamera?.visible()
        }
    }

    override fun updateCallDuration(duration: Long) {
    }

    override fun updateUserInfo(oldUserInfo: VCUserInfo?, userInfo: VCUserInfo?) {
    }

    /**
     * Each callback fires after the bar has already changed its own icon and label, so an
     * implementation that cannot apply the change has to restore the bar with the matching
     * updateLocal*Status call.
     */
    interface OnViewClickListener {
        fun closeMicrophone()
        fun openMicrophone()
        fun closeCamera()
        fun openCamera()
        fun changeCamera()
        fun endCall()
    }
}
