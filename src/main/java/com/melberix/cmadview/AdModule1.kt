package com.melberix.cmadview

//样式1
data class AdModule1(
    /**
     * 课程名称
     */
    val productName : String?,
    /**
     * 课程图标地址
     */
    val iconUrl : String?,
    /**
     * 跳转地址
     */
    val jumpUrl : String?,
    /**
     * 活动截止时间
     */
    val activityTime : String?
)
