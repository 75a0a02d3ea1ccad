package com.melberix.toolssdk.model.dsbridge

/**
 * start_time doubles as the url tag read by InternalEvent.getUrlTag.
 */
data class InternalBody(
    val preload: String?, //Web 开始加载页面时间
    val debug_time: String?,//开发调试时间
    val start_time: String?, //上传AI作品时间、宫格访问时间 + url
    )
