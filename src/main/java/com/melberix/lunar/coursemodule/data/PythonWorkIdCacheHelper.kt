/*
 * Caches album ids by Int work id in a lazily built map that is kept until clearData.
 */
package com.melberix.lunar.coursemodule.data

object PythonWorkIdCacheHelper {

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
     * Unknown ids give 0, the same result as an id cached with 0.
     */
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
