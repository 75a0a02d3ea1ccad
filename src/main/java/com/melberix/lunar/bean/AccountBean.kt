/*
 * Builds a request header by putting an optional Sensors anonymous ID and fixed product ext data
 * into a map, serializing it to JSON, then Base64-encoding it.
 */
package com.melberix.lunar.bean

import android.text.TextUtils
import android.util.Base64
import com.melberix.lunar.util.GsonUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

const val SENSOR_DATA = "SENSORS-DATA"

/**
 * 获取公共头部，Base64 编码
 */
fun getCommonHeader(): String {
    val headerMap: MutableMap<String, Any> = mutableMapOf()
    val anonymousId = SensorsDataAPI.sharedInstance().anonymousId
    // The anonymousId key is left out when the ID is null or empty.
    if (!TextUtils.isEmpty(anonymousId)) {
        headerMap["anonymousId"] = anonymousId
    }
    val mExt = mapOf("product_name" to "示例学习应用")
    headerMap["ext_data"] = mExt
    val parseGson = GsonUtil.parseGson(headerMap)
    return encodeBase64ToString(parseGson)
}

/**
 * 编码base64
 */
fun encodeBase64ToString(str: String): String {
    try {
        val bytes = str.toByteArray()
        // NO_WRAP keeps the encoded value on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    // An empty string is returned if encoding throws.
    return ""
}
