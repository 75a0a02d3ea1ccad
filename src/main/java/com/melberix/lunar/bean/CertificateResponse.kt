/*
 * Response holding two integer type codes plus share image, text and link.
 */
package com.melberix.lunar.bean

data class CertificateResponse(
    val type: Int,
    val subType: Int,
    /**
     * 分享图链接
     */
    val shareImageUrl: String,
    /**
     * 分享文案描述
     */
    val shareText: String,
    /**
     * 分享跳转链接
     */
    val shareUrl: String
)
