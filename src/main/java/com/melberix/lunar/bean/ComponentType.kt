/*
 * Names component kinds as string keys, and some of them also as Int codes; a key and its code are
 * linked only by their constant names, so changing one means checking its pair.
 */
package com.melberix.lunar.bean

/**
 * 组件类型
 */
object ComponentType {
    const val EXTEND_HEADER = "extendHeader"

    //轮播
    const val EXTEND_BANNER = "extendBanner"

    //金刚位
    const val EXTEND_KING_KONG = "extendKingKong"

    //标题
    const val EXTEND_TITLE = "extendTitle"
    /**
     * The Int codes are not in declaration order; those in use here are 2, 3, 4, 5, 6, 8, 10, 11
     * and 12, so a new code must not reuse any of them.
     */
    const val EXTEND_TITLE_INT = 8

    //创作中心
    const val EXTEND_CREATE_CENTER = "extendCreation"
    const val EXTEND_CREATE_CENTER_INT = 2

    //创作中心（Python）
    const val EXTEND_CREATE_CENTER_WITH_PYTHON = "extendCreateWithPython"

    //视频
    const val EXTEND_VIDEO_INT = 3
    const val EXTEND_VIDEO = "extendVideo"

    const val EXTEND_FIXED_ONE = "extendFixedOne"
    const val EXTEND_FIXED_ONE_INT = 6

    //音频
    const val EXTEND_AUDIO = "extendAudio"
    const val EXTEND_AUDIO_INT = 4

    const val EXTEND_CARTOON = "extendCartoon"
    const val EXTEND_CARTOON_INT = 5

    //底部
    const val EXTEND_FOOTER = "extendFooter"

    /**
     * These keys use snake_case, unlike the camelCase extend keys, and some values drop their
     * group prefix (HOME_TEACHER_SAYING is "teacherSaying"), so each key must be used as written
     * here, not built from a constant's name.
     */
    const val EXTEND_SOURCE_ELVES = "source_elves"
    const val EXTEND_SOURCE_ELVES_INT = 10

    //pad 端
    const val EXTEND_SOURCE_ELVES_PAD = "source_elves_pad"
    const val EXTEND_SOURCE_ELVES_INT_PAD = 11

    //AI 创作
    const val EXTEND_AI_CREATE = "aiCreation"
    const val EXTEND_AI_CREATE_INT = 12

    //-------------------------------首页--------------------------------
    //跑马灯
    const val HOME_BANNER = "homeBanner"

    //品牌
    const val HOME_BRAND = "homeBrand"

    //图形编程课程
    const val HOME_GRAPHICAL_COURSE = "homeGraphicalCourse"

    //体系课
    const val HOME_FORMAL_COURSE = "homeFormalCourse"

    //作品
    const val HOME_WORKS = "homeWorks"

    //底部
    const val HOME_FOOTER = "homeFooter"

    //课程
    const val HOME_COURSE = "homeCourse"

    //非正式课
    const val HOME_INFORMAL_COURSE = "homeInformalCourse"

    //合作伙伴
    const val HOME_PARTNERS = "homePartners"

    //老师评价
    const val HOME_TEACHER_SAYING = "teacherSaying"

    //老师信息
    const val HOME_TEACHER_INFO = "homeTeacherInfo"

    //优秀学员
    const val HOME_EXECELLENT_STUDENT = "homeExcellentStudent"

    //图形化
    const val HOME_GRAPH = "homeGraph"

    //Python
    const val HOME_PYTHON = "homePython"

    //空
    const val TYPE_EMPTY = "empty"

    //订单详情
    const val MINE_ORDER_DETAIL = "mine_order_detail"

    //订单
    const val MINE_ORDER = "mine_order"

    const val TICKET = "ticket"


}
