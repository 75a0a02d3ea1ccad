/*
 * Reports Bluetooth analytics events: permission results, scan outcomes with elapsed time,
 * connections and disconnections. startDiscover must run before discoverResult, because the shared
 * startMillis stamp is what the scan duration is measured from.
 */
package com.melberix.toolssdk.func.logevent

object BleLogEventUtils {
    /**
     * 权限
     */
    fun permission(state: Int) {
        // Only state 106 counts as success; any other code is sent as a failure, with its
        // description from getPermissionDesc as the message.
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_bluetooth_permission",
            106 == state,
            getPermissionDesc(state),
            true
        )
    }

    /**
     * 开始时间戳
     */
    @JvmField
    var startMillis = 0L

    /**
     * 开始扫描
     */
    fun startDiscover() {
        startMillis = System.currentTimeMillis()
    }

    /**
     * 发现设备
     */
    fun discoverResult(isSuccess: Boolean, ctNames: Array<String>, message: String? = null) {
        // Elapsed seconds as a float, e.g. a 2500 ms scan gives 2.5; if startDiscover was never
        // called, startMillis is 0 and the value becomes the time since the epoch.
        val duration = (System.currentTimeMillis() - startMillis) / 1000f
        ToolSDKLogEventUtils.sendEventMultipleAny(
            "ct_sdk_bluetooth_discover",
            isSuccess,
            message,
            mapOf(
                "ct_local_names" to ctNames,
                "duration" to duration.toString()
            ),
            true
        )
    }

    /**
     * 连接
     */
    fun connect(isSuccess: Boolean, message: String? = null, thing: String? = null) {
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_bluetooth_connect",
            isSuccess,
            message,
            true
        )
    }

    /**
     * 断开连接
     */
    fun disconnect(failReason: String) {
        // Disconnects are always reported as successful, with the reason as the message and false
        // as the last flag, unlike the other Bluetooth events here.
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_bluetooth_disconnect",
            true,
            failReason,
            false
        )
    }

    /**
     * Maps codes 100 to 107 to descriptions; 106, the code that permission treats as success, and
     * any unknown code yield null.
     */
    fun getPermissionDesc(state: Int): String? {
        return when (state) {
            100 -> "未知错误"
            101 -> "多次快速启停扫描"
            102 -> "当前设备无蓝牙"
            103 -> "定位权限未允许"
            104 -> "蓝牙未开启"
            105 -> "定位未开启"
            107 -> "没有蓝牙权限"
            else -> null
        }
    }
}
