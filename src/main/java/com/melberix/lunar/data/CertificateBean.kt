package com.melberix.lunar.data

/**
 * 证书
 */
data class CertificateBean(
    /**
     * 排名
     */
    val ranking: Int,
    /**
     * 证书类型
     */
    val type: Int,
    /**
     * 证书细分类型
     */
    val subType: Int,
    /**
     * 课程index
     */
    val courseIndex: Int,
    /**
     * 证书获取时间戳
     */
    val time: Long,
    val ceremonyTitle: String? = null,
    val ceremonyAddress: String? = null,
    val shareH5Url: String? = null,
    /**
     * 学习阶段，默认为 1
     */
    val learningPhase: Int = 1
)
