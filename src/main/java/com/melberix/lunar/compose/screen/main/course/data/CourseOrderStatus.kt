/*
 * Only two order states exist here, with codes 1 and 3; other codes have no entry.
 */
package com.melberix.lunar.compose.screen.main.course.data

/**
 * 课包订单状态，value 为接口的 orderStatus；trackName 为埋点上报的状态名
 */
enum class CourseOrderStatus(val value: Int, val trackName: String) {
    DEFAULT(1, "正常"),
    FULL_REFUNDING(3, "全额退款中")
}
