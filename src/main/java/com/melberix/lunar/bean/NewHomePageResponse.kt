package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 首页数据返回
 */
data class NewHomePageResponse(
    /**
     * 首页轮播图
     */
    @SerializedName("banners")
    val banners: List<NewBanner>? = null,

    /**
     * 学员的机构数据
     */
    @SerializedName("brand")
    val brand: NewBrand? = null,

    /**
     * 优秀作品
     */
    @SerializedName("works")
    val works: NewWorks? = null,

    /**
     * 首页课程简介
     */
    @SerializedName("indexHomeCourses")
    val indexHomeCourses: NewIndexHomeCourses? = null,

    /**
     * 优秀学员
     */
    @SerializedName("excellentStudents")
    val excellentStudents: ExcellentStudents? = null,

    /**
     * 优秀老师
     */
    @SerializedName("excellentTeachers")
    val excellentTeachers: ExcellentTeachers? = null,

    /**
     * 家长的话
     */
    @SerializedName("teacherWords")
    val teacherWords: TeacherWords? = null,

    /**
     * 合作伙伴
     */
    @SerializedName("partners")
    val partners: Partners? = null,

    val homeCourses: List<HomeCourseListItem>? = null
)
