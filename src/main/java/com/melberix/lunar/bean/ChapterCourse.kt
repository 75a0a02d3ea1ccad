package com.melberix.lunar.bean

/**
 * 课程下课时级别
 */
data class ChapterCourse(
    val previewUrl: String?=null,
    val packageId: Long?=null,
    val packageName: String?=null,
    val termId: Int?=null,
    val countStars:Int?=null,
    val totalStars:Int?=null,
    val now: Long?=null,
    val unlockTime: Long?=null,
    val countDownTime: Long?=null,
    val wasUnlock: Boolean?=null,
    val photoWorkClick: Boolean?=null,
    val photoWorkState: Int?=null,
    val bcmWorkClick: Boolean?=null,
    val bcmWorkState: Int?=null,
    val homeworkClick: Boolean?=null,
    val homeworkState: Int?=null,
    val videoWorkClick: Boolean?=null,
    val videoWorkState: Int?=null,
    val courseFreeState: Boolean?=null,
    val attendClassType: Int?=null,
    val chapterId: Int?=null,
    val chapterName: String?=null,
    val courses: List<CourseV2>?=null,

    val isUnlockTimeAfterHalfYear: Boolean?=null,//是否为半年后解锁
    val pcSupport: Boolean?=null,
    val restrictFlag: Boolean?=null,
    val restrictGuideRoute: String?=null,
    val newLive: NewLive?=null
)
