/*
 * Carries a step id, a playback status code and a video time as an IMHandlerMsg.
 */
package com.melberix.lunar.livemodule.data

data class IMVideoOperateMsg(
    var stepId:Int? =null,
    var status:Int = PAUSE,
    var currentVideoTime:Long? = 0
):IMHandlerMsg{
    /**
     * Codes for status, which defaults to PAUSE (0).
     */
    companion object{
        const val PAUSE = 0
        const val PLAY = 1
        const val SEEK_TO = 2
    }
}
