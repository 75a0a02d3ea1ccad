/*
 * Integer codes for three rank list kinds, numbered one to three.
 */
package com.melberix.lunar.sourcespace.bean

/**
 * 榜单类型
 */
object ClassRankListType {
    const val TYPE_VIDEO_LIKE_LIST = 1

    const val TYPE_ARRIVE_ON_TIME_LIST = 2

    const val TYPE_HOMEWORK_EFFICIENCY = 3
}
