/*
 * No-op base listener for room join and leave results. Subclasses override only the events they
 * need. RoomContextImpl uses it both for RoomManager calls and as its own outward listener.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser

internal abstract class RoomContextImplCallback {

     open fun onRoomJoinFail(e: EduError?) {}

     open fun onRoomJoinSuccess(localUser: EduLocalUser) {}

     open fun onRoomLeaveFail(e: EduError?) {}

     open fun onRoomLeaveSuccess() {}
}
