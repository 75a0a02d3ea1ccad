/*
 * Image URL and router, plus a mutable top value; all nullable.
 */
package com.melberix.lunar.bean.home

import com.melberix.lunar.bean.NoProguard

data class WebAdsVo(
    val imgUrl: String?,
    val router: String?,
    var top: Int?,
) : NoProguard
