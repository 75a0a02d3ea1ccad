/*
 * Extension readers that return null for an absent or JSON-null key instead of a default value.
 */
package com.melberix.lunar.util.json

import org.json.JSONObject

/**
 * JSONObject safe accessors
 */
fun JSONObject.optStringSafeValue(key: String): String? {
    return if (!has(key) || isNull(key)) null else optString(key)
}

fun JSONObject.optLongSafeValue(key: String): Long? {
    // A value that is present but not numeric also gives null.
    return if (!has(key) || isNull(key)) null else (opt(key) as? Number)?.toLong()
}
