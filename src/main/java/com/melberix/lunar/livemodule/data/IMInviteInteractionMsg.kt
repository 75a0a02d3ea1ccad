/*
 * Message pairing a nullable list of user ids with a nullable isInvite flag.
 */
package com.melberix.lunar.livemodule.data

data class IMInviteInteractionMsg (
    var userIdList: List<String>? = null,
    var isInvite: Boolean? = null
) : IMHandlerMsg
