/*
 * A step's submitted work plus screenshot URL, routed by ClassWorkHandler (teacher) or
 * OpenStudentWorkHandler (send2All).
 */
package com.melberix.lunar.livemodule.data

data class IMCommitWork(
        var stepId: String? = null,
        var bcmProtocol: BcmProtocol? = null,
        var screenShotUrl: String? = null
) : IMHandlerMsg
