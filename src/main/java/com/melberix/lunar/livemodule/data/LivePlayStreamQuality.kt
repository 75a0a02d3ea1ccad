/*
 * Holds a play stream's quality level, round-trip time and packet loss rate.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class LivePlayStreamQuality(
    val level: LivePlayStreamQualityLevel,

    val rtt: Int,

    val packetLostRate: Double
) : NoProguard
