/*
 * Converts JSON text into plain Kotlin maps and lists; formatJson2Addition and
 * convertJSONArrayToTypeList call each other, so nested objects become maps and nested arrays
 * become lists at any depth.
 */
package com.melberix.toolssdk.python.util

import org.json.JSONArray
import org.json.JSONObject

object DataFormatHelper {
    // 解析嵌套的JSON对象
    fun formatJson2Addition(jsonStr: String?): Map<String, Any?> {
        try {
            if (jsonStr == null) return emptyMap()
            val jsonObject = JSONObject(jsonStr)
            val map = mutableMapOf<String, Any?>()


            jsonObject.keys().forEach {
                val value = jsonObject.get(it)
                // JSON nulls fall to the else branch and stay JSONObject.NULL rather than Kotlin
                // null. Example: {"a":[1,{"b":2}]} gives a mapped to listOf(1, mapOf(b to 2)).
                map[it] = when (value) {
                    is JSONArray -> {
                        convertJSONArrayToTypeList(value)
                    }
                    is JSONObject ->
                        formatJson2Addition(value.toString())
                    else -> value
                }
            }
            return map
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return emptyMap()
    }

    // 处理JSON数组中的对象
    fun convertJSONArrayToTypeList(jsonArray: JSONArray): List<Any?> {
        if (jsonArray.length() == 0) {
            return emptyList()
        }
        val result = mutableListOf<Any?>()
        for (i in 0 until jsonArray.length()) {
            val value = jsonArray.get(i)
            result.add(
                when (value) {
                    is JSONArray -> {
                        convertJSONArrayToTypeList(value)
                    }
                    is JSONObject -> {
                        formatJson2Addition(value.toString())
                    }
                    else -> value
                }
            )
        }
        return result
    }
}
