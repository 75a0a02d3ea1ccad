@file:JvmName("IMPresenceKt")

package com.melberix.im.model

import io.agora.chat.Presence

/**
 * 转换为IMPresence
 */
fun Presence.convertImPresence() = IMPresence(
    publisherId = publisher,
    extra = ext,
    statusList = statusList
)
