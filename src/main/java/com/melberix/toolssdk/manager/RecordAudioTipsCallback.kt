package com.melberix.toolssdk.manager

import android.content.Context

/**
 * RecordAudioTipsCallback类用于处理录制音频权限的请求。
 *
 * @param callback 权限请求完成后的回调函数，成功或失败都会调用此方法。
 * @param currentPermission 当前请求的权限。
 * @param context 应用的上下文，用于请求权限。
 * @param withoutSettingDialog 是否不显示设置对话框，用于权限被拒绝时的处理。
 */
class RecordAudioTipsCallback(
    private val callback: (success: Boolean) -> Unit,
    private val currentPermission: String,
    private val context: Context,
    private val withoutSettingDialog: Boolean
) : Function1<Boolean, Unit> {

    /**
     * 决定是否继续请求权限时调用。
     *
     * @param p1 是否继续请求权限。
     */
    override fun invoke(p1: Boolean) {
        // True forwards currentPermission and withoutSettingDialog unchanged to
        // requestRecordAudioPermissionExecute8. False completes with failure and never requests
        // the permission.
        if (p1) {
            // 为 true 时执行录制音频权限的请求流程。
            PermissionManager.requestRecordAudioPermissionExecute8(
                currentPermission, context, callback, withoutSettingDialog
            )
        } else {
            // 否则调用回调函数，传递false。
            callback.invoke(false)
        }
    }
}
