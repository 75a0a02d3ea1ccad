/*
 * Implements the group requests. Each one builds a request body, gets the FCRGroupService proxy
 * from CoreRetrofitManager and hands the call, with the caller's callback, to
 * CoreRetrofitManager.exc. Inviting and removing users share one PATCH endpoint and differ only in
 * which user list of the single group item is filled. Sub-room removal wraps the uuids in an
 * FCRChangeGroup body.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.group.bean.FCRChangeGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupUpdate
import io.agora.agoraeducore.core.group.bean.GroupWithInProgress
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.framework.impl.managers.GroupManager

internal class FCRGroupContextImpl constructor(val manager: GroupManager) : FCRGroupContext(){

    override fun acceptInviteUserToSubRoom(
        appId: String,
        roomUuid: String,
        groupUuid: String,
        callback: HttpCallback<HttpBaseRes<String>>?
    ) {
        // Acceptance sends no body; the group is named only by groupUuid in the path.
        val api = CoreRetrofitManager.getService(FCRGroupService::class.java)
            .acceptInviteUserToSubRoom(appId, roomUuid, groupUuid)
        CoreRetrofitManager.exc(api, callback)
    }

    override fun addSubRoomList(
        appId: String,
        roomUuid: String,
        groupWithInProgress: GroupWithInProgress,
        callback: HttpCallback<HttpBaseRes<String>>?
    ) {
        val api = CoreRetrofitManager.getService(FCRGroupService::class.java)
            .addSubRoomList(appId, roomUuid, groupWithInProgress)
        CoreRetrofitManager.exc(api, callback)
    }



    override fun removeSubRoomList(
        appId: String,
        roomUuid: String,
        subRoomList: List<String>,
        callback: HttpCallback<HttpBaseRes<String>>?
    ) {
        // The uuid list becomes removeGroupUuids of the DELETE body, so an empty list still sends
        // a request that names no group.
        val api = CoreRetrofitManager.getService(FCRGroupService::class.java)
            .removeSubRoomList(appId, roomUuid, FCRChangeGroupInfo.FCRChangeGroup().apply { removeGroupUuids = subRoomList })
        CoreRetrofitManager.exc(api, callback)
    }

    override fun inviteUserListToSubRoom(userList:List<String>,appId:String,roomUuid:String,groupUuid:String,callback: HttpCallback<HttpBaseRes<String>>?) {
        // Builds an update holding one group item. For example, userList ["u1","u2"] with
        // groupUuid "g1" gives groups = [{groupUuid "g1", addUsers ["u1","u2"]}].
        val update = FCRGroupUpdate()
        val list = arrayListOf<FCRGroupUpdate.FCRGroupItemInfo>()
        val info = FCRGroupUpdate.FCRGroupItemInfo()
        val addlist = arrayListOf<String>()
        // The list is attached before it is filled, but it is the same object, so the added uuids
        // still reach the request.
        info.addUsers = addlist
        addlist.addAll(userList)
        info.groupUuid = groupUuid
        list.add(info)
        update.groups = list
        val api = CoreRetrofitManager.getService(FCRGroupService::class.java)
            .updateUserListToSubRoom(appId, roomUuid, update)
        CoreRetrofitManager.exc(api, callback)
    }

    override fun userListRemoveFromSubRoom(userList:List<String>,appId:String,roomUuid:String,groupUuid:String,callback: HttpCallback<HttpBaseRes<String>>?) {
        val update = FCRGroupUpdate()
        // Unlike the invite, removal sets inProgress = false on the update and fills removeUsers
        // instead of addUsers.
        update.inProgress = false
        val list = arrayListOf<FCRGroupUpdate.FCRGroupItemInfo>()
        val info = FCRGroupUpdate.FCRGroupItemInfo()
        val removelist = arrayListOf<String>()
        info.removeUsers = removelist
        removelist.addAll(userList)
        info.groupUuid = groupUuid
        list.add(info)
        update.groups = list
        val api = CoreRetrofitManager.getService(FCRGroupService::class.java)
            .updateUserListToSubRoom(appId, roomUuid, update)
        CoreRetrofitManager.exc(api, callback)
    }
}
