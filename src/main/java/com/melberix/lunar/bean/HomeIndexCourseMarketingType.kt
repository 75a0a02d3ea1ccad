/*
 * Plain Int constants whose marketing and button values both use 1 and 2, so only the field tells
 * them apart.
 */
package com.melberix.lunar.bean

/**
 * 营销类型
 * 1:固定价格（抢购）2:浮动价格3:免费领取
 */
object HomeIndexCourseMarketingType {
    const val TYPE_FIXED_PRICE = 1
    const val TYPE_FLOATING_PRICE = 2
    const val TYPE_FREE = 3

    //按钮类型(1:抢购 2:文字）
    const val BUTTON_SPIKE = 1
    const val BUTTON_TEXT = 2
}
