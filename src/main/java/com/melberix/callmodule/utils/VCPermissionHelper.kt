/*
 * Requests microphone permission for voice calls, and microphone plus camera for video calls,
 * through CvRequestPermissionHelper with localized explanation texts; BLUETOOTH_CONNECT is added
 * for video calls on Android S and above. Each request reports its outcome through the caller's
 * Boolean callback. When any permission is permanently denied, the customGoSetting hook shows a
 * warning toast, reports false and returns true; otherwise it returns false and leaves the case to
 * CvRequestPermissionHelper. Video calls also accept a result where only BLUETOOTH_CONNECT is
 * missing.
 */
package com.melberix.callmodule.utils

import android.Manifest
import android.app.Activity
import android.os.Build
import cn.melberix.cu.toast.CvToastV2
import cn.melberix.cupermissions.Status
import cn.melberix.ui.common.permission.CvRequestPermissionHelper
import com.melberix.callmodule.R

internal object VCPermissionHelper {

    private val permissionsVoiceCall = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from API 31 (S), so older devices do not
     * request it.
     */
    private val permissionsVideoCall = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )
    }

    /**
     * Only RECORD_AUDIO is requested here, so any permanent denial concerns the microphone and a
     * single fixed toast text is enough.
     */
    fun requestVoiceCallPermission(activity: Activity, callback: (Boolean) -> Unit) {
        val title = activity.getString(R.string.vc_permission_voice_call_desc_title)
        val descContent = activity.getString(R.string.vc_permission_voice_call_desc_content)
        val setTitle = activity.getString(R.string.vc_permission_voice_call_set_title)
        CvRequestPermissionHelper.requestPermission(
            context = activity,
            permissions = permissionsVoiceCall,
            descTitle = title,
            descContent = descContent,
            setTitle = setTitle,
            customGoSetting = { status, _ ->
                val isPermanentDenied = !status.permanentDeniedPermissions.isNullOrEmpty()
                // 因为拒绝且不再询问，不会弹出系统权限申请弹框，进而不会给用户任何反应，需要给用户一些提示
                if (isPermanentDenied) {
                    CvToastV2.toast(
                        activity, CvToastV2.ToastType.WARN,
                        stringRes = R.string.vc_permission_voice_call_toast
                    )
                    // Reports the refusal to the caller, then returns true to mark the case as
                    // handled.
                    callback(false)
                    true
                } else {
                    false
                }
            },
            function = { callback(it) }
        )
    }

    fun requestVideoCallPermission(activity: Activity, callback: (Boolean) -> Unit) {
        val title = activity.getString(R.string.vc_permission_video_call_desc_title)
        val descContent = activity.getString(R.string.vc_permission_video_call_desc_content)
        val setTitle = activity.getString(R.string.vc_permission_video_call_set_title)

        CvRequestPermissionHelper.requestPermission(
            context = activity,
            permissions = permissionsVideoCall,
            descTitle = title,
            descContent = descContent,
            setTitle = setTitle,
            grantCheck = { status ->
                // 如果权限已申请通过 或者 只有BLUETOOTH权限为未通过，则不在弹出弹框
                status == Status.GRANT || isOnlyBlueToothNotGranted(status)
            },
            customGoSetting = { status, _ ->
                val isPermanentDenied = !status.permanentDeniedPermissions.isNullOrEmpty()
                // 因为拒绝且不再询问，不会弹出系统权限申请弹框，进而不会给用户任何反应，需要给用户一些提示
                if (isPermanentDenied) {
                    // The toast names the microphone when RECORD_AUDIO is in either denial list,
                    // even if the camera was denied too; otherwise it names the camera.
                    val permanentContainsRecordAudio =
                        status.permanentDeniedPermissions?.contains(Manifest.permission.RECORD_AUDIO) == true
                    val deniedContainsRecordAudio =
                        status.deniedPermissions?.contains(Manifest.permission.RECORD_AUDIO) == true
                    val toastResId = if (deniedContainsRecordAudio || permanentContainsRecordAudio) {
                        R.string.vc_permission_video_call_toast_microphone
                    } else {
                        R.string.vc_permission_video_call_toast_camera
                    }
                    CvToastV2.toast(
                        activity, CvToastV2.ToastType.WARN,
                        stringRes = toastResId
                    )
                    callback(false)
                    true
                } else {
                    false
                }
            },
            function = { callback(it) }
        )
    }

    /**
     * Returns true only when exactly one permission is missing and it is BLUETOOTH_CONNECT, either
     * as an ordinary denial with no permanent denials or as a permanent denial with no ordinary
     * denials. For example, denied=[BLUETOOTH_CONNECT] with permanent=null gives true. But
     * denied=[BLUETOOTH_CONNECT] with permanent=[CAMERA] gives false, because the permanent list
     * is not empty.
     */
    private fun isOnlyBlueToothNotGranted(status: Status): Boolean {
        val deniedContainsBlueTooth =
            status.deniedPermissions?.size == 1 && status.deniedPermissions?.getOrNull(0) == Manifest.permission.BLUETOOTH_CONNECT && status.permanentDeniedPermissions.isNullOrEmpty()
        val permanentDeniedContainsBlueTooth =
            status.permanentDeniedPermissions?.size == 1 && status.permanentDeniedPermissions?.getOrNull(
                0
            ) == Manifest.permission.BLUETOOTH_CONNECT && status.deniedPermissions.isNullOrEmpty()
        return deniedContainsBlueTooth || permanentDeniedContainsBlueTooth
    }

}
