/*
 * Turns room-property change events for breakout groups into calls on the group context's
 * handlers, and keeps the shared snapshot in FCRGroupClassUtils.allGroupInfo in step with them.
 * handleAllInfoGroup rebuilds the whole snapshot from a "groups" property map. handleGroupInvite
 * parses a JSON cause string to report invitations, a teacher joining late, and accepted joins.
 * handleGroupChange switches on the cause's actionType to toggle grouping, delete or rename
 * groups, or move users, editing the snapshot in place before notifying handlers. The delete,
 * rename and move branches edit whatever snapshot handleAllInfoGroup last stored, and their
 * snapshot edits are skipped while it is null.
 */
package io.agora.agoraeducore.core.internal.education.impl.cmd.manager

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.group.FCRGroupClassUtils
import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomInfo
import io.agora.agoraeducore.core.group.bean.AgoraEduContextSubRoomRemovedUserEvent
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCRChangeGroupInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupDetailsInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupInfo
import io.agora.agoraeducore.core.group.bean.FCRGroupUser
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import io.agora.agoraeducore.core.internal.log.LogX
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every method reads the room and context pool through eduCore at call time, so they act on
 * whatever core this property currently holds.
 */
class FCRGroupCMDManager constructor(var eduCore: AgoraEduCore) {

    /**
     * Tag passed to the LogX calls in this class.
     */
    val TAG = "Group >>>>"

