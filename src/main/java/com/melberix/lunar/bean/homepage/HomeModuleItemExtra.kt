package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

/**
 * @param  hasFormulated true:排卵期已经排卵需直接跳转详情页
 */
data class HomeModuleItemExtra(
        val hasFormulated: Boolean? = null
) : NoProguard
