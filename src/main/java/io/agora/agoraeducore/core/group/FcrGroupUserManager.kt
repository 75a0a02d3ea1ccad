/*
 * Tracks which users belong to which group in a concurrent map from group id to a list of user
 * uuids. getGroupUser rebuilds entries from the room's "groups" property, the set and remove
 * methods change single entries, and getGroupUserList flattens everything for callers.
 */
package io.agora.agoraeducore.core.group

import com.google.gson.JsonSyntaxException
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal object FcrGroupUserManager {
    private val groupUserMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    /**
     * Returns a new list, so callers can change it freely; a user listed under two groups appears
     * twice.
     */
    fun getGroupUserList(): List<String> {
        val allUserList = mutableListOf<String>()
        groupUserMap.forEach {
            allUserList.addAll(it.value)
        }
        return allUserList
    }

    fun getGroupUser(core: AgoraEduCore?){
        val newList = mutableListOf<String>()
        val groups = (core?.room()?.roomProperties?.get("groups") as? Map<*, *>)?.get("state")
        // The state may arrive as Int 1 or as Double 1.0 after JSON parsing, so both are accepted.
        // Any other value leaves the map untouched.
        if (groups == 1 || groups == 1.0) {
            (core?.room()?.roomProperties?.get("groups") as? Map<*, *>)?.get("details")?.let { details ->
                if (details is Map<*, *>) {
                    for ((groupId, value) in details) {
                        // Each detail is serialized again and parsed as FCRGroupsItem. A malformed
                        // entry yields null, so that group is skipped and the loop goes on.
                        val model = GsonUtil.gson
                            .toJson(value)
                            .let {
                                try {
                                    GsonUtil.gson.fromJson(it, FCRAllGroupsInfo.FCRGroupsItem::class.java)
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                        model ?.users?.forEach {
                            newList.add(it.userUuid)
                            // The map is not cleared first, so groups missing from details keep
                            // their earlier users.
                            setGroupUser(groupId?.toString(), it.userUuid)
                        }
                    }

                }
            }
        }
    }

    fun removeGroupUser(groupId:String?,userId:String?){
        if (groupId == null || userId == null){
            return
        }
        var userOfGroup = groupUserMap[groupId]
        userOfGroup?.remove(userId)
    }

    fun setGroupUser(groupId:String?,userId:String?){
        if (groupId == null || userId == null){
            return
        }
        var userOfGroup = groupUserMap[groupId]
        if (userOfGroup == null){
            userOfGroup = CopyOnWriteArrayList<String>()
        }
        // Removing before adding keeps each user once per group and moves them to the end; for
        // example, ["a","b"] with "a" becomes ["b","a"].
        userOfGroup.remove(userId)
        userOfGroup.add(userId)
        groupUserMap[groupId] = userOfGroup
    }

    fun removeGroup(groupId:String?){
        if (groupId == null){
            return
        }
        groupUserMap.remove(groupId)
    }

    fun clearGroupList(){
        groupUserMap.clear()
    }
}
