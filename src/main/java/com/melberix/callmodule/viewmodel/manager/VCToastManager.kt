/*
 * Shows a toast for one call outcome, carrying the teacher's avatar and name, an icon and a
 * message. Callers pass the current call info and one ToastConfig object. showToast picks the
 * voice or video icon and text from that config by call type, then formats the text with any extra
 * arguments. The work runs through the main-thread helper and is dropped if the app is in the
 * background when it runs.
 */
package com.melberix.callmodule.viewmodel.manager

import android.app.Application
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.entity.VCCurrentCallInfo
import com.melberix.callmodule.utils.VCMainHandlerHelper
import com.melberix.callmodule.utils.VCToast

/**
 * Keeps no state of its own: the application supplies resources and the toast context, the helper
 * runs work on the main thread, and the lifecycle manager reports whether the app is in the
 * background.
 */
class VCToastManager(
    private val application: Application,
    private val mainHandlerHelper: VCMainHandlerHelper,
    private val appLifecycleManager: VCAppLifecycleManager
) {

    /**
     * textParams are spread into getString as format arguments, so they should match the chosen
     * string's placeholders; for example, a template with one %s takes one parameter.
     */
    fun showToast(info: VCCurrentCallInfo?, toastConfig: ToastConfig, vararg textParams: String) {
        // With no call info there is nothing to describe, so nothing is handed to the main-thread
        // helper.
        info ?: return
        mainHandlerHelper.invokeOnMain {
            // The background check sits inside the block given to invokeOnMain, so it reflects the
            // app state when that block runs, not when showToast was called.
            if (appLifecycleManager.isAppBackground) return@invokeOnMain
            // Any call type other than VOICE_CALL takes the video icon and text, a missing teacher
            // name becomes an empty string, and the default teacher drawable goes along with the
            // avatar.
            VCToast.showToast(
                application,
                info.teacherInfo?.avatar,
                R.drawable.vc_default_avatar_teacher,
                info.teacherInfo?.name ?: "",
                if (info.callType == VCCallType.VOICE_CALL) toastConfig.iconResIdVoice
                else toastConfig.iconResIdVideo,
                application.getString(
                    if (info.callType == VCCallType.VOICE_CALL) toastConfig.textResIdVoice
                    else toastConfig.textResIdVideo, *textParams
                )
            )
        }
    }

    fun destroy() {

    }

    /**
     * In every object below, the voice and video text ids are the same string and only the icon
     * differs. AnsweredOnOtherDevice and CallEndNormal use green icons; all the others use red.
     */
    sealed class ToastConfig(
        val iconResIdVoice: Int, val textResIdVoice: Int,
        val iconResIdVideo: Int, val textResIdVideo: Int
    ) {
        object IncomingCanceled : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_incoming_cancel,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_incoming_cancel
        )

        object AnsweredOnOtherDevice : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_green,
            R.string.vc_call_toast_connect_on_other_device,
            R.drawable.vc_ic_video_call_green,
            R.string.vc_call_toast_connect_on_other_device
        )

        object AnswerFailed : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_connect_failed,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_connect_failed
        )

        object RejectedOnOtherDevice : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_reject_on_other_device,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_reject_on_other_device
        )

        object Rejected : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_rejected,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_rejected
        )

        object IncomingTimeout : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_incoming_timeout,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_incoming_timeout
        )

        object CallEndNormal : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_green,
            R.string.vc_call_toast_call_end_normal,
            R.drawable.vc_ic_video_call_green,
            R.string.vc_call_toast_call_end_normal
        )

        object CallEndAbnormal : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_call_end_abnormal,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_call_end_abnormal
        )

        object CallEndByImKickoff : ToastConfig(
            R.drawable.vc_ic_voicecall_bubble_ended_red,
            R.string.vc_call_toast_call_end_by_kickoff,
            R.drawable.vc_ic_video_call_red,
            R.string.vc_call_toast_call_end_by_kickoff
        )
    }
}
