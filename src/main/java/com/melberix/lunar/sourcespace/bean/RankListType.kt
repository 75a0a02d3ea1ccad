/*
 * String codes that identify which kind of rank list is shown.
 */
package com.melberix.lunar.sourcespace.bean

object RankListType {
    /**
     * 点赞榜
     */
    const val TYPE_LIKE_RANK = "1"

    /**
     * 到场榜
     */
    const val TYPE_ARRIVE_RANK = "2"

    /**
     * 完成榜
     */
    const val TYPE_HOMEWORK_RANK = "3"
}