    /**
     * Returns the "details" of the room's "groups" property. A missing room or property serializes
     * to "null" and parses to null, so the result is null then, as it is for malformed JSON.
     */
    fun getGroupMap(): Map<String, Any>? {
        // The round trip through JSON turns the loosely typed property map into typed beans.
        val str = GsonUtil.gson.toJson(eduCore.room()?.roomProperties?.get("groups"))
        return try {
            GsonUtil.gson.fromJson(str, FCRGroupDetailsInfo::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }?.details
    }

    /**
     * 1.全部分组
     * 2.哪个用户在哪个分组
     */
    fun handleAllInfoGroup(groups: Map<*, *>) {
        val allGroupsInfos = FCRAllGroupsInfo()
        // Without a "details" key nothing happens and no handler is called.
        val details = groups["details"]
        if (details != null) {
            // "details" must be a map, since this unchecked cast throws on any other type.
            val detailsMap = details as Map<*, *>

            // This map becomes allGroupInfo.details, which handleGroupChange later edits in place
            // through remove and getOrPut.
            val mapGroup = ConcurrentHashMap<String, FCRAllGroupsInfo.FCRGroupsItem>()
            for (key in detailsMap.entries) {
                // Each group is parsed on its own, so a malformed entry is logged and dropped
                // while the rest are kept under their property key.
                val groupItem = try {
                    GsonUtil.gson.fromJson(GsonUtil.gson.toJson(key.value), FCRAllGroupsInfo.FCRGroupsItem::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
                groupItem?.also {
                    mapGroup[key.key.toString()] = it
                }
            }

            // With at least one parsed group, the info is stored and published, then per-group
            // user lists follow. Otherwise handlers only get an info whose details were never set.
            if (!mapGroup.isEmpty()) {
                allGroupsInfos.details = mapGroup

                LogX.i(TAG, "分组信息：" + allGroupsInfos)
                eduCore.eduContextPool().groupContext()?.setAllGroupInfo(allGroupsInfos)
                eduCore.eduContextPool().groupContext()?.handlers?.forEach {
                    // The snapshot is assigned inside the handler loop, so it is updated only when
                    // the context has at least one handler.
                    FCRGroupClassUtils.allGroupInfo = allGroupsInfos
                    it.onAllGroupUpdated(allGroupsInfos)
                }

                // Example: {g1: users [a, b], g2: no users} gives a single
                // onUserListAddedToSubRoom([a, b], "g1", null). Groups without users are skipped.
                allGroupsInfos.details?.forEach { list01 ->
                    val list = arrayListOf<String>()
                    list01.value?.users?.forEach { user ->
                        list.add(user.userUuid)
                    }
                    if (list.isNotEmpty()) {
                        for (uuid in list) {
                            LogX.i(TAG, "分组（已创建）：" + list01.key + " 添加：" + uuid)
                        }
                        eduCore.eduContextPool().groupContext()?.forEachHandler {
                            it.onUserListAddedToSubRoom(list, list01.key, null)
                        }
                    }
                }
            } else {
                eduCore.eduContextPool().groupContext()?.handlers?.forEach {
                    FCRGroupClassUtils.allGroupInfo = allGroupsInfos
                    it.onAllGroupUpdated(allGroupsInfos)
                }
            }
        }
    }

    /**
     * 1：邀请（包含邀请自己），仅处理 groups- 开头的流程
     * 2：用户加入分组，仅处理 groups- 开头的流程
     * 3、7：老师后加入
     */
    fun handleGroupInvite(causeData: String, changeProperties: Map<String, Any>) {
        val invite = GsonUtil.gson.fromJson(causeData, FCRChangeGroupInfo::class.java)
        // A cause without processUuid is ignored entirely.
        val processUuid = invite.processUuid ?: return
        // The invite case needs both actionType 1 and the "groups-" prefix. Because it is tested
        // first, the later branches see only the remaining combinations.
        if (processUuid.startsWith("groups-") && invite.actionType == 1) {
            //邀请
            val myUuid = eduCore.eduContextPool().userContext()?.localUserInfo?.userUuid
            var inviteeMyInfo: FCRGroupInfo? = null
            val inviteesList: ArrayList<FCRGroupInfo> = arrayListOf()
            for (str in changeProperties) {
                // Every changed property value is read as a list of invitees, and null entries are
                // skipped. If several entries match the local user, the last one wins.
                val inviteeList = GsonUtil.gson.fromJson<List<FCRGroupInfo?>>(
                    GsonUtil.gson.toJson(str.value),
                    object : TypeToken<List<FCRGroupInfo?>>() {}.type
                )
                inviteeList?.forEach {
                    it?.also {
                        LogX.i(TAG, "分组邀请的人：" + it.userUuid + " || myuuid=" + myUuid)
                        if (it.userUuid == myUuid) {
                            LogX.i(TAG, "邀请了我")
                            inviteeMyInfo = it
                        }
                        inviteesList.add(it)
                    }
                }
            }
            if (inviteesList.isNotEmpty()) {
                LogX.i(TAG, "onUserListInvitedToSubRoom 分组邀请人数：" + inviteesList.size)
                // Group info is set before handlers run, so they already see the local user's
                // group as active.
                if (inviteeMyInfo != null) {
                    val eduContextGroupInfo = FCREduContextGroupInfo()
                    eduContextGroupInfo.groupName = inviteeMyInfo?.payload?.groupName
                    eduContextGroupInfo.groupUuid = inviteeMyInfo?.payload?.groupUuid
                    eduContextGroupInfo.state = true
                    eduCore.eduContextPool().groupContext()?.setGroupInfo(eduContextGroupInfo)
                }
                LogX.e("CMD EduCore= $eduCore")
                eduCore.eduContextPool().groupContext()?.forEachHandler {
                    it.onUserListInvitedToSubRoom(inviteesList, inviteeMyInfo)
                }
            }
        } else if (invite.actionType == 3 || invite.actionType == 7) {
            if (invite.removeProgress.isNotEmpty()) {
                eduCore.eduContextPool().groupContext()?.forEachHandler {
                    it.onTeacherLaterJoin()
                }
            }
        } else if (invite.actionType == 2 && processUuid.startsWith("groups-")) {//分组
            try {
                val listUuid = arrayListOf<String>()
                invite.addAccepted?.forEach {
                    listUuid.add(it.userUuid)
                }
                // Example: "groups-abc" splits into ["", "abc"], giving "abc". Any exception here
                // is swallowed, and no handler is called.
                val subRoomUuid: String = processUuid.split("groups-")[1]
                eduCore.eduContextPool().groupContext()?.forEachHandler {
                    it.onUserListAddedToSubRoom(
                        listUuid,
                        subRoomUuid,
                        null
                    )
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 1.开关分组 key=groups
     * 2.删除
     * 3.修改
     * 4.移除/添加
     */
    @Synchronized
    fun handleGroupChange(causeData: String, changedProperties: Map<String, Any>, operator: EduBaseUserInfo?) {
        // @Synchronized serializes calls on this instance, so two changes never edit the shared
        // snapshot at the same time.
        val totalInfo = GsonUtil.gson.fromJson(causeData, FCRChangeGroupInfo::class.java)
        val list = arrayListOf<AgoraEduContextSubRoomInfo>()
        LogX.e(TAG, "handleGroupChange causeData=$causeData changedProperties=$changedProperties")
        when (totalInfo.actionType) {
            1 -> {
                var state01: Any? = null
                var state02: Any? = null
                // The state is read both from the current room property and from the change
                // itself, and grouping counts as on if either is 1.
                eduCore.room()?.roomProperties?.get("groups")?.also {
                    state01 = (it as? Map<*, *>)?.get("state")
                }
                changedProperties["groups"]?.also {
                    state02 = (it as? Map<*, *>)?.get("state")
                }
                LogX.e(TAG, "handleGroupChange state01=$state01 state02=$state02")
                // Both 1.0 and 1 are compared because the number in a parsed map may be a Double
                // or an Int. Example: state02 = 1.0 gives true.
                var state = (state01 == 1.0 || state02 == 1.0 || state01 == 1 || state02 == 1)
                //开关分组
                val groups = FCREduContextGroupInfo()
                groups.state = state
                eduCore.eduContextPool().groupContext()?.forEachHandler {
                    it.onGroupInfoUpdated(groups)
                }
                if (groups.state) {
                    LogX.i(TAG, "开启分组")

                } else {
                    LogX.i(TAG, "关闭分组")

                }
                (eduCore.room()?.roomProperties?.get("groups") as? Map<*, *>)?.let {
                    handleAllInfoGroup(it)
                }
            }

            2 -> {//删除分组
                // causeData is parsed a second time, as FCRChangeGroup, to read removeGroupUuids.
                val changeGroups = GsonUtil.gson.fromJson(
                    causeData,
                    FCRChangeGroupInfo.FCRChangeGroup::class.java
                )
                var isRefresh = false

                // This is the shared snapshot object, so the removals below change it for every
                // reader.
                val groupInfo = FCRGroupClassUtils.allGroupInfo
                list.clear()
                list.clear()
                if (changeGroups != null) {
                    changeGroups.removeGroupUuids?.forEach { uuid ->
                        groupInfo?.details?.forEach { entry ->
                            if (entry.key == uuid) {
                                groupInfo.details?.remove(entry.key)
                                // Removed groups are reported with the uuid and name held by the
                                // snapshot entry, not with the requested uuid.
                                list.add(AgoraEduContextSubRoomInfo(entry.value.groupUuid, entry.value.groupName))
                                isRefresh = true
                            }
                        }
                    }
                }

                if (list.isNotEmpty()) {
                    list.forEach {
                        LogX.i(TAG, "删除分组：" + it.subRoomUuid + "  || " + it.subRoomName + " || onSubRoomListRemoved")
                    }
                    eduCore.eduContextPool().groupContext()?.forEachHandler {
                        it.onSubRoomListRemoved(list)
                    }
                }
                // The edited snapshot is published only when at least one requested uuid matched a
                // group.
                if (isRefresh) {
                    eduCore.eduContextPool().groupContext()?.forEachHandler {
                        groupInfo?.also { it1 ->
                            it.onAllGroupUpdated(it1)
                        }
                    }
                }
            }

            3 -> {
                changedProperties.forEach {
                    // Only keys shaped "groups.details.<uuid>.groupName" are handled. Example:
                    // "groups.details.g1.groupName" splits into four parts with uuid g1. A uuid
                    // containing dots gives more parts and is skipped.
                    if (it.key.startsWith("groups.details.")) {
                        // Each rename is reported on its own with a one-element list, which is why
                        // the list is cleared per key.
                        list.clear()
                        val split = it.key.split(".")
                        if (split.size == 4) {
                            val keyUuid = split[2]
                            val item = split[3]
                            if (item == "groupName") {
                                val groupName = it.value.toString()
                                // The handlers below are called even when the snapshot has no
                                // group with this uuid.
                                FCRGroupClassUtils.allGroupInfo?.details?.get(keyUuid)?.groupName = groupName
                                list.add(AgoraEduContextSubRoomInfo(keyUuid, groupName))

                                eduCore.eduContextPool().groupContext()?.forEachHandler {
                                    it.onSubRoomListUpdated(list)
                                }
                                list.forEach { oo->
                                    LogX.i(TAG, "修改分组信息：" + keyUuid + "  || " + groupName + " || onSubRoomListUpdated")
                                }
                            }
                        }
                    }
                }
            }

            4 -> {
                // For each changed group, removals run before additions, and one onAllGroupUpdated
                // follows if the snapshot was edited.
                totalInfo.changeGroups?.forEach { group ->
                    val groupInfoData = FCRGroupClassUtils.allGroupInfo
                    val list02 = arrayListOf<AgoraEduContextSubRoomRemovedUserEvent>()
                    val list03 = arrayListOf<String>()
                    var isMoveRefresh = false
                    //先离开
                    group?.removeUsers?.forEach { userInfo ->
                        groupInfoData?.also {
                            it.details?.get(group.groupUuid)?.users?.forEach { info ->
                                if (info.userUuid == userInfo.userUuid) {
                                    it.details?.get(group.groupUuid)?.users?.remove(info)
                                    isMoveRefresh = true
                                }
                            }
                        }
                        // A user with no target group is batched as removed. A user moving to
                        // another group triggers onUserMovedToSubRoom at once, with the source and
                        // target uuids.
                        if (TextUtils.isEmpty(userInfo.toGroupUuid)) {
                            list02.add(AgoraEduContextSubRoomRemovedUserEvent(userInfo.userUuid, userInfo.reason))
                        } else {
                            eduCore.eduContextPool().groupContext()?.forEachHandler { handler ->
                                handler.onUserMovedToSubRoom(userInfo.userUuid, group.groupUuid, userInfo.toGroupUuid, operator)
                            }
                        }
                    }
                    if (list02.isNotEmpty()) {
                        list02.forEach {
                            LogX.i(TAG, "分组：" + group?.groupUuid + " 移除：" + it.userUuid + " || onUserListRemovedFromSubRoom")
                        }
                        eduCore.eduContextPool().groupContext()?.forEachHandler { oo ->
                            oo.onUserListRemovedFromSubRoom(list02, group?.groupUuid, operator)
                        }
                    }


                    //再进入
                    group?.addUsers?.forEach { userInfo ->
                        groupInfoData?.also {
                            // Missing levels are created on demand, from details map to group item
                            // to user list, so an add works even for a group the snapshot has
                            // never seen.
                            if (it.details == null) {
                                it.details = ConcurrentHashMap()
                            }
                            val groupItem = it.details?.getOrPut(group.groupUuid) {
                                FCRAllGroupsInfo.FCRGroupsItem().also { item -> item.groupUuid = group.groupUuid }
                            }
                            val listUser = groupItem?.users ?: CopyOnWriteArrayList<FCRGroupUser>().also { users -> groupItem?.users = users }
                            // The user is appended without checking for an existing entry with the
                            // same uuid.
                            listUser.add(userInfo)
                            isMoveRefresh = true
                        }
                        // Users carrying a toGroupUuid still go into the snapshot but are not
                        // reported as added here.
                        if (TextUtils.isEmpty(userInfo.toGroupUuid)) {
                            list03.add(userInfo.userUuid)
                        }
                    }
                    if (list03.isNotEmpty()) {
                        list03.forEach {
                            LogX.i(TAG, "分组：" + group?.groupUuid + " 添加：" + it + " || onUserListAddedToSubRoom")
                        }
                        group?.groupUuid?.also { it1 ->
                            eduCore.eduContextPool().groupContext()?.forEachHandler { oo ->
                                oo.onUserListAddedToSubRoom(list03, it1, operator)
                            }
                        }
                    }
                    // The snapshot is republished only if it exists and this group's users
                    // actually changed.
                    if (isMoveRefresh && groupInfoData != null) {
                        eduCore.eduContextPool().groupContext()?.forEachHandler {
                            it.onAllGroupUpdated(groupInfoData)
                        }
                    }
                }
            }
        }
    }
}
