/*
 * Message with a single canUse flag, false unless passed.
 */
package com.melberix.lunar.livemodule.data

data class IMMicrophonePermissionMsg (
    var canUse: Boolean = false,
) : IMHandlerMsg
