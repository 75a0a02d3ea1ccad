/*
 * Holds one entry of a course list as a Gson-mapped bean: stars, unlock and countdown times,
 * per-work states and click flags, restriction and unsupported-system texts, and a nested list of
 * CourseItemV4 entries. JSON may supply the preview URL as either "coursePreviewUrl" or
 * "previewUrl". Course id, name, class type, editor type, lesson type and content type are not
 * stored but read from the first element of courses. Equality and hashing use termId plus that
 * first course id, so replacing or reordering courses changes an item's identity in sets and maps.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

class CourseItem(
    var countStars: Int = 0,
    var totalStars: Int = 0,
    @SerializedName(value = "coursePreviewUrl", alternate = ["previewUrl"])
    var coursePreviewUrl: String = "",
    var packageId: Long = 0,
    var packageName: String = "",
    var termId: Long = 0,
    var unlockTime: Long = 0,
    /**
     * 当前时间
     * */
    var now: Long = 0,
    var photoWorkState: Int? = null,
    var videoWorkState: Int = -1,
    var bcmWorkState: Int = -1,
    var homeworkState: Int = -1,
    /**
     * 是否已经点击
     */
    var wasClicked: Boolean = false,
    var photoWorkClick: Boolean = false,
    var bcmWorkClick: Boolean = false,
    var homeworkClick: Boolean = false,
    var videoWorkClick: Boolean = false,
    /**
     * 是不是已经解锁了
     */
    var wasUnlock: Boolean = false,
    var wasCompleted: Boolean = false,
    var isShowTime: Boolean = true,
    var isBcmWorkFinalStatus: Boolean = false,
    var isVideoSignFinalStatus: Boolean = false,
    var isChanllengeWorkFinalStatus: Boolean = false,
    var countDownTime: Long = 0,
    var prepareCountDownTime: Long = 0,
    var showPrepareStatus: Boolean = false,
    var isShowTitle: String? = null,
    var needShowTitle: Boolean = true,
    var courseFreeState: Boolean = false,
    var isAdvanceAD: Boolean = false,
    var router: String = "",
    var restrictFlag: Boolean? = false,
    var restrictGuideRoute: String? = null,
    var isUnlockTimeAfterHalfYear: Boolean? = false,
    var systemUnsupported: Boolean? = false,
    var unsupportedSystemTitle: String? = "",
    var unsupportedSystemCurrentSystem: String? = "",
    var unsupportedSystemMessage: String? = "",
    var addTeacherTitle: String? = "",
    var addTeacherButton: String? = "",
    var addTeacherImage: String? = "",
    var showAllCourseTitle: Boolean = false,
    var isRecentCourse: Boolean = false,
    var courses: MutableList<CourseItemV4>? = ArrayList(),
    var newLive: LiveRoomBean? = null
) : NoProguard {
    companion object {
        const val REVIEW_NO = 0
        const val REVIEW_SUCCESS = 1
        const val REVIEW_FAILURE = 2
        const val REVIEW_UNSUBMIT = 3

        const val ATTEND_CLASS_TYPE_ONE_WEEK_ONE = 0
        const val ATTEND_CLASS_TYPE_ONE_WEEK_TWO = 1
        const val ATTEND_CLASS_TYPE_ONE_WEEK_ONE_PLUS = 2
        const val ATTEND_CLASS_TYPE_ONE_WEEK_TWO_PLUS = 3
    }

    // Combines the same two values that equals compares, so equal items share a hash. Example:
    // termId 5 with no courses gives (17*31+5)*31+0 = 16492.
    override fun hashCode(): Int {
        var result = 17
        result = result * 31 + termId.hashCode()
        result = result * 31 + courseId.hashCode()
        return result
    }

    // Two items are equal when their termId and their first course id both match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Comparing exact runtime classes rejects subclasses, which keeps equals symmetric.
        if (CourseItem::class.java != other.javaClass) return false
        val o = (other as? CourseItem) ?: return false
        return termId == o.termId && courseId == o.courseId
    }

    // Yields 0 when courses is null or empty, so two such items with the same termId are equal.
    val courseId: Long
        get() = courses?.getOrNull(0)?.courseId ?: 0L

    val courseName: String
        get() = courses?.getOrNull(0)?.courseName ?: ""

    // Falls back to ATTEND_CLASS_TYPE_ONE_WEEK_TWO_PLUS when there is no first course.
    val classType: Int
        get() = courses?.getOrNull(0)?.classType ?: ATTEND_CLASS_TYPE_ONE_WEEK_TWO_PLUS

    // Unlike the neighbouring getters, this one has no default and stays null when there is no
    // first course.
    val editorType: Int?
        get() = courses?.getOrNull(0)?.editorType

    val lessonType: Int
        get() = courses?.getOrNull(0)?.lessonType ?: 0

    // The fallback is the string "0", not a number.
    val contentType: String
        get() = courses?.getOrNull(0)?.contentType ?: "0"

    // Checks every course, not just the first; a null id or a null list returns false.
    fun isEqualsCourseId(id: Long?): Boolean {
        for (courseItemV4 in courses ?: return false) {
            if (id != null && courseItemV4.courseId == id) {
                return true
            }
        }
        return false
    }

    // Joins all course ids with "&" in list order, e.g. ids 11 and 12 give "11&12"; a null or
    // empty list gives "".
    fun getCourseIdStr(): String {
        val courseIdStrBuilder = StringBuilder()
        (courses ?: mutableListOf()).forEach {
            if (courseIdStrBuilder.isEmpty()) {
                courseIdStrBuilder.append(it.courseId)
            } else {
                courseIdStrBuilder.append("&")
                courseIdStrBuilder.append(it.courseId)
            }
        }
        return courseIdStrBuilder.toString()
    }
}
