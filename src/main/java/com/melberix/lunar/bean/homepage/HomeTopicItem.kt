package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

/**
 * @param id 运营端对应的话题id
 * @param topic 兄弟N话题名字，大宝，二宝，三宝，TA宝
 * @param firstType 兄弟N话题一级分类Id
 * @param firstTypeName 兄弟N话题一级分类name
 * @param secondType 兄弟N话题二级分类Id
 * @param secondTypeName 兄弟N话题二级分类name
 */
data class HomeTopicItem(
        val id: String? = null,
        val topic: String? = null,
        val firstType: String? = null,
        val firstTypeName: String? = null,
        val secondType: String? = null,
        val secondTypeName: String? = null,
        val router: String? = null
) : NoProguard
