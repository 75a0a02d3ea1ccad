/*
 * Wraps the avatar frame list; it defaults to empty but may be null.
 */
package com.melberix.lunar.bean

data class UserAvatarInfo(val userAvatarFrameList: List<UserAvatarFrame>? = listOf())
