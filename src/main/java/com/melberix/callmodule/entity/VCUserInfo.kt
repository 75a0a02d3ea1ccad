package com.melberix.callmodule.entity

/**
 * 用户信息
 * @param name 用户昵称
 * @param avatar 用户头像
 */
data class VCUserInfo(
    val name: String? = null,
    val avatar: String? = null
)
