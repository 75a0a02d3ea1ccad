package io.agora.agoraeducore.core.internal.framework.utils

import com.google.gson.Gson

object GsonUtil {
    val gson: Gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    /** The object that the JSON holds, or null when it is null, blank or not of that shape. */
    fun <T> parseToObject(json: String?, cls: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, cls)
        } catch (e: com.google.gson.JsonParseException) {
            null
        }
    }

    /**
     * Puts a value under a dotted key as nested maps: "flexProps.score.math" with 90 gives
     * {flexProps={score={math=90}}}, merged with what the map already holds.
     */
    @Suppress("UNCHECKED_CAST")
    fun insertBatchValue(map: MutableMap<String, Any>, key: String, value: Any) {
        val path = key.split(".")
        var current = map
        for (i in 0 until path.size - 1) {
            val next = current[path[i]] as? MutableMap<String, Any> ?: mutableMapOf<String, Any>().also { current[path[i]] = it }
            current = next
        }
        current[path.last()] = value
    }
}
