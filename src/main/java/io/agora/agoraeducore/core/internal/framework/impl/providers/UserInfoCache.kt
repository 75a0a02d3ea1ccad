/*
 * Holds users keyed by userUuid in one ConcurrentHashMap, with every method except toGsonString
 * marked @Synchronized. initCache replaces the contents, the insert and remove methods adjust
 * them, and recycle empties the map. getAllUserInfo returns copies, but getUserInfo returns the
 * stored object.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import com.google.gson.Gson
import io.agora.agoraeducore.core.internal.framework.data.EduUserInfo
import java.util.concurrent.ConcurrentHashMap

internal class UserInfoCache {

    private val tag = "UserInfoCache"
    private val userIdMap = ConcurrentHashMap<String, EduUserInfo>()

    @Synchronized
    fun initCache(userList: List<EduUserInfo>) {
        // The map is cleared before inserting, so users missing from userList are dropped.
        userIdMap.clear()
        insertUserInfo(userList)
    }

    @Synchronized
    fun insertUserInfo(userList: List<EduUserInfo>) {
        userList.forEach {
            insertUserInfo(it)
        }
    }

    @Synchronized
    fun insertUserInfo(userInfo: EduUserInfo) {
        userIdMap[userInfo.userUuid] = userInfo
    }

    @Synchronized
    fun removeUserInfo(userInfo: EduUserInfo) {
        userIdMap.remove(userInfo.userUuid)
    }

    @Synchronized
    fun removeUserInfo(userList: List<EduUserInfo>) {
        userList.forEach {
            removeUserInfo(it)
        }
    }

    @Synchronized
    fun getUserInfo(userUuid: String): EduUserInfo? {
        // This returns the cached instance itself, not a copy as getAllUserInfo does.
        return userIdMap[userUuid]
    }

    @Synchronized
    fun getAllUserInfo(): MutableList<EduUserInfo> {
        val result = mutableListOf<EduUserInfo>()
        userIdMap.forEach {
            result.add(it.value.copy())
        }
        return result
    }

    @Synchronized
    fun recycle() {
        userIdMap.clear()
    }

    fun toGsonString(): String {
        return Gson().toJson(userIdMap)
    }
}
