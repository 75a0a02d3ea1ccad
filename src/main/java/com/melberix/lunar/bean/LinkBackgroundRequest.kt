package com.melberix.lunar.bean

/**
 * 学习链背景打卡请求
 */
data class LinkBackgroundRequest(

    //学期id
    val termId: Long = 0,

    // 课程id
    val courseId: Long = 0,

    //	星星id
    val linkId: Long = 0,

    //	操作步骤id
    val stepId: String = "",

    //	是否整个学习链是否完成
    val isCompleteLink: Boolean = false,

    //	链接打开方式
    val type: Int = 2,


    )
