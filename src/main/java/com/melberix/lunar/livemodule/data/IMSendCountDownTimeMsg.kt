/*
 * Carries a countdown time as an IMHandlerMsg; nullable, but defaults to 0.
 */
package com.melberix.lunar.livemodule.data

data class IMSendCountDownTimeMsg(
    var countDownTime:Long? = 0L
):IMHandlerMsg
