/*
 * Carries a whiteboard id, null by default, as an IMHandlerMsg.
 */
package com.melberix.lunar.livemodule.data

data class IMWhiteboardSwitchMsg(
    var whiteboardId:String ? =null
):IMHandlerMsg
