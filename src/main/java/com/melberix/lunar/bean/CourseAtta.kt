/*
 * Serializable holder of work display fields, the course, package and term ids, and a sharePage
 * selector.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class CourseAtta(
    val avatar_url: String? = null,
    val comment: String? = null,
    var course_name: String? = null,
    val nickname: String? = null,
    val share_url: String? = null,
    val star_num: Long = 0,
    val work_preview: String? = null,
    val work_total_blocks: Long = 0,
    val work_total_roles: Long = 0,

    var courseId: Long = 0,
    var packageId: Long? = 0,   //课程包id
    var packageName: String? = "", //课程包名称
    var term_id: Long? = 0, //学期id

    var sharePage: Int = 0,  //1：视频打卡， 0：信息卡,  2: 学习报告

) : Serializable {

    companion object {

        /**
         * sharePage takes one of these three values, and its default of 0 selects PAGE_HOMEWORK.
         */
        const val PAGE_HOMEWORK = 0  //信息卡
        const val PAGE_VIDEO_PUNCH = 1  //视频打卡
        const val PAGE_STUDY_REPORT = 2  //学习报告
    }
}
