package cn.melberix.cv.imview.entity

//程小方小版本消息
data class KNPartnerResultV2(
    val worstErrorItem: WorstErrorItemType? = null
)
