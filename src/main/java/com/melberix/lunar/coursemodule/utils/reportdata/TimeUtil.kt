package com.melberix.lunar.coursemodule.utils.reportdata

internal object TimeUtil {

    val timeCache: HashMap<Any, Long> by lazy {
        hashMapOf()
    }

    /**
     * 将key与对应的开始时间存入map中
     * @param key map 的 key，统计不同项目时间缓存
     * @param time 毫秒数
     */
    fun putStartTime(key: Any, time: Long = System.currentTimeMillis()) {
        // Overwrites any earlier start time stored under the same key.
        timeCache[key] = time
    }

    /**
     * 获取时间差。毫秒转为了秒
     * @param key map 的 key
     * @param time 用来比较的时间，默认值为：当前系统时间
     * @param clear 是否在获取结束后删除 key 对应的开始时间的 value
     */
    fun getDuration(key: Any, time: Long = System.currentTimeMillis(), clear: Boolean = true): Long {
        val startTime = timeCache[key]
        // A key with no recorded start yields 0 rather than failing.
        startTime ?: return 0
        // Integer division truncates, so 1999 ms gives 1 second.
        val duration = (time - startTime) / 1000
        if (clear) {
            timeCache.remove(key)
        }
        return duration
    }
}
