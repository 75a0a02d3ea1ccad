/*
 * Reports two fixed analytics events, recorder permission and audio editing, by passing a success
 * flag and an optional message to ToolSDKLogEventUtils.sendEvent under constant event names.
 */
package com.melberix.toolssdk.func.logevent

object AudioLogEventUtils {
    /**
     * 录音权限
     */
    fun permission(isSuccess: Boolean, message: String? = null) {
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_recorder_permission",
            isSuccess,
            message
        )
    }

    /**
     * 编辑音频
     */
    fun edit(isSuccess: Boolean, message: String? = null) {
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_audio_edit_create",
            isSuccess,
            message
        )
    }
}
