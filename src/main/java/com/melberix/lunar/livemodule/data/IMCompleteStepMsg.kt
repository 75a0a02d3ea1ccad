/*
 * Data class holding a step id, a screenshot URL and a BcmProtocol, all nullable and null by
 * default.
 */
package com.melberix.lunar.livemodule.data

data class IMCompleteStepMsg(
    //舞台id
    var stepId: String? = null,
    var screenShotUrl: String? = null,
    var bcmProtocol: BcmProtocol? = null
) :
    IMHandlerMsg
