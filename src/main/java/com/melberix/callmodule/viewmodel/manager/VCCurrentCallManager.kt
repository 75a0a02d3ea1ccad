package com.melberix.callmodule.viewmodel.manager

import com.melberix.callmodule.entity.VCCaptureMsgContent
import com.melberix.callmodule.entity.VCCurrentCallInfo

/**
 * Manages information about the current ongoing call.
 */
class VCCurrentCallManager {

    /**
     * Holds the basic information of the current call.
     * Cleared by [destroy].
     */
    @Volatile
    var currentCallInfo: VCCurrentCallInfo? = null

    /**
     * Holds the current screen capture message content.
     */
    @Volatile
    var currentSCaptureMsgContent: VCCaptureMsgContent? = null

    /**
     * Clears the current call information.
     */
    fun destroy() {
        // Only the call info is cleared; currentSCaptureMsgContent keeps its value. @Volatile lets
        // other threads see the null at once.
        currentCallInfo = null
    }
}
