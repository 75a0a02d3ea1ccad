/*
 * Keeps one shared map from a URL key to an M3u8ItemBean. The map is created on first use and
 * dropped by clear(). putM3u8List merges entries, replacing existing keys.
 */
package com.melberix.lunar.bean.course

import java.util.HashMap

object CourseM3u8ListCache {

    @Volatile
    private var dataMap: HashMap<String, M3u8ItemBean>? = null

    private fun requireDataMap(): HashMap<String, M3u8ItemBean>? {
        if (dataMap == null) {
            dataMap = HashMap()
        }
        return dataMap
    }

    fun getM3u8Url(url: String?): String? {
        if (url == null) {
            return null
        }
        // A null url gives null, while an unknown url or a null targetUrl gives an empty string.
        return requireDataMap()?.get(url)?.targetUrl ?: ""
    }

    @JvmStatic
    fun putM3u8List(map: HashMap<String, M3u8ItemBean>?) {
        val mDataMap = requireDataMap()
        if (map == null || mDataMap == null) {
            return
        }
        mDataMap.putAll(map)
    }

    fun clear() {
        dataMap?.clear()
        dataMap = null
    }

}
