/*
 * Groups the course header's recent courses, live-bar items and ad data, each nullable.
 */
package com.melberix.lunar.bean

import com.melberix.cmadview.CmAdData

import java.util.ArrayList

class CourseHeaderBean(
    var recentCourses: List<CourseItem>? = null,//最近学习课程列表
    var newLiveList: List<CourseLiveBean.NewLiveItem>? = null,//直播栏数据
    var cmAdData: ArrayList<CmAdData>? = null
) : NoProguard
