package com.melberix.cmadview

/**
 * departFlag is a nullable Boolean, so null stays distinct from false.
 */
data class AdModule7(
    val productName: String?,//产品名称
    val characteristics: String?,//特色描述标签
    val productIconUrl: String?,//icon
    val jumpUrl: String?,//跳转路由
    val addTeacherUrl: String?,//加老师
    val departFlag: Boolean?//是否分科
)
