package com.melberix.cmadview

//样式2
data class AdModule2(
    /**
     * 标题
     */
    val title :String?,
    /**
     * 课程名称
     */
    val productName : String?,
    /**
     * 课程图标地址
     */
    val productIconUrl : String?,
    /**
     * 活动截止日期
     */
    val activityTime : String?,
    /**
     * 按钮文字
     */
    val buttonTitle : String?,
    /**
     * 跳转地址
     */
    val jumpUrl :String?
)
