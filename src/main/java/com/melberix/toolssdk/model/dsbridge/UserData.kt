/*
 * UserData holds mutable login state: token, id, name, request time and SMS verification token.
 */
package com.melberix.toolssdk.model.dsbridge

data class UserData(
    /**
     * 用户token
     */
    var token: String?,
    /**
     * 用户id
     */
    var userId: Long = -1L,
    /**
     * 用户名
     */
    var username: String? = "",
    /**
     * 登录请求时间
     */
    var reqTime: Long? = null,
    /**
     * 短信验证token
     */
    var smsVerifyToken: String? = null
)
