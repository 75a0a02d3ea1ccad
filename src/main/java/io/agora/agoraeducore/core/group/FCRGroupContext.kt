/*
 * Defines the group context callers use. It stores the current group and all-groups snapshots
 * through plain getters and setters, and declares the server requests for inviting, accepting and
 * removing users and for adding or removing sub-rooms. Each request reports its outcome only
 * through the optional HttpCallback. Group events reach registered IFCRGroupHandler listeners
 * through the inherited handler pool.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.context.AbsHandlerPool
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.group.bean.GroupWithInProgress
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback

abstract class FCRGroupContext : AbsHandlerPool<IFCRGroupHandler>() {
    /**
     * Both snapshots change only through the setters below; nothing in this class fills them, and
     * passing null clears them.
     */
    private var groupInfo : FCREduContextGroupInfo? = null
    private var allGroupInfo : FCRAllGroupsInfo? = null


    fun getGroupInfo(): FCREduContextGroupInfo? {
        return groupInfo
    }

    fun setGroupInfo(info: FCREduContextGroupInfo?) {
        groupInfo = info
    }

    fun getAllGroupInfo(): FCRAllGroupsInfo? {
        return allGroupInfo
    }

    fun setAllGroupInfo(info: FCRAllGroupsInfo?) {
        allGroupInfo = info
    }

    /**
     * 主房间邀请从房间
     */
    abstract fun inviteUserListToSubRoom(userList: List<String>, appId: String, roomUuid: String, groupUuid: String, callback: HttpCallback<HttpBaseRes<String>>?)

    /**
     * 接受邀请
     */
    abstract fun acceptInviteUserToSubRoom(appId: String, roomUuid: String, groupUuid: String,callback: HttpCallback<HttpBaseRes<String>>?)

    /**
     * 从房间拉出主房间
     */
    abstract fun userListRemoveFromSubRoom(userList: List<String>, appId: String, roomUuid: String, groupUuid: String,callback: HttpCallback<HttpBaseRes<String>>?)

    /**
     * 主房间添加从房间
     */
    abstract fun addSubRoomList(appId: String, roomUuid: String, groupWithInProgress: GroupWithInProgress, callback: HttpCallback<HttpBaseRes<String>>?)

    /**
     * 移除从房间
     */
    abstract fun removeSubRoomList(appId: String, roomUuid: String, subRoomList: List<String>,callback: HttpCallback<HttpBaseRes<String>>?)
}
