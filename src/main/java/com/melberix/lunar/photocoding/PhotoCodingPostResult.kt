package com.melberix.lunar.photocoding

import com.melberix.lunar.bean.NoProguard

/**
 * 扫题结果
 */
data class PhotoCodingPostResult(
    val result: String?,
    val code: Int,
) : NoProguard
