package com.melberix.cmlog.data.resp

/**
 * 服务器时间请求返回数据
 */
data class TimeResp(
    val now: Long? = 0L
)
