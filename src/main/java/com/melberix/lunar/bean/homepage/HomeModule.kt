/*
 * Describes one home-page section: its type code, title, a "more" label with its router, and its
 * items.
 */
package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

data class HomeModule(
    val type: String? = null,
    val title: String? = null,
    val moreText: String? = null,
    val moreRouter: String? = null,
    val items: List<HomeModuleItem>? = null,
) : NoProguard {
    /**
     * Several constant names differ from their wire values; for example, TYPE_HOME_KING_KONG is
     * "HOME_BRAND". Match type against the string value, not the name.
     */
    companion object {

        /**
         * 轮播图
         */
        const val TYPE_HOME_BANNER = "HOME_BANNER"

        /**
         * 老师任课老师
         */
        const val TYPE_HOME_COMPETITION_EXAMINATION_ZONE = "HOME_TEACHER_WORDS"

        /**
         * 老师品牌实力
         */
        const val TYPE_HOME_BRAND_STRENGTH = "HOME_EXCELLENT_TEACHER"

        /**
         * King Kong 区
         */
        const val TYPE_HOME_KING_KONG = "HOME_BRAND"

        /**
         * AI 精灵
         */
        const val TYPE_AI_SPIRIT = "AI_ELF"

        /**
         * 投诉热线
         */
        const val TYPE_HOME_COMPLAINTS_HOTLINE = "HOME_BOTTOM_COMPLIANCE"

        /**
         * 学习计划
         */
        const val TYPE_HOME_STUDY_PLAN = "HOME_STUDY_PLAN"
    }
}
