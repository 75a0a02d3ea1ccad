/*
 * Int level codes 1 to 4, rising from novice to advanced, as compile-time constants.
 */
package com.melberix.lunar.sourcespace.bean

object CoursePeriodAttribute {
    // 入门
    const val ATTRIBUTE_NOVICE = 1

    // 初级
    const val ATTRIBUTE_ELEMENTARY = 2

    // 中级
    const val ATTRIBUTE_INTERMEDIATE = 3

    // 进阶
    const val ATTRIBUTE_HIGH_LEVEL = 4


}
