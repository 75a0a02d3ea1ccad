/*
 * Step id plus video time (default 0, nullable); StepChangeHandler sends it via send2All.
 */
package com.melberix.lunar.livemodule.data

data class IMChangeCourseStepMsg(var stepId: String? = null, var currentVideoTime: Long? = 0) : IMHandlerMsg
