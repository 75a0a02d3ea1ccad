/*
 * Counts, per user and per popup name, how often a main-screen popup has been shown, as a decimal
 * string in a per-user SPUtil store. Empty or "-1" both mean no record. savePopMaxTimeRecord seeds
 * a missing record with "0", updatePopMaxTimeRecord adds one after each showing, and
 * isShowMaxTimesCondition compares the count with a limit.
 */
package com.melberix.lunar.util

import com.prinetia.xzz.utils.SPUtil

object MainPopMaxTimeManager {

    @JvmStatic
    fun sp(): SPUtil {
        // The store is looked up from the current user id on every call, so each user has a
        // separate set of counts and clearAllPopRecord clears only the current user's.
        return SPUtil.getInstance("mainPopMaxTimesRecord_${MelbeRixHelper.getUserId()}")
    }

    @JvmStatic
    fun clearAllPopRecord() {
        sp().clear()
    }

    /**
     * 没有记录或记录为 -1 时，写入初始次数 0
     */
    @JvmStatic
    fun savePopMaxTimeRecord(popName: String?, maxTimes:Int) {
        val key = generateKey(popName)
        val positionJson = sp().getString(key)
        if (positionJson.isEmpty() ) {
            sp().put(key, "0")
            return
        }
        val times = positionJson.toIntOrNull()
        if(times == -1) {
            sp().put(key, "0")
            return
        }
        return
    }

    /**
     * 每次展示后，展示次数+1，记录
     */
    @JvmStatic
    fun updatePopMaxTimeRecord(popName: String?) {
        val key = generateKey(popName)
        val recordTimeStr = sp().getString(key)

        var times = 0
        if (recordTimeStr.isNotEmpty()) {
            // "-1" and non-numeric text both count as 0, so "2" becomes "3" while "-1" becomes
            // "1".
            times = if (recordTimeStr.toIntOrNull() != -1) recordTimeStr.toIntOrNull() ?:0 else 0
        }
        sp().put(key, "${times+1}")
    }

    /**
     * 判断是否需要创建记录
     */
    @JvmStatic
    fun isNeedCreateRecord(popName: String?): Boolean {
        val key = generateKey(popName)
        val positionJson = sp().getString(key)
        var isNeedCreateRecord = true
        if (positionJson.isNotEmpty()) {
            isNeedCreateRecord = positionJson.toIntOrNull() == -1
        }
        return isNeedCreateRecord
    }

    @JvmStatic
    fun isShowMaxTimesCondition(popName: String?, maxTimes: Int): Boolean {
        if (maxTimes <=0) {
            return false
        }
        val key = generateKey(popName)
        val recordTimeStr = sp().getString(key)

        var times = 0
        if (recordTimeStr.isNotEmpty()) {
            times = if (recordTimeStr.toIntOrNull() != -1) recordTimeStr.toIntOrNull() ?:0 else 0
        }

        // True once the limit is reached: count 3 with maxTimes 3 gives true, and a limit of zero
        // or below always gives false.
        return times >= maxTimes
    }

    @JvmStatic
    fun generateKey(popName: String?): String = "mainPop_$popName"

}
