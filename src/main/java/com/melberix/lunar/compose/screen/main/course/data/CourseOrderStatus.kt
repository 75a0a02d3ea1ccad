package com.melberix.lunar.compose.screen.main.course.data

/**
 * 课包订单状态，value 为接口的 orderStatus
 */
enum class CourseOrderStatus(val value: Int) {
    DEFAULT(1),
    FULL_REFUNDING(3)
}
