/*
 * Message with a required Int networkType; unlike the other messages it has no default, so callers
 * must supply it.
 */
package com.melberix.lunar.livemodule.data

data class IMNetworkStatusMsg (
    var networkType: Int
) : IMHandlerMsg
