package com.melberix.lunar.sourcespace.bean

/**
 * 课程期次列表
 */
class CoursePeriodListResponse : ArrayList<CoursePeriodListResponseItem>()
