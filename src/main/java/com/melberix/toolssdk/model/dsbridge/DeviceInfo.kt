/*
 * Holds device and app details, with most hardware fields defaulting to `android.os.Build` values
 * read when each instance is created, while `androidId`, `appName` and `appVersion` default to
 * null. Creating an instance logs the SensorsData super properties and ignores any error.
 * `setInfo` copies those super properties into `trackInfo`, and `setUA` sets `webviewUA`. Both
 * must be called after construction, or those fields stay null.
 */
package com.melberix.toolssdk.model.dsbridge

import android.os.Build
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException

data class DeviceInfo(
    val brand: String? = Build.BRAND,
    val model: String? = Build.MODEL,
    val os: String? = "Android",
    val osVersion: String? = Build.VERSION.RELEASE,
    val board: String? = Build.BOARD,
    val device: String? = Build.DEVICE,
    val product: String? = Build.PRODUCT,
    val manufacturer: String? = Build.MANUFACTURER,
    val serial: String? = Build.SERIAL,
    val androidId: String? = null,
    val appName: String? = null,
    val appVersion: String? = null,
    var webviewUA: String? = null,
    var trackInfo: JsonObject? = null,
    var preloadMode: Boolean? = null
) {

    companion object {
        /**
         * The lazy delegate keeps the object returned on first access and reuses it for every
         * later `getProperties` call.
         */
        private val properties by lazy { SensorsDataAPI.sharedInstance().superProperties }

        @Throws(JSONException::class)
        fun getProperties(key: String): Any? {
            // Returns null for an absent key instead of letting `get` throw.
            return if (properties.has(key)) properties.get(key) else null
        }
    }

    init {
        try {
            // Any `Throwable` is swallowed, so a logging or SDK failure never stops construction.
            CTLog.dSdkNative("神策通用参数:" + SensorsDataAPI.sharedInstance().superProperties)
        } catch (_: Throwable) {

        }
    }

    fun setUA(webviewUA: String?) {
        this.webviewUA = webviewUA
    }

    fun setInfo() {
        try {
            // Parses the super properties' JSON text into a Gson tree; on any failure `trackInfo`
            // keeps its previous value.
            trackInfo = Gson().fromJson(
                SensorsDataAPI.sharedInstance().superProperties.toString(),
                JsonObject::class.java
            )
        } catch (_: Throwable) {

        }
    }
}
