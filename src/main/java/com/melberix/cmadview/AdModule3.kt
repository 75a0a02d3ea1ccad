package com.melberix.cmadview

//样式3
data class AdModule3(
    /**
     * 课程名称
     */
    val productName : String?,
    /**
     * 课程图标地址
     */
    val productIconUrl : String?,
    /**
     * 课程标签
     */
    val courseTag : List<String>?,
    /**
     * 跳转地址
     */
    val jumpUrl : String?
)
