package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

/**
 * 首页模块中各个卡片数据
 */
data class HomeModuleItem(
        val id: String? = null,
        val title: String? = null,
        val content: String? = null,
        val imgUrl: String? = null,
        val router: String? = null,
        val startTime: Long? = null,
        val extraConfig: HomeModuleItemExtra? = null
) : NoProguard
