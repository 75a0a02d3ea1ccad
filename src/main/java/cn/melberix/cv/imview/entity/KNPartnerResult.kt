package cn.melberix.cv.imview.entity

// 程小方消息
data class KNPartnerResult(
    val blockErrorItems: List<BlockErrorItem>? = null
)
