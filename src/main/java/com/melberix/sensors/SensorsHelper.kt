/*
 * Wraps the Sensors Analytics SDK in a singleton. init or lazyInit stores the application, channel
 * and product name, starts the SDK with options built from the debug flag, and registers global
 * properties. Later calls read that stored lateinit state, so one of the init methods must run
 * first or the reads throw. report strips empty values from an event's JSON before tracking it.
 * trackAppInstall sends the channel with the install event once, guarded by a persisted flag.
 */
package com.melberix.sensors

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONException
import org.json.JSONObject

object SensorsHelper {
    /**
     * channel and productName are read by trackAppInstall and registerSuperProperties, so they
     * must be assigned before either is called.
     */
    lateinit var context: Application
    lateinit var channel: String
    lateinit var productName: String

    /**
     * @param channel 渠道包
     * @param productName 上报为公共属性 product_name
     */
    @JvmStatic
    fun init(
        context: Application,
        debug: Boolean,
        channel: String,
        productName: String,
        extraProperty: Map<String, Any>?,
    ) {
        // These assignments must come before registerSuperProperties below, because it reads
        // productName.
        SensorsHelper.context = context
        SensorsHelper.channel = channel
        SensorsHelper.productName = productName
        //Config 初始化
        SensorsDataAPI.startWithConfigOptions(context, buildConfigOptions(debug))
        //注册全局公共属性
        registerSuperProperties(context, extraProperty)
    }

    /**
     * @param channel 渠道包
     * @param productName 上报为公共属性 product_name
     */
    @JvmStatic
    fun lazyInit(
        context: Activity,
        debug: Boolean,
        channel: String,
        productName: String,
        extraProperty: Map<String, Any>?,
    ) {
        // Differs from init only in taking an Activity: its Application is stored, while the
        // Activity itself goes to the SDK start and the property registration.
        SensorsHelper.context = context.application
        SensorsHelper.channel = channel
        SensorsHelper.productName = productName
        //Config 初始化
        SensorsDataAPI.startWithConfigOptions(context, buildConfigOptions(debug))
        //注册全局公共属性
        registerSuperProperties(context, extraProperty)
    }

    fun buildConfigOptions(debug: Boolean): SAConfigOptions {
        val options = SAConfigOptions(buildServerUrl(debug))
        options
            // 启动 | 退出 | 点击
            .setAutoTrackEventType(7)
            .enableLog(debug)
            .enableJavaScriptBridge(true)
            .enableVisualizedAutoTrack(true)
            .enableTrackScreenOrientation(false)//横竖屏旋转
            .enableTrackPush(true)
            .enableHeatMap(true)
        return options
    }

    /**
     * debug 使用 default 项目，否则使用 production
     */
    fun buildServerUrl(debug: Boolean): String {
        return "https://data.example/sa?project=${if (debug) "default" else "production"}"
    }

    /**
     * 注册全局公共属性
     */
    fun registerSuperProperties(
        context: Context?,
        extraProperty: Map<String, Any>?,
    ) {
        val jsonSuperProperty = JSONObject()
        try {
            jsonSuperProperty.put("product_name", productName)
            // With a null context, project_name is simply left out.
            context?.let {
                jsonSuperProperty.put("project_name", it.applicationInfo.packageName)
            }
            // Extras are put after the built-in keys, so an extra named product_name or
            // project_name replaces that value; map is used only for its side effect.
            extraProperty?.entries?.map { jsonSuperProperty.put(it.key, it.value) }
            // 注册公共属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonSuperProperty)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 安装渠道包埋点 每个渠道只需触发一次
     */
    fun trackAppInstall() {
        // The flag is set only after trackAppInstall returns, so if tracking throws, the flag
        // stays unset and a later call sends the event again.
        if (!SensorsSPUtil.getInstance().getBoolean("isDownloadChannel")) {
            try {
                val jsonDownLoadChannel = JSONObject()
                jsonDownLoadChannel.put("DownloadChannel", channel)
                //burying installation
                SensorsDataAPI.sharedInstance().trackAppInstall(jsonDownLoadChannel)
                //OK, tagged, no longer activated in the future
                SensorsSPUtil.getInstance().put("isDownloadChannel", true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 上报fragment页面埋点
     *
     * @param fragment fragment
     */
    fun trackViewScreen(fragment: Fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment)
    }

    /**
     * 设置埋点数据上报
     */
    fun report(eventName: String, json: JSONObject) {
        // Cleans the caller's JSONObject in place, so the caller's object also loses its empty
        // entries.
        removeJsonEmptyValue(eventName, json)
        SensorsDataAPI.sharedInstance().track(eventName, json)
    }

    fun login(userId: String) = SensorsDataAPI.sharedInstance().login(userId)

    /**
     * 移除空值
     */
    fun removeJsonEmptyValue(
        eventName: String,
        jsonObj: JSONObject,
    ) {
        // Entries are removed through the keys iterator while walking it. Empty strings and empty
        // lists are dropped, nested objects are cleaned recursively, and numbers, non-empty
        // strings and all other values are kept. Example: {a:"", b:"x", c:{d:""}} becomes {b:"x",
        // c:{}}; c stays because its emptiness is never checked after the recursion.
        val iterator = jsonObj.keys()
        while (iterator.hasNext()) {
            val childObj = jsonObj.get(iterator.next())
            when (childObj) {
                is String -> {
                    if (TextUtils.isEmpty(childObj)) {
                        iterator.remove()
                    }
                }
                null -> {
                    iterator.remove()
                }
                is JSONObject -> {
                    removeJsonEmptyValue(eventName, childObj)
                }
                is List<*> -> {
                    if (childObj.isEmpty()) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
