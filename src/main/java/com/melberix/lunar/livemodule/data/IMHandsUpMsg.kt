/*
 * Has the same three nullable fields as IMCompleteStepMsg, but as a plain class its equality is by
 * identity rather than by field values.
 */
package com.melberix.lunar.livemodule.data

class IMHandsUpMsg(
    //舞台id
    var stepId: String? = null,
    var screenShotUrl: String? = null,
    var bcmProtocol: BcmProtocol? = null,
) :
    IMHandlerMsg
