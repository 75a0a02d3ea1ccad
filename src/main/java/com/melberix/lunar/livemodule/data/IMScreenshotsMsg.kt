/*
 * Carries one screenshot URL, null by default, as an IMHandlerMsg.
 */
package com.melberix.lunar.livemodule.data

data class IMScreenshotsMsg(
    var screenShotUrl:String? =null
):IMHandlerMsg
