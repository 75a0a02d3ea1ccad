package io.agora.agoraeducore.core.internal.edu.common.bean.handsup

/** The hands-up settings of a room: enabled is 1 when students may raise their hands. */
class HandsUpConfig(private val enabled: Int = 0, private val maxWait: Int = 0) {
    fun getEnabled(): Int = enabled

    fun getMaxWait(): Int = maxWait
}
