/*
 * Groups string constants that name click actions for viewing teacher comments on challenges,
 * photo and video works, after-class homework, or a study report.
 */
package com.melberix.lunar.bean

/**
 * Match on the values, not the names: VIEW_STUDY_REPORT holds "STUDY_REPORT".
 */
object ClickType{
    /**
     * 查看老师批改
     */
    const val VIEW_CHALLENGE_COMMENT = "VIEW_CHALLENGE_COMMENT"

    /**
     * 查看拍图作品点评
     */
    const val PHOTO_WORK_COMMENT = "PHOTO_WORK_COMMENT"

    /**
     * 查看视频作品批改
     */
    const val VIEW_VIDEO_WORK_COMMENT = "VIEW_VIDEO_WORK_COMMENT"

    /**
     * 查看课后练习
     */
    const val VIEW_COURSE_HOMEWORK_COMMENT = "VIEW_COURSE_HOMEWORK_COMMENT"

    /**
     * 查看学习报告
     */
    const val VIEW_STUDY_REPORT = "STUDY_REPORT"
}
