/*
 * Declares the listener interface for group events: sub-rooms created, removed or updated; users
 * added, removed, invited or moved between sub-rooms; group info changes; and a teacher joining
 * late. Listeners register through FCRGroupContext's handler pool, and FCRGroupHandler supplies
 * empty defaults.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomInfo
import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomRemovedUserEvent
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupInfo
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo

interface IFCRGroupHandler {
    /**
     * 创建子房间回调
     * @param subRoomList 子房间信息
     */
    fun onSubRoomListAdded(subRoomList: List<AgoraEduContextSubRoomInfo>)

    /**
     * Receives the same FCREduContextGroupInfo type that FCRGroupContext stores through
     * setGroupInfo.
     */
    fun onGroupInfoUpdated(groupInfo: FCREduContextGroupInfo)

    /**
     * 删除子房间回调
     * @param subRoomList 子房间信息
     */
    fun onSubRoomListRemoved(subRoomList: List<AgoraEduContextSubRoomInfo>)

    /**
     * 子房间信息变更回调
     * @param subRoomList 子房间信息
     */
    fun onSubRoomListUpdated(subRoomList: List<AgoraEduContextSubRoomInfo>)

    /**
     * 老师迟到
     */
    fun onTeacherLaterJoin()

    /**
     * 添加用户到子房间回调,被移动的用户
     * @param subRoomList 用户信息
     */
    fun onUserListAddedToSubRoom(subRoomList: List<String>, subRoomUuid:String, operator: EduBaseUserInfo?)

    /**
     * 从子房间移除用户回调,被移除的用户
     * @param userList 用户信息
     */
    fun onUserListRemovedFromSubRoom(userList: List<AgoraEduContextSubRoomRemovedUserEvent>, group:String?, operator: EduBaseUserInfo?)

    /**
     * 将用户从一个子房间无条件拉到另一个子房间回调,被移动的用户
     * @param userUuid 用户uuid
     * @param fromSubRoomUuid 原子房间uuid
     * @param toSubRoomUuid 目标子房间uuid
     */
    fun onUserMovedToSubRoom(userUuid: String, fromSubRoomUuid: String, toSubRoomUuid:String, operator: EduBaseUserInfo?)

    /**
     * The second argument is nullable, so a listener must handle an invitation callback that has
     * no current entry.
     */
    fun onUserListInvitedToSubRoom(all:List<FCRGroupInfo>,now:FCRGroupInfo?)
    /**
     * Receives the FCRAllGroupsInfo type that FCRGroupContext holds through setAllGroupInfo and
     * whose group items FcrGroupUserManager parses.
     */
    fun onAllGroupUpdated(groupInfo:FCRAllGroupsInfo)

}
