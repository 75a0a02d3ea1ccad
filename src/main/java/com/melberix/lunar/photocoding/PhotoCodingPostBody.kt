package com.melberix.lunar.photocoding

import com.melberix.lunar.bean.NoProguard

/**
 * 扫题请求体
 */
data class PhotoCodingPostBody(
    var image: String,
) : NoProguard
