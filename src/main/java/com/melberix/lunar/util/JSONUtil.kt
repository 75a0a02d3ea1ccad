/*
 * Converts org.json trees into plain Kotlin collections. toMap and toList call each other, so
 * nested objects become maps and nested arrays become lists at any depth. The extensions live
 * inside JSONUtil and must be in scope to use; mapOf takes the object as an argument instead.
 */
package com.melberix.lunar.util

import org.json.JSONArray
import org.json.JSONObject

object JSONUtil {

    fun JSONObject.toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // If any step throws, the walk stops and the entries gathered so far are returned.
        runCatching {
            val iterator = keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = get(key)
                when (value) {
                    is JSONObject -> {
                        map[key] = value.toMap()
                    }
                    is JSONArray -> {
                        map[key] = value.toList()
                    }
                    else -> {
                        // JSON nulls arrive as the non-null JSONObject.NULL sentinel, so they are
                        // kept.
                        value?.run {
                            map[key] = value
                        }
                    }
                }
            }
        }
        return map
    }

    /** The call form that takes the object as an argument. */
    @JvmName("mapOf")
    fun toMap(json: JSONObject): Map<String, Any> = json.toMap()

    fun JSONArray.toList(): List<Any> {
        var list = mutableListOf<Any>()
        // As with toMap, an exception ends the loop and returns a partial list.
        runCatching {
            for (index in 0 until length()) {
                val value = get(index)
                when (value) {
                    is JSONObject -> {
                        list.add(value.toMap())
                    }
                    is JSONArray -> {
                        list.add(value.toList())
                    }
                    else -> {
                        list.add(value)
                    }
                }
            }
        }
        return list
    }
}
