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
     * {flexProps={score={math=90}}}, merged with what the map already holds. Nested maps on the
     * way are replaced by changeable copies, so maps given read-only stay as they were.
     */
    @Suppress("UNCHECKED_CAST")
    fun insertBatchValue(map: MutableMap<String, Any>, key: String, value: Any) {
        val path = key.split(".")
        var current = map
        for (i in 0 until path.size - 1) {
            val next = HashMap(current[path[i]] as? Map<String, Any> ?: mapOf())
            current[path[i]] = next
            current = next
        }
        current[path.last()] = value
    }
}
