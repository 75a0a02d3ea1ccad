/*
 * Provides a handler whose callbacks all have empty bodies, so a listener can extend it and
 * override only the group events it needs instead of implementing all of IFCRGroupHandler. Events
 * it does not override are dropped silently.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomInfo
import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomRemovedUserEvent
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupInfo
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo

open class FCRGroupHandler : IFCRGroupHandler {
    override fun onSubRoomListAdded(subRoomList: List<AgoraEduContextSubRoomInfo>) {

    }

    override fun onGroupInfoUpdated(groupInfo: FCREduContextGroupInfo) {

    }

    override fun onAllGroupUpdated(groupInfo: FCRAllGroupsInfo) {

    }

    override fun onSubRoomListRemoved(subRoomList: List<AgoraEduContextSubRoomInfo>) {

    }

    override fun onSubRoomListUpdated(subRoomList: List<AgoraEduContextSubRoomInfo>) {

    }

    override fun onTeacherLaterJoin() {

    }

    override fun onUserListAddedToSubRoom(
        subRoomList: List<String>,
        subRoomUuid:String,
        operator: EduBaseUserInfo?
    ) {

    }

    override fun onUserListRemovedFromSubRoom(
        userList: List<AgoraEduContextSubRoomRemovedUserEvent>,
        group:String?,
        operator: EduBaseUserInfo?
    ) {

    }

    /**
     * Left empty like the rest. A subclass that needs invitation updates must override this to get
     * the full list and the current entry, which may be null.
     */
    override fun onUserListInvitedToSubRoom(all:List<FCRGroupInfo>,now:FCRGroupInfo?) {

    }

    override fun onUserMovedToSubRoom(
        userUuid: String,
        fromSubRoomUuid: String,
        toSubRoomUuid: String,
        operator: EduBaseUserInfo?
    ) {

    }
}
