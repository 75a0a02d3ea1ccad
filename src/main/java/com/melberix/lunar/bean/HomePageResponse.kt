/*
 * Holds the home page payload that Gson deserializes, mapping each JSON key named in
 * SerializedName to a nullable property, so a missing section stays null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys formalCourses and informalCourses are read into formalCoursesItems and
 * informalCoursesItems.
 */
data class HomePageResponse(
    @SerializedName("banners") val banners: List<Banner>? = null,
    @SerializedName("brand") val brand: Brand? = null,
    @SerializedName("courseDetail") val courseDetail: CourseDetail? = null,
    @SerializedName("formalCourses") val formalCoursesItems: List<FormalCoursesItem>? = null,
    @SerializedName("informalCourses") val informalCoursesItems: List<InformalCoursesItem>? = null,
    @SerializedName("works") val works: Works? = null,
    @SerializedName("graphicalCourseList") val graphicalCourseList: List<HomeGraphicalCourseItem>? = null,
    @SerializedName("indexHomeCourses") val indexHomeCourses: IndexHomeCourses? = null,
)
