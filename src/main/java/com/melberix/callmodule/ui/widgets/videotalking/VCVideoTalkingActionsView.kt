/*
 * Provides the in-call control bar for a video call, with a microphone toggle, a camera toggle, a
 * camera switch and an end-call button. Each toggle keeps its on or off state in its icon's
 * `isSelected` flag: a tap flips the flag and label, calls the matching `OnActionClickListener`
 * method and shows a toast. `updateLocalCameraStatus` and `updateLocalMicrophoneStatus` let the
 * owner push state into the same flags without listener calls or toasts. The camera switch acts
 * only while the camera is on, and it is hidden on devices with fewer than two cameras. Down, up
 * and cancel touches that reach the bar are reported to `OnActionTouchListener` before normal
 * dispatch.
 */
package com.melberix.callmodule.ui.widgets.videotalking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cu.toast.CvToastV2
import com.melberix.callmodule.R
import com.melberix.callmodule.databinding.VcViewVideoTalkingActionsBinding
import com.melberix.utils.util.CuCameraUtils
import com.melberix.utils.util.click
import com.melberix.utils.util.gone
import com.melberix.utils.util.visible

class VCVideoTalkingActionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned first in `init`, before the setup methods that read it.
     */
    private var binding: VcViewVideoTalkingActionsBinding? = null

    /**
     * Read when a tap happens; with it null, taps still change the icons, labels and toasts but
     * notify no one.
     */
    internal var onActionClickListener: OnActionClickListener? = null
    internal var onActionTouchListener: OnActionTouchListener? = null

    /**
     * Order matters: inflation must come first because every later step works through `binding`,
     * and the camera count check runs last so it alone decides the switch's visibility.
     */
    init {
        binding =
            VcViewVideoTalkingActionsBinding.inflate(LayoutInflater.from(context), this)
        initListener()
        setToInitStatus()
        checkCameraCount()
    }

    /**
     * Marks microphone, camera and camera switch as on and gives both labels their "open" text.
     */
    fun setToInitStatus() {
        binding?.vcIvSwitchMicrophone?.isSelected = true
        binding?.vcIvSwitchCamera?.isSelected = true
        binding?.vcIvChangeCamera?.isSelected = true
        binding?.vcTvSwitchMicrophone?.text = context.getString(R.string.vc_open_microphone)
        binding?.vcTvSwitchCamera?.text = context.getString(R.string.vc_open_camera)
    }

    /**
     * The camera switch's flag follows the camera's, because the switch's click handler acts only
     * while that flag is set. No listener call or toast is made, so this reflects state without
     * echoing it back.
     */
    fun updateLocalCameraStatus(isCameraOpen: Boolean) {
        binding?.apply {
            if (isCameraOpen) {
                vcIvSwitchCamera.isSelected = true
                vcIvChangeCamera.isSelected = true
                vcTvSwitchCamera?.text = context.getString(R.string.vc_open_camera)
            } else {
                vcIvSwitchCamera.isSelected = false
                vcIvChangeCamera.isSelected = false
                vcTvSwitchCamera?.text = context.getString(R.string.vc_close_camera)
            }
        }

    }

    /**
     * Changes only the microphone icon's flag, with no label text, listener call or toast.
     */
    fun updateLocalMicrophoneStatus(isMicrophoneOpen: Boolean) {
        binding?.apply {
            if (isMicrophoneOpen) {
                vcIvSwitchMicrophone.isSelected = true
            } else {
                vcIvSwitchMicrophone.isSelected = false
            }
        }
    }

    private fun initListener() {
        binding?.vcIvSwitchMicrophone?.click {
            val v = this
            // Selected means on: a tap from on turns it off, sets the "close" label, calls
            // `closeMicrophone` and shows a warning toast, while a tap from off does the reverse
            // with a normal toast. The UI flips before the listener runs.
            if (v.isSelected) {
                v.isSelected = false
                binding?.vcTvSwitchMicrophone?.text =
                    context.getString(R.string.vc_close_microphone)
                onActionClickListener?.closeMicrophone()
                CvToastV2.toast(
                    context, CvToastV2.ToastType.WARN,
                    stringRes = R.string.vc_video_close_microphone_tips
                )
            } else {
                v.isSelected = true
                binding?.vcTvSwitchMicrophone?.text =
                    context.getString(R.string.vc_open_microphone)
                onActionClickListener?.openMicrophone()
                CvToastV2.toast(
                    context, CvToastV2.ToastType.NORMAL,
                    stringRes = R.string.vc_video_open_microphone_tips
                )
            }
        }

        binding?.vcIvSwitchCamera?.click {
            val v = this
            // Works like the microphone toggle, and also moves the camera switch's flag along with
            // the camera. Turning the camera off therefore makes later switch taps show a warning
            // instead of calling `changeCamera`.
            if (v.isSelected) {
                v.isSelected = false
                binding?.vcTvSwitchCamera?.text = context.getString(R.string.vc_close_camera)
                onActionClickListener?.closeCamera()
                binding?.vcIvChangeCamera?.isSelected = false
                CvToastV2.toast(
                    context, CvToastV2.ToastType.WARN,
                    stringRes = R.string.vc_video_close_camera_tips
                )
            } else {
                v.isSelected = true
                binding?.vcTvSwitchCamera?.text = context.getString(R.string.vc_open_camera)
                onActionClickListener?.openCamera()
                binding?.vcIvChangeCamera?.isSelected = true
                CvToastV2.toast(
                    context, CvToastV2.ToastType.NORMAL,
                    stringRes = R.string.vc_video_open_camera_tips
                )
            }
        }

        binding?.vcIvChangeCamera?.click {
            val v = this
            // Calls `changeCamera` only while the camera is on; otherwise only a warning toast
            // appears.
            if (v.isSelected) {
                onActionClickListener?.changeCamera()
            } else {
                CvToastV2.toast(
                    context, CvToastV2.ToastType.WARN,
                    stringRes = R.string.vc_video_change_camera_disable_tips
                )
            }
        }

        // Ending the call changes no state here and only notifies the listener.
        binding?.vcIvEndCall?.click {
            onActionClickListener?.endCall()
        }
    }

    /**
     * Runs once from `init`. For example, a count of 1 hides the switch and a count of 2 or more
     * shows it.
     */
    private fun checkCameraCount() {
        val cameraCount = CuCameraUtils.getDeviceCameraCount(context)
        if (cameraCount < 2) {
            binding?.vcIvChangeCamera?.gone()
        } else {
            binding?.vcIvChangeCamera?.visible()
        }
    }

    /**
     * Only down, up and cancel are reported, and a null event matches none of them. The result is
     * the one from `super`, so reporting neither consumes nor blocks touches. Because this runs
     * before dispatch to the children, touches on the buttons are reported too.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN ->
                onActionTouchListener?.onTouchDown()

            MotionEvent.ACTION_UP ->
                onActionTouchListener?.onTouchUp()

            MotionEvent.ACTION_CANCEL ->
                onActionTouchListener?.onTouchCancel()

        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Each call arrives after the bar has already updated its own icons and labels, and toggle
     * callbacks come before the toast.
     */
    interface OnActionClickListener {
        fun openMicrophone()
        fun closeMicrophone()
        fun openCamera()
        fun closeCamera()
        fun changeCamera()
        fun endCall()
    }

    /**
     * Reports raw touch phases for the whole bar, children included.
     */
    interface OnActionTouchListener {
        fun onTouchDown()
        fun onTouchUp()
        fun onTouchCancel()
    }
}
