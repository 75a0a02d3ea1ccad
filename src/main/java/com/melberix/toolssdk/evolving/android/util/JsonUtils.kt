/*
 * Shares one Gson instance for serializing objects and for parsing a JSONObject, through its
 * string form, into a given class.
 */
package com.melberix.toolssdk.evolving.android.util

import com.google.gson.Gson

import org.json.JSONObject

object JsonUtils {

    @JvmField
    val gson = Gson()

    fun toJson(src: Any): String {
        return gson.toJson(src)
    }

    fun <T> jsBridgeJson2Data(msg: Any, clazz: Class<T>): T {
        return gson.fromJson((msg as? JSONObject).toString(), clazz)
    }
}
