/*
 * Stores, for each user, IP and type, the time of the last say-hi, so callers can limit the
 * greeting to once a day.
 */
package com.melberix.lunar.compose.screen.main.home.utils

import cn.melberix.core.CuKV
import com.melberix.lunar.util.MelbeRixHelper
import com.blankj.utilcode.util.TimeUtils

object IpDiskCacheUtil {

    /**
     * @param ip ip名称
     * @param type 类型
     * @return true:今天已经打过招呼了
     */
    fun isLastSameSayHiToady(ip: String?, type: String?): Boolean {
        val key = getSayHiCacheKey(ip, type)
        // A missing key reads as 0, which is not today, so the first check returns false.
        val last = CuKV.get().getLong(key, 0L)
        return TimeUtils.isToday(last)
    }

    fun saveSayHi(ip: String?, type: String?) {
        val key = getSayHiCacheKey(ip, type)
        CuKV.get().putLong(key, System.currentTimeMillis())
    }

    fun getSayHiCacheKey(ip: String?, type: String?): String {
        // A null ip or type is written into the key as the text "null".
        return "${MelbeRixHelper.getUserId()}_${ip}_${type}"
    }
}
