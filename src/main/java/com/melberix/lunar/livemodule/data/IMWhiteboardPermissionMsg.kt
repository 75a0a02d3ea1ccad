/*
 * Carries one canUse flag, false by default, as an IMHandlerMsg.
 */
package com.melberix.lunar.livemodule.data

data class IMWhiteboardPermissionMsg(
    var canUse:Boolean = false
):IMHandlerMsg
