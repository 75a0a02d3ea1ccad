/*
 * Holds an in-memory map from Int work id to Long album id. The map lasts until clearData empties
 * it.
 */
package com.melberix.lunar.coursemodule.data

object KnWorkIdCacheHelper {

    private val cacheMapLazy = lazy {
        mutableMapOf<Int, Long>()
    }

    /**
     * Returns the live map, so any edit a caller makes changes the cache itself.
     */
    fun getCacheMap(): MutableMap<Int, Long> {
        return cacheMapLazy.value
    }

    fun putCacheData(workId: Int,albumId: Long) {
        getCacheMap()[workId] = albumId
    }

    fun getCacheWordId(workId: Int): Long {
        return if (getCacheMap().containsKey(workId)) {
            getCacheMap()[workId] ?: 0
        } else {
            0
        }
    }

    fun clearData() {
        getCacheMap().clear()
    }
}
