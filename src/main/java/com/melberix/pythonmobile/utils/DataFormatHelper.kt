/*
 * Converts between stored content strings and maps of plain Kotlin values using org.json.
 * formatContent2 tries three readings of a string in turn (a JSON array, then a JSON object, then
 * raw text), and every path sets both content and run_mode. formatJson2Addition and
 * convertJSONArrayToTypeList call each other, turning nested objects into maps and nested arrays
 * into lists. formatAddition2Json goes the other way, from a map back to a JSON string.
 */
package com.melberix.pythonmobile.utils

import org.json.JSONArray
import org.json.JSONObject

object DataFormatHelper {
    fun formatContent2(content: String): Map<String, Any> {
        val data = mutableMapOf<String, Any>()
        try {
            // A top-level JSON array is kept as its compact re-serialization with run_mode 0, so
            // "[1, 2]" becomes content "[1,2]".
            data["content"] = JSONArray(content).toString()
            data["run_mode"] = 0
        } catch (e: Throwable) {
            try {
                val jsonObject = JSONObject(content)
                // A run_mode that is missing or not parseable as an Int falls back to 0, so
                // {"run_mode":"2"} gives 2 while {"run_mode":2.5} gives 0.
                val runMode = if (jsonObject.has("run_mode")) try {
                    jsonObject.get("run_mode").toString().toInt()
                } catch (e: Throwable) {
                    0
                } else 0
                data["run_mode"] = runMode
                // Without a content key, the whole object, re-serialized, becomes the content.
                if (jsonObject.has("content")) {
                    data["content"] = jsonObject.getString("content").toString()
                } else {
                    data["content"] = jsonObject.toString()
                }
                // addition is stored as JSON text, not as a nested map.
                if (jsonObject.has("addition")) {
                    data["addition"] = jsonObject.get("addition").toString()
                }
            } catch (e: Throwable) {
                // Input that is neither a JSON array nor a JSON object, or that fails partway
                // through the object path, passes through unchanged with run_mode 0.
                data["content"] = content
                data["run_mode"] = 0
            }
        }
        return data
    }

    /**
     * Returns an empty map for null, unparsable or non-object input, and failures are printed
     * rather than thrown.
     */
    fun formatJson2Addition(jsonString: String?): Map<String, Any?> {
        try {
            if (jsonString != null) {
                val jsonAddition = JSONObject(jsonString)

                val addition = mutableMapOf<String, Any?>()
                // JSON null values stay as JSONObject.NULL rather than Kotlin null, because only
                // arrays and objects are converted.
                jsonAddition.keys().forEach {
                    val obj = jsonAddition.get(it)
                    if (obj is JSONArray) {
                        addition[it] = convertJSONArrayToTypeList(obj)
                    } else if (obj is JSONObject) {
                        addition[it] = formatJson2Addition(obj.toString())
                    } else {
                        addition[it] = obj
                    }
                }
                return addition
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return emptyMap()
    }

    /**
     * Mirrors formatJson2Addition for arrays: [[1],{"a":2}] becomes a list holding the list [1]
     * and the map {a=2}.
     */
    fun convertJSONArrayToTypeList(array: JSONArray): List<Any?> {
        if (array.length() == 0) return emptyList()

        val list = mutableListOf<Any?>()
        for (i in 0 until array.length()) {
            val obj = array.get(i)
            if (obj is JSONArray) {
                list.add(convertJSONArrayToTypeList(obj))
            } else if (obj is JSONObject) {
                list.add(formatJson2Addition(obj.toString()))
            } else {
                list.add(obj)
            }
        }
        return list
    }

    fun formatAddition2Json(content: Any?): String? {
        // Any value that is not a map, including null or a list, yields null instead of a JSON
        // string.
        return if (content is Map<*, *>) JSONObject(content).toString() else null
    }
}
