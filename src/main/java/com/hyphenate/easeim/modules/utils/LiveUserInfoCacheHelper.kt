package com.hyphenate.easeim.modules.utils

import java.util.concurrent.ConcurrentHashMap

/** Avatars of the users of the current live room, by user id. */
object LiveUserInfoCacheHelper {
    private val avatars = ConcurrentHashMap<String, String>()

    fun putCacheData(userId: String, avatarUrl: String) {
        avatars[userId] = avatarUrl
    }

    fun getAvatarUrl(userId: String): String? = avatars[userId]

    fun clearData() {
        avatars.clear()
    }
}
