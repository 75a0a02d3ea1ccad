package com.melberix.toolssdk.manager

import android.content.Context

/**
 * 请求录音权限的类，扩展自Function1，用于处理权限请求结果
 *
 * @param callback 权限请求结果回调函数，成功或失败
 * @param currentPermission 当前请求的权限类型
 * @param context 应用上下文
 * @param withoutSettingDialog 是否不显示设置对话框
 */
class RecordAudioTipsCallbackWithContext(
    private val callback: (success: Boolean) -> Unit,
    private val currentPermission: String,
    private val context: Context,
    private val withoutSettingDialog: Boolean
) : Function1<Boolean, Unit> {
    /**
     * 决定是否继续请求权限时调用的函数
     * @param p1 true表示继续请求，false表示直接返回失败
     */
    override fun invoke(p1: Boolean) {
        // False ends the flow with failure and no request. True hands everything unchanged to
        // requestRecordAudioPermissionExecute9, which reports through the same callback.
        if (p1) {
            // 为 true 时继续执行录音权限的请求逻辑
            PermissionManager.requestRecordAudioPermissionExecute9(
                currentPermission, context, callback, withoutSettingDialog
            )
        } else {
            // 否则调用回调函数并传入false
            callback.invoke(false)
        }
    }
}
