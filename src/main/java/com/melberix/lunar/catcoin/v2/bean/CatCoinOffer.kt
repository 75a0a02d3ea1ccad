/*
 * Carries a top-up coin count with a title and subtitle.
 */
package com.melberix.lunar.catcoin.v2.bean

import com.melberix.lunar.bean.NoProguard

data class CatCoinOffer(
    val offerNum: Int? = null,//补齐数量
    val title: String? = null,
    val subTitle: String? = null,
) : NoProguard
