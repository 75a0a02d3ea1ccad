/*
 * Reports SDK analytics events through the SensorsDataAPI singleton and can also send them as text
 * through ReportManager.sendCollectionReport. The three send methods share one flow. First the
 * collection report goes out, whatever the analytics state. The call then stops if enable is
 * false; otherwise it logs in the CMToolsManager2 user when no caller has done so, and tracks a
 * JSONObject built from is_success, an optional fail_reason and any extra entries.
 * setCommonProperties registers super properties that are attached to every later track call.
 */
package com.melberix.toolssdk.func.logevent

import android.content.Context

import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.web.webview.CTWebViewConfig
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.model.dsbridge.DeviceInfo
import com.melberix.toolssdk.utils.ExtLog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONException
import org.json.JSONObject

object ToolSDKLogEventUtils {

    /**
     * Becomes true on the first non-empty userLogin call and is never cleared here; until then
     * each send call tries to log in from CMToolsManager2.userData.
     */
    private var validUserId = false //外部是否统一传入用户信息

    /**
     * 神策是否开启
     */
    val enable by lazy {
        // The lazy block runs once on first access and the result is cached, so the analytics
        // config must already be set by then; a null config or a null or empty server URL yields
        // false, which makes every send method skip tracking.
        val url = SensorsDataAPI.getConfigOptions()?.serverUrl
        val result = !url.isNullOrEmpty()
        ExtLog.dSDK("神策是否开启:$result")
        result
    }

    /**
     * 设置公共字段
     */
    fun setCommonProperties(context: Context, isPad: Boolean) {
        // Registered as super properties, these values are attached to each event tracked
        // afterwards; they are a snapshot, so a later user change is picked up only by calling
        // this again.
        val commonProperties = JSONObject()
        val appName = getAppName(context)
        val version = getVersionName(context)
        commonProperties.put("ct_sdk_product_name", appName)
        commonProperties.put("project_name", context.packageName)
        commonProperties.put("ct_is_pad", isPad)
        commonProperties.put("platform", "android")
        commonProperties.put("ct_platform", "android_tools_dk")
        commonProperties.put("tools_sdk_platform", "android_tools_dk")
        commonProperties.put("tool_sdk_version", "3.22.0-SNAPSHOT")
        commonProperties.put("app_name", appName)
        commonProperties.put("app_version", version)
        commonProperties.put("ct_user_id", CMToolsManager2.userData?.userId ?: "")
        SensorsDataAPI.sharedInstance().registerSuperProperties(commonProperties)
    }

    /**
     * 用户主动登陆
     */
    fun userLogin(userId: String?) {
        // Null or empty ids are ignored and leave validUserId false, so the next send call tries
        // again.
        if (!userId.isNullOrEmpty()) {
            validUserId = true
            SensorsDataAPI.sharedInstance().login(userId)
        }
    }

    /**
     * 发送自定义埋点
     */
    fun sendEvent(
        eventName: String,
        isSuccess: Boolean,
        failReason: String? = null,
        needReport: Boolean = false,
    ) {
        // The report is sent before the enable check, so it still goes out when analytics is off;
        // for example sendEvent("x", false, needReport = true) reports "x,false,".
        if (needReport) {
            ReportManager.sendCollectionReport("$eventName,$isSuccess,${failReason ?: ""}")
        }
        if (!enable) return
        if (!validUserId) {//外部未设置用户信息，此处自行设置
            // If userData or its userId is null, nothing happens and the event is tracked without
            // a login.
            CMToolsManager2.userData?.userId?.let { userLogin(it.toString()) }
        }
        if (isSuccess) {
            try {
                val properties = JSONObject()
                properties.put("is_success", true)
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            try {
                val properties = JSONObject()
                properties.put("is_success", false)
                // An empty reason is treated like null and omitted, so such failed events carry
                // is_success=false alone.
                if (failReason.isNullOrEmpty().not()) {
                    properties.put("fail_reason", failReason)
                }
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 发送自定义埋点：多参数
     * @param map： 需要添加的其他属性
     */
    fun sendEventMultiple(
        eventName: String,
        isSuccess: Boolean,
        failReason: String? = null,
        map: Map<String, String>? = null,
        needReport: Boolean = false,
    ) {
        if (needReport) {
            val other = map?.toString() ?: ""
            // Only a null failReason is left out here, while an empty one still yields
            // "failReason:"; for map {ct_type=a}, reason t and isSuccess false the description is
            // "isSuccess:false,{ct_type=a},failReason:t", and eventName goes into cid.
            val text = "isSuccess:$isSuccess,$other,${if (failReason == null) "" else "failReason:$failReason"}"
            ReportManager.sendCollectionReport(context = "", description = text, cid = eventName)
        }
        if (!enable) return
        if (!validUserId) {//外部未设置用户信息，此处自行设置
            CMToolsManager2.userData?.userId?.let { userLogin(it.toString()) }
        }
        if (isSuccess) {
            try {
                val properties = JSONObject()
                properties.put("is_success", true)
                // Map entries are put after is_success and fail_reason, so a map key with either
                // name replaces that value.
                map?.forEach {
                    properties.put(it.key, it.value)
                }
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            try {
                val properties = JSONObject()
                properties.put("is_success", false)
                if (failReason.isNullOrEmpty().not()) {
                    properties.put("fail_reason", failReason)
                }
                map?.forEach {
                    properties.put(it.key, it.value)
                }
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 发送自定义埋点：多参数(Object类型)
     * @param map：需要添加的其他属性
     */
    fun sendEventMultipleAny(
        eventName: String,
        isSuccess: Boolean,
        failReason: String?,
        map: Map<String, Any>?,
        needReport: Boolean,
    ) {
        // Same flow as sendEventMultiple but with untyped values; each value goes through
        // JSONObject.put(String, Object), and a JSONException there drops the whole event after
        // printing the stack trace.
        if (needReport) {
            val other = map?.toString() ?: ""
            val text = "isSuccess:$isSuccess,$other,${if (failReason == null) "" else "failReason:$failReason"}"
            ReportManager.sendCollectionReport(context = "", description = text, cid = eventName)
        }
        if (!enable) return
        if (!validUserId) {//外部未设置用户信息，此处自行设置
            CMToolsManager2.userData?.userId?.let { userLogin(it.toString()) }
        }
        if (isSuccess) {
            try {
                val properties = JSONObject()
                properties.put("is_success", true)
                map?.forEach {
                    properties.put(it.key, it.value)
                }
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            try {
                val properties = JSONObject()
                properties.put("is_success", false)
                if (failReason.isNullOrEmpty().not()) {
                    properties.put("fail_reason", failReason)
                }
                map?.forEach {
                    properties.put(it.key, it.value)
                }
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(context: Context, webviewUA: String?): DeviceInfo {
        val result = DeviceInfo(appName = getAppName(context), appVersion = getVersionName(context))
        result.webviewUA = CTWebViewConfig.getDefaultUA(context, webviewUA)
        return result
    }

    /**
     * 获取设备信息：返回 string
     */
    fun getDeviceInfoString(): String {
        return DeviceInfo().toString()
    }

    /**
     * 应用名称
     */
    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * 获取版本号
     */
    fun getVersionName(context: Context): String {
        return try {
            // A null versionName makes the !! throw; that, like a missing package, falls back to
            // "0.0.0".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            "0.0.0"
        }
    }
}
