/*
 * Keeps an in-memory map from Int work id to Long album id. The map is built lazily on first use
 * and kept until clearData empties it.
 */
package com.melberix.lunar.coursemodule.data

object KidsWorkIdCacheHelper {

    private val cacheMapLazy = lazy {
        mutableMapOf<Int, Long>()
    }

    fun getCacheMap(): MutableMap<Int, Long> {
        return cacheMapLazy.value
    }

    fun putCacheData(workId: Int,albumId: Long) {
        getCacheMap()[workId] = albumId
    }

    /**
     * A missing id and an id stored with 0 both yield 0.
     */
    fun getCacheWordId(workId: Int): Long {
        return if (getCacheMap().containsKey(workId)) {
            getCacheMap()[workId] ?: 0
        } else {
            0
        }
    }

    fun clearData() {
        cacheMapLazy.value.clear()
    }
}
