/*
 * Chooses a device identifier and hands the caller a DeviceIdType together with its value. On
 * Android 10 and above getOAID asks OAIDHelper for the OAID and falls back to getImei on any
 * Failure. When the OAID is limited and permission can be requested, it asks for permission and
 * runs getOAID again on grant. Below Android 10 only getImei runs.
 */
package com.melberix.oaid.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.melberix.cmlog.CMLog
import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.oaid.enums.DeviceIdType
import com.garlanix.oaidviewer.library.InitCallback
import com.garlanix.oaidviewer.library.RequestPermissionCallback

object OAIDUtil {

    /**
     * 获取设备唯一标识：Android 10 及以上通过 OAID 获取（OAID 获取失败则获取 IMEI），以下版本获取 IMEI
     */
    fun getDeviceOAID(context: Context, callback: (DeviceIdType, String?) -> Unit) {
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            // Both branches pass the application context, which the pool task and the permission
            // listener keep after this call returns.
            getOAID(context.applicationContext, callback)
        } else {
            getImei(context.applicationContext, callback)
        }
    }

    /**
     * 合并权限字符串为 A;B;C 的形式
     */
    fun List<String>?.getPermissions(): String {
        // A null list gives an empty string; ["a", "b"] gives "a;b".
        return this?.joinToString(";") ?: ""
    }

    /**
     * 通过 OAID 获取设备信息
     * （若 OAID 受限且设备支持动态申请权限，则向系统申请权限，成功获取权限则重新调用本方法获取 OAID ）
     */
    fun getOAID(context: Context, function: (DeviceIdType, String?) -> Unit) {
        OAIDHelper.getOAID(context) { result ->
            when (result) {
                is InitCallback.Failure -> getImei(context, function)

                is InitCallback.Success -> {
                    if (!result.data.isLimited) {
                        function(DeviceIdType.OAID, result.data.oaid)
                    } else {
                        // 如果设备支持动态获取权限，主动请求用户授权以获取 OAID
                        if (!result.data.isSupported || !result.data.isSupportRequestOAIDPermission) {
                            // Without a way to ask for permission, the limited OAID is returned as
                            // it is.
                            function(DeviceIdType.OAID, result.data.oaid)
                            return@getOAID
                        }

                        OAIDHelper.requestOAIDPermission(
                            context, object : RequestPermissionCallback {

                                // 获取权限成功 回调接口中直接获取 OAID 即可
                                override fun onGranted(permissions: Array<out String>?) {
                                    Log.i(
                                        "OAIDUtil",
                                        "获取权限'${permissions?.toList().getPermissions()}'成功，重新获取 OAID"
                                    )
                                    // Restarts the whole chain from OAIDHelper, so the caller's
                                    // function receives the new result rather than the limited one
                                    // held here.
                                    getOAID(context, function)
                                }

                                // 获取权限失败 使用当前 OAID（可能为占位)
                                override fun onDenied(permissions: List<String>?) {
                                    Log.i(
                                        "OAIDUtil",
                                        "获取权限'${permissions.getPermissions()}'失败，返回当前 OAID（可能为占位）"
                                    )
                                    function(DeviceIdType.OAID, result.data.oaid)
                                }

                                // 禁止再次询问权限，使用当前的 OAID
                                override fun onAskAgain(permissions: List<String>?) {
                                    Log.i(
                                        "OAIDUtil",
                                        "禁止再次获取权限'${permissions.getPermissions()}'，返回当前 OAID"
                                    )
                                    function(DeviceIdType.OAID, result.data.oaid)
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * 通过 READ_PHONE_STATE 权限获取 IMEI
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context, function: (DeviceIdType, String?) -> Unit) {
        var imei: String? = null
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Build.VERSION_CODES.O is API 26; from there the proxy's getImei is used, and older
            // versions use getDeviceId.
            imei = if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                PrivacyProxyCall.Proxy.getImei(manager)
            } else {
                PrivacyProxyCall.Proxy.getDeviceId(manager)
            }
            // Turns a blank value into null, so callers only need a null check.
            if (imei.isNullOrBlank()) imei = null
        } catch (e: Exception) {
            // An exception leaves imei null and is logged; function is still called once below
            // with DeviceIdType.IMEI.
            CMLog.createCustomLog()
                .addIndex("tag", "OAIDUtil")
                .addIndex("exception", "${e.javaClass}: ${e.message}")
                .commitLog("获取imei异常")
        }
        function(DeviceIdType.IMEI, imei)
    }
}
