package cn.melberix.cv.imview.data

/**
 * serviceExpired is the only var, so it may change after construction.
 */
data class IMCourseInfo(

    // 用户 id
    val userId: String? = null,

    // 课程 id
    val courseId: String? = null,

    // term id
    val termId: String? = null,

    // 服务是否已过期
    var serviceExpired: Boolean = false,

)
