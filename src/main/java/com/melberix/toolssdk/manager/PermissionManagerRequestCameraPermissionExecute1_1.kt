/*
 * Runs a permission request at most once per recorded pending permission, using shared state on
 * PermissionManager. It proceeds only when lastPermission matches currentPermission and requested
 * is false. It then sets requested and clears lastPermission, so a repeated call does nothing
 * until that state is set again. The request covers every key of permissionsCall, and its results
 * go to PermissionManager.handlePermissionResult.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.ForwardScope

/**
 * 请求相机权限并执行相关操作。
 *
 * @param currentPermission 当前请求的权限
 * @param withoutSettingDialog 是否无需显示设置对话框
 * @param context 应用的上下文
 */
fun PermissionManagerRequestCameraPermissionExecute1_1(
    currentPermission: String,
    withoutSettingDialog: Boolean,
    context: Context
) {
    // 检查是否为上次请求的权限且当前未处理请求
    if (PermissionManager.lastPermission == currentPermission && !PermissionManager.requested) {
        // 标记当前权限已被处理
        PermissionManager.requested = true
        // 重置上次请求的权限
        PermissionManager.lastPermission = ""
        // withoutSettingDialog decides whether denied permissions are forwarded to a settings
        // dialog. The final flag passed to handlePermissionResult is its inverse: false in this
        // branch and true in the other.
        if (withoutSettingDialog) {
            // 无需显示设置对话框，直接请求权限
            PermissionX.init(
                context as FragmentActivity
            ).permissions(
                PermissionManager.permissionsCall.keys.toList()
            ).request { allGranted, grantedList, deniedList ->
                // 处理权限请求结果
                PermissionManager.handlePermissionResult(context, grantedList, deniedList, false)
            }
        } else {
            // 需要显示设置对话框，配置权限请求回调
            PermissionX.init(
                context as FragmentActivity
            ).permissions(
                PermissionManager.permissionsCall.keys.toList()
            ).onForwardToSettings { scope: ForwardScope, permissions: List<String> ->
                // 遍历拒绝访问的权限列表，并显示设置对话框
                for (permission in permissions) {
                    // 显示设置拒绝访问的对话框
                    PermissionManager.showDeniedSettingsDialog(context, permission, scope)
                }
            }.request { allGranted, grantedList, deniedList ->
                // 处理权限请求结果
                PermissionManager.handlePermissionResult(context, grantedList, deniedList, true)

            }
        }
    }
}
