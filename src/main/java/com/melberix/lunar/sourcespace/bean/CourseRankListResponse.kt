/*
 * Response wrapper that carries a course rank list as a list of Top entries.
 */
package com.melberix.lunar.sourcespace.bean


data class CourseRankListResponse(val topList: List<Top>)
