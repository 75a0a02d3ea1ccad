package com.melberix.cmadview

/**
 * templateType picks the view type in AdViewAdapter. Every field is nullable, so any of them may
 * be absent.
 */
data class CmAdData(
    val templateType: String?,//模板类型
    val configId: String?,//广告配置ID
    val closeButtonFlag: Boolean?,//主关闭标识
    val packageId: String?,//加包标签
    val skuNumber: String?,//srm skuID(选买付)
    val spuNumber: String?,//srm spuId(选买付)
    val originalPrice: Double?,
    val price: Double?,
    val categoryNumber: String?,//srm 分类ID
    val courseForm: String?,//课程形式 线上：Online 线下：Offline
    val m001: AdModule1?,
    val m002: AdModule2?,
    val m003: AdModule3?,
    val m004: AdModule4?,
    val m005: AdModule5?,
    val m006: AdModule6?,
    val m007: AdModule7?,
)
