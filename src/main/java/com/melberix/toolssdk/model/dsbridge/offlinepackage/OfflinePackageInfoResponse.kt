/*
 * Holds up to three offline package entries and chooses which ones are usable, in priority order.
 * getAvailableItems gives each entry a level and moves the one named by firstToolType to the
 * front. It keeps only entries whose project_name passes
 * CTOfflinePackageUtils.isWorkEnableOffline, then sorts them by level, lowest first. getItem looks
 * up one entry by an OfflinePackageTypeUtils tool type. Equality and hash use the three entries
 * but not firstToolType.
 */
package com.melberix.toolssdk.model.dsbridge.offlinepackage

import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.toolssdk.utils.ExtLog

class OfflinePackageInfoResponse {
    var tanyue_kn: OfflinePackageInfoItem? = null
    var python: OfflinePackageInfoItem? = null
    var kn: OfflinePackageInfoItem? = null
    var firstToolType: String? = null

    fun getAvailableItems(): List<OfflinePackageInfoItem> {
        val list = mutableListOf<OfflinePackageInfoItem>()

        // 优先级处理
        tanyue_kn?.level = 2
        python?.level = 3
        kn?.level = 4
        // Levels are written onto the item objects themselves, so callers holding an item see the
        // change. Example: firstToolType "PYTHON" gives python 1, tanyue_kn 2, kn 4, so the order
        // is python, tanyue_kn, kn. An unmatched or null value keeps the default levels 2, 3, 4.
        firstToolType?.let {
            when (it) {
                OfflinePackageTypeUtils.TYPE_KN -> kn?.level = 1
                OfflinePackageTypeUtils.TYPE_PYTHON -> python?.level = 1
                OfflinePackageTypeUtils.TYPE_KN_TANYUE -> tanyue_kn?.level = 1
            }
        }


        if (CTOfflinePackageUtils.isWorkEnableOffline(tanyue_kn?.project_name)) {
            list.add(tanyue_kn!!)
        }

        if (CTOfflinePackageUtils.isWorkEnableOffline(python?.project_name)) {
            list.add(python!!)
        }
        if (CTOfflinePackageUtils.isWorkEnableOffline(kn?.project_name)) {
            list.add(kn!!)
        }

        if (list.size > 1) {
            // sortBy is stable, so entries with equal levels keep the order in which they were
            // added.
            list.sortBy { it.level }
        }

        list.forEach {
            ExtLog.dOffline("排序后：${it.toolType},${it.level}")
        }
        return list

    }

    /**
     * Any string other than the three type constants returns null.
     */
    fun getItem(toolType: String) = when (toolType) {
        OfflinePackageTypeUtils.TYPE_KN_TANYUE -> tanyue_kn
        OfflinePackageTypeUtils.TYPE_PYTHON -> python
        OfflinePackageTypeUtils.TYPE_KN -> kn
        else -> null
    }

    /**
     * firstToolType is left out here and in hashCode, so responses that differ only in it are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfflinePackageInfoResponse) {
            return false
        }
        if (tanyue_kn != other.tanyue_kn) {
            return false
        }
        if (python != other.python) {
            return false
        }
        if (kn != other.kn) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result: Int = tanyue_kn?.hashCode() ?: 0
        result = 31 * result + (python?.hashCode() ?: 0)
        result = 31 * result + (kn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OfflinePackageInfoResponse(tanyue_kn=$tanyue_kn, python=$python, kn=$kn)"
    }
}
