/*
 * Maps an entry source to a router work type. KN_PLAYER with a Share player type becomes
 * TY_PLAYER, and every other combination, null included, returns the source unchanged.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.manager.PlayerType

object CTWorkUtils {

    val WORK_ENTER_FROM_FREE = "from_free"
    val WORK_ENTER_FROM_COURSE = "from_course"

    fun getWorkType(from: String?, playerType: PlayerType?): String? {
        var routerWorkType: String? = null
        when(from) {
            "KN_PLAYER" -> {
                when (playerType) {
                    PlayerType.Share -> routerWorkType = "TY_PLAYER"
                    else -> routerWorkType = from
                }
            }
            else -> routerWorkType = from
        }
        return routerWorkType
    }

}
