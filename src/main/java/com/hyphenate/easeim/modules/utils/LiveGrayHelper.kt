/*
 * Keeps per-room boolean flags in memory, keyed by room id and then by flag key; putCacheData
 * writes them and the isGray checks read them, answering false for unknown rooms, unstored keys or
 * empty ids.
 */
package com.hyphenate.easeim.modules.utils

import io.agora.agoraeducore.core.internal.log.LogX

object LiveGrayHelper {
    private const val TAG = "LiveGrayHelper"
    /**
     * Inner maps are created on first write and never removed, so entries last as long as this
     * object.
     */
    private val cacheMap: MutableMap<String, MutableMap<String, Boolean>> by lazy {
        mutableMapOf<String, MutableMap<String, Boolean>>()
    }

    private const val GRAY_KEY_20260304 = "20260401"
    private const val GRAY_KEY_20260318 = "20260401"

    fun putCacheData(roomId: String?, grayKey: String, value: Boolean) {
        if (roomId.isNullOrEmpty() || grayKey.isEmpty()) {
            LogX.e(TAG, "putCacheData wrong: roomId=$roomId, grayKey=$grayKey")
            return
        }
        cacheMap.getOrPut(roomId) { mutableMapOf() }[grayKey] = value
    }

    fun isGray20260304(roomId: String?): Boolean {
        if (roomId.isNullOrEmpty()) {
            // Logs a stack trace of the caller to locate where an empty id came from.
            LogX.e(TAG, "isGray20260304 wrong: roomId=$roomId, call=${Throwable().stackTraceToString()}")
            return false
        }
        return cacheMap[roomId]?.get(GRAY_KEY_20260304) ?: false
    }

    fun isGray20260318(roomId: String?): Boolean {
        if (roomId.isNullOrEmpty()) {
            LogX.e(TAG, "isGray20260318 wrong: roomId=$roomId, call=${Throwable().stackTraceToString()}")
            return false
        }
        return cacheMap[roomId]?.get(GRAY_KEY_20260318) ?: false
    }
}
