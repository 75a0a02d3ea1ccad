/*
 * Sends a custom command string into a room, addressed to listed users, with an optional
 * completion callback.
 */
package com.melberix.lunar.livemodule.controller

import com.melberix.lunar.livemodule.controller.im.IIMSendMsgCallback
import com.melberix.lunar.livemodule.data.LiveUserBean

interface ILiveIM {
    fun sendCustomCommand(
        roomId: String,
        command: String,
        users: List<LiveUserBean>,
        callback: IIMSendMsgCallback?
    )
}
