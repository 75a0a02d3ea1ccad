package com.melberix.toolssdk.manager

import android.content.Context

/**
 * 请求相机权限的类，实现了从父类继承的接口，用于处理相机权限请求的结果
 *
 * @param callback 回调函数，用于返回权限请求的结果
 * @param currentPermission 当前请求的权限
 * @param context 应用上下文
 * @param withoutSettingDialog 是否无需弹出设置对话框
 */
class CameraTipsCallback(
    private val callback: (success: Boolean) -> Unit,
    private val currentPermission: String,
    private val context: Context,
    private val withoutSettingDialog: Boolean
) : Function1<Boolean, Unit> {

    /**
     * 根据参数决定是否继续请求相机权限
     * @param p1 true表示继续请求，false表示直接返回失败
     */
    override fun invoke(p1: Boolean) {
        // False means the caller chose not to continue. The callback gets false at once, and
        // currentPermission is never requested.
        if (p1) {
            // 继续处理相机权限的请求逻辑
            PermissionManager.requestCameraPermissionExecute11(
                currentPermission, context, callback, withoutSettingDialog
            )
        } else {
            // 通过回调函数返回失败结果
            callback.invoke(false)
        }
    }

}
