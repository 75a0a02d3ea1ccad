package com.melberix.lunar.coursemodule.voiceconflict

/**
 * Calls happen only when the combined state changes, so the two calls alternate.
 */
interface IStepController {
    /**
     * 接通电话 且 当前步骤处于前台时调用
     */
    fun onCallStartAndStepActive()

    /**
     * 电话结束 或 当前步骤切换到后台时调用
     */
    fun onCallEndOrStepInactive()
}
