/*
 * Splash ad configuration: image URLs, optional video and its duration, router, id and title, all
 * nullable.
 */
package com.melberix.lunar.bean.mine

data class SplashAdBean(
    var configType: String?,
    var imgUrl: String?,
    val padImgUrl: String?,
    var videoUrl: String?,
    var videoDuration: String?,//视频时长
    var router: String?,
    var id: String?,
    var title: String?,
    val starTime: String? = null,
)
