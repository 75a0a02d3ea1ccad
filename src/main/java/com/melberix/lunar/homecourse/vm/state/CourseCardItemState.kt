/*
 * Holds the display state for one course card: package and term IDs, star progress, unlock timing,
 * per-kind work states, chapter, the card's courses and an optional live session. editorType and
 * contentType are read from the first course. canShowLiveTime compares the server time from
 * ServiceTimeHelper with the live session's times and the card's unlockTime.
 */
package com.melberix.lunar.homecourse.vm.state

import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.ServiceTimeHelper

/**
 * isSelected, isLastStudy and sourceEgg are var, so they can be changed on the same instance;
 * every other field needs copy().
 */
data class CourseCardItemState(
    val previewUrl: String,
    val packageId: Long,
    val packageName: String,
    val termId: Long,
    val countStars: Int,
    val totalStars: Int,
    val now: Long,
    val unlockTime: Long,
    val countDownTime: Long,
    val wasUnlock: Boolean,
    val photoWorkClick: Boolean,
    val photoWorkState: Int,
    val bcmWorkClick: Boolean,
    val bcmWorkState: Int,
    val homeworkClick: Boolean,
    val homeworkState: Int,
    val videoWorkClick: Boolean,
    val videoWorkState: Int,
    val courseFreeState: Boolean,
    val attendClassType: Int,

    val chapterId: Long,
    val chapterName: String,

    val courses: List<CourseState>,

    val pcSupport: Boolean,
    val newLive: NewLiveState? = null,

    var isSelected: Boolean = false,
    val isUnlockTimeAfterHalfYear: Boolean,
    var isLastStudy: Boolean,
    var sourceEgg: CourseEggData? = null,
    val showStatus: Boolean = true,
) {

    /**
     * Falls back to 0 when courses is empty, so an empty card reports editorType 0.
     */
    inline val editorType: Int
        get() = courses.getOrNull(0)?.editorType ?: 0

    inline val contentType: Int
        get() = courses.getOrNull(0)?.contentType ?: 0

    data class CourseState(
        val termId: Long,
        val courseId: Long,
        val courseName: String,
        val studyStatus: Int,
        val lessonType: Int,
        val classType: Int,
        val editorType: Int,
        val freeState: Int,
        val contentType: Int,
        val payStatus: Int,
        val workCompleteStatus: Int,//是否完成作品 0:未完成 1：完成
    ) {
        /**
         * Any value other than 1 counts as not complete, not only 0.
         */
        val isWorkComplete: Boolean
            get() = workCompleteStatus == 1
    }

    data class NewLiveState(
        val termId: Long,
        val classId: Long,
        val courseId: Long,
        val linkId: Long,
        val linkType: Int,
        val roomCreated: Boolean,
        val remindTimeBeforeUnlock: Int,
        val statusV2: Int,
        val startTime: Long,
        val endTime: Long,
        val remindTime: Long,
        val prepareTimeStamp: Long,
        val teacherName: String,
        val roomUuid: String,
    )

    fun canShowLiveTime() = when {
        /**
         * Once this branch rules out null, the later branches can read newLive directly through a
         * smart cast.
         */
        newLive == null -> {
            false
        }
        /**
         * Both bounds are exclusive: with remindTime 100 and startTime 200, this is true only for
         * server times 101 through 199.
         */
        newLive.statusV2 == 1 || newLive.statusV2 == 4 -> {
            val realTimeSec = ServiceTimeHelper.realTimeSec
            realTimeSec > newLive.remindTime &&
                realTimeSec < newLive.startTime
        }
        newLive.statusV2 == 2 -> {
            val realTimeSec = ServiceTimeHelper.realTimeSec
            // The start is inclusive and the end is the card's unlockTime, not newLive.endTime:
            // with startTime 200 and unlockTime 300, this is true for 200 through 299.
            realTimeSec >= newLive.startTime &&
                realTimeSec < unlockTime
        }
        else -> {
            // Any other statusV2 value never shows the live time.
            false
        }
    }
}
