package com.melberix.toolssdk.evolving.android.kotlin.serializable

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Lenient JSON for data from the web side: unknown keys and loose values are accepted. */
val safeJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    explicitNulls = false
}

@JvmName("safeJsonInstance")
fun getSafeJson(): Json = safeJson

object CTSerializeUtils {

    /** Turns a map decoded by the bridge (maps, lists, numbers, strings, booleans, null) into a JsonElement. */
    @JvmStatic
    fun mapToJsonElement(map: Map<*, *>): JsonElement = toJsonElement(map)

    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
