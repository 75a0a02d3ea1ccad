package com.melberix.toolssdk.manager

import android.content.Context

/**
 * CameraTipsCallbackWithContext类负责处理相机权限的请求逻辑。
 *
 * @param callback 成功或失败的回调函数，用于通知权限请求的结果。
 * @param currentPermission 当前正在请求的权限。
 * @param context 应用的上下文，用于执行权限请求操作。
 * @param withoutSettingDialog 是否无需显示设置对话框。
 */
class CameraTipsCallbackWithContext(
    private val callback: (success: Boolean) -> Unit,
    private val currentPermission: String,
    private val context: Context,
    private val withoutSettingDialog: Boolean
) : Function1<Boolean, Unit> {

    /**
     * 根据参数决定是否继续请求权限。
     *
     * @param p1 是否继续请求权限。
     */
    override fun invoke(p1: Boolean) {
        // True passes currentPermission, the callback and withoutSettingDialog on unchanged. False
        // completes with failure and shows no prompt or settings dialog.
        if (p1) {
            // 为 true 时继续执行相机权限请求的后续逻辑。
            PermissionManager.requestCameraPermissionExecute12(
                currentPermission, context, callback, withoutSettingDialog
            )
        } else {
            // 否则调用回调函数并传入false。
            callback.invoke(false)
        }
    }

}
