/*
 * Message carrying one nullable Int rewardType; this class places no limit on its values.
 */
package com.melberix.lunar.livemodule.data

data class IMRewardMsg (
    var rewardType: Int? = null
) : IMHandlerMsg
