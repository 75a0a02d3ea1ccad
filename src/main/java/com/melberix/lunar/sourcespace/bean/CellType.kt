/*
 * Distinct string constants name the cell kinds of the sourcespace and recommendation lists,
 * grouped as shared, selected-video, feed and practice cells.
 */
package com.melberix.lunar.sourcespace.bean

/**
 * 推荐页、frgment_sourcespace的type
 */
object CellType {
    /**
     * 公用 item
     */
    const val TYPE_NULLLIST_VIEW = "typeNullListView"
    /**
     * Because every value differs, an equality test on one string picks exactly one kind.
     */
    const val TYPE_SS_HEAD_STICKY = "typeSsHeadSticky"
    /**
     * 精选 视频item
     */
    const val TYPE_VIDEOWORK_TITLE = "typeVideoWorkTitle"
    const val TYPE_VIDEOWORK = "typeVideoWork"
    /**
     * 精选 动态item
     */
    const val TYPE_FEEDS_TITLE = "typeFeedsTitle"
    const val TYPE_FEEDS = "typeFeeds"
    /**
     * Separate from TYPE_FEEDS, so the end-of-feed cell is its own kind.
     */
    const val TYPE_NO_MORE_FEEDS = "typeNoMoreFeeds"
    /**
     * 练习 课程seletor item
     */
    const val TYPE_SELECTOR_ITEM = "typeSelectorItem"
    const val TYPE_SELECTOR_LINE = "typeSelectorLine"
    /**
     * 练习 RankList item
     */
    const val TYPE_RANK_LIST_ITEM = "typeRankListItem"
    /**
     * Rank cells use two kinds, a list item and a wrap.
     */
    const val TYPE_RANK_LIST_WRAP = "typeRankListWrap"
    /**
     * 练习 Course list item
     */
    const val TYPE_COURSE_LIST = "typeCourseList"
}
