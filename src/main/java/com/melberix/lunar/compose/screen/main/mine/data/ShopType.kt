package com.melberix.lunar.compose.screen.main.mine.data

/**
 * 商城入口类型，value 为接口返回的 type：102 币商城，103 积分兑换
 */
enum class ShopType(val value: Int) {
    M_COIN(102),
    INTEGRAL(103)
}
