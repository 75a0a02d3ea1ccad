/*
 * Describes a seat slot and the user occupying it, with identity resting on seatId alone.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class LiveSeatBean(
    val seatId: Int,//座位id
    var user: LiveUserBean? = null//占据在位置上的用户
) : NoProguard {

    /**
     * Uses seatId only, matching equals, so changing user never moves a bean within a hash set.
     */
    override fun hashCode(): Int {
        return 31 * 17 + seatId.hashCode()
    }

    /**
     * Equal only for the exact same class and seatId, and user is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other == null || LiveSeatBean::class.java != other.javaClass) {
            false
        } else {
            val bean = other as? LiveSeatBean ?: return false
            seatId == bean.seatId
        }
    }
}
