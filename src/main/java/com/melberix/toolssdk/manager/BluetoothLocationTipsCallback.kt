/*
 * Turns the answer to a Bluetooth tips prompt into either a real permission request or an
 * immediate failure result. With true it forwards the permission array, context and callback to
 * PermissionManager.requestBluetoothPermissionExecute20, and with false it answers the callback
 * itself.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.PermissionBuilder

/**
 * 请求蓝牙权限的类，扩展自Function1，用于处理权限请求后的回调
 * @property context Android 上下文，用于获取权限和显示权限请求对话框
 * @property bluetoothPermission 蓝牙权限数组，定义了需要请求的权限类型
 * @property callback 权限请求完成后的回调函数，用于处理权限请求的结果
 */
class BluetoothLocationTipsCallback(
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
     * 扩展自Function1的invoke方法，用于处理权限请求
     * 根据传入的参数，决定是继续执行权限请求逻辑还是直接回调权限请求失败的结果
     * @param p1 是否继续请求权限
     */
    override fun invoke(p1: Boolean) {
        // The false branch needs context to be a FragmentActivity or the cast throws; with two
        // permissions it reports false, an empty granted list and both permissions as denied.
        if (p1) {
            // 为 true 时执行蓝牙权限的请求逻辑
            PermissionManager.requestBluetoothPermissionExecute20(bluetoothPermission, context, callback)
        } else {
            // 否则构建请求这些权限的 PermissionBuilder，作为回调参数
            val permissionX = PermissionX.init(context as FragmentActivity).permissions(
                bluetoothPermission.toList()
            )
            // 直接回调权限请求失败的结果
            callback.invoke(
                false, listOf(), bluetoothPermission.toList(), permissionX
            )
        }
    }
}
