/*
 * Holds a work's status as three nullable fields (whether it changed, whether it is playing, and
 * the last change time) and gives it value equality, hashing and a readable string.
 */
package com.melberix.toolssdk.model.dsbridge.python

class GetWorkStatus {
    /** 作品是否有变更 */
    var changed: Boolean? = null

    /** 是否正在播放作品 */
    var played: Boolean? = null

    /** 上次作品变动时间 */
    var last_change_time: Double? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetWorkStatus) return false

        if (changed != other.changed) return false
        if (played != other.played) return false
        if (last_change_time != other.last_change_time) return false

        return true
    }

    /**
     * Combines the fields by multiplying by 31 at each step, with a null field counting as 0, so
     * equal statuses always hash equal.
     */
    override fun hashCode(): Int {
        var result = changed?.hashCode() ?: 0
        result = 31 * result + (played?.hashCode() ?: 0)
        result = 31 * result + (last_change_time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetWorkStatus(changed=$changed, played=$played, last_change_time=$last_change_time)"
    }
}
