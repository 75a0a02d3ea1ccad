/*
 * Turns the answer to a Bluetooth tips prompt into a request or a failure. True hands context,
 * callback and the permission array, in that argument order, to
 * PermissionManager.requestBluetoothPermissionExecute25, and false answers the callback at once.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.PermissionBuilder

/**
 * 实现了一个处理蓝牙权限请求的函数。
 *
 * @param context 应用的上下文，用于请求权限和显示对话框。
 * @param bluetoothPermission 请求的蓝牙权限字符串数组。
 * @param callback 请求结果的回调函数，包含是否成功、允许的权限列表、拒绝的权限列表以及权限构建器。
 */
class BluetoothLocationTipsCallbackWithContext(
    private val context: Context,
    private val bluetoothPermission: Array<String>,
    private val callback: (
        success: Boolean,
        grantedList: List<String>,
        deniedList: List<String>,
        previousPermissionX: PermissionBuilder
    ) -> Unit
) : Function1<Boolean, Unit> {

    /**
     * 根据参数决定是否继续请求权限。
     *
     * 为 true 时继续执行权限请求的操作；否则把全部权限作为被拒绝的权限列表，
     * 并调用回调函数传递失败信息。
     *
     * @param p1 是否继续请求权限。
     */
    override fun invoke(p1: Boolean) {
        if (p1) {
            // The callback is passed on unchanged, so on this path the eventual result comes from
            // PermissionManager rather than from this class.
            PermissionManager.requestBluetoothPermissionExecute25(context, callback, bluetoothPermission)
            // 继续执行权限请求
        } else{
            // Casting requires a FragmentActivity; the builder is only constructed and handed to
            // the callback, and request is never called on it here.
            val permissionX = PermissionX.init(
                context as FragmentActivity
            ).permissions(
                bluetoothPermission.toList()
            )
            // 回调权限请求失败的结果
            callback.invoke(false, listOf(), bluetoothPermission.toList(), permissionX)
        }
    }
}
