package com.melberix.lunar.bean

/**
 * 头像框
 */
data class UserAvatarFrame(
    val desc: String? = null,//头像特权描述
    val avatarFrameUrl: String? = null,//头像圖片链接
)
