/*
 * Holds the state of one course section as a leaf node in an adapter node tree: star counts,
 * unlock and timing values, work states, click flags, display texts and a course list. The
 * single-value getters read only the first entry of courses and return fixed defaults when there
 * is no such entry. isEqualsCourseId and getCourseIdStr walk every course.
 */
package com.melberix.lunar.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import com.melberix.lunar.sourceegg.bean.CourseEggData

class SectionContent(
  var countStars: Int,
  var totalStars: Int,
  var termId: Long,
  var unlockTime: Long,
  var wasUnlock: Boolean,
  var hideUnlockTime: Boolean,
  var bcmWorkState: Int,
  var isLast: Boolean = false,
  var classStartTime: Long = 0L,
  var currentTime: Long = 0L,
  var previewUrl: String? = "",
  var packageName: String? = "",

  var photoWorkState: Int? = null,

  var videoWorkState: Int = -1,

  var homeworkState: Int = -1,

  var isBcmWorkFinalStatus: Boolean = false,

  //视频打卡是否终态
  var isVideoSignFinalStatus: Boolean = false,

  //挑战赛作品是否终态
  var isChanllengeWorkFinalStatus: Boolean = false,

  var now: Long,

  //是否点击了导学单
  var bcmWorkClick: Boolean = false,
  //是否点击了巩固作业
  var homeworkClick: Boolean = false,
  //是否点击了视频打卡
  var videoWorkClick: Boolean = false,
  //是否点击了挑战赛
  var photoWorkClick: Boolean = false,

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

  var packageId: Long = 0L,

  var courses: MutableList<CourseV2>? = mutableListOf(),

  var newLive: NewLive?,

  /**
   * 课程标签
   */
  var courseTag: String = "",

  /**源码蛋数据 */
  var sourceEgg: CourseEggData? = null
) : BaseNode() {

  /**
   * Null marks this node as a leaf, so it has no children below it in the tree.
   */
  override val childNode: MutableList<BaseNode>? = null

  /**
   * Returns the first course's id, or 0 when courses is null or empty.
   */
  fun getCourseId(): Long {
    if (courses != null) {
      return courses?.getOrNull(0)?.courseId ?: 0L
    }
    return 0L
  }

  fun getCourseName(): String {
    if (courses != null) {
      return courses?.getOrNull(0)?.courseName ?: ""
    }
    return ""
  }

  fun getCourseComplete(): Boolean {
    if (courses != null) {
      return courses?.getOrNull(0)?.studyStatus == 1
    }
    return false
  }

  /**
   * Falls back to 3 when there is no first course or its class type is null.
   */
  fun getClassType(): Int {
    if (courses != null) {
      return courses?.getOrNull(0)?.classType ?: 3
    }
    return 3
  }

  fun getEditorType(): Int? {
    if (courses != null) {
      return courses?.getOrNull(0)?.editorType
    }
    return null
  }

  fun getLessonType(): Int {
    if (courses != null) {
      return courses?.getOrNull(0)?.lessonType ?: 0
    }
    return 0
  }

  /**
   * The default here is the string "0", not a number.
   */
  fun getContentType(): String {
    if (courses != null) {
      return courses?.getOrNull(0)?.contentType ?: "0"
    }
    return "0"
  }

  /**
   * Scans all courses and returns true at the first id match; a null or empty list gives false.
   */
  fun isEqualsCourseId(courseId: Long?): Boolean {
    courses?.forEach { item ->
      item.let {
        if (courseId == it.courseId) {
          return true
        }
      }
    }
    return false
  }

  /**
   * Joins all course ids with "&", so ids 12 and 34 give "12&34"; a null or empty list gives an
   * empty string.
   */
  fun getCourseIdStr(): String {
    val sb = StringBuilder()
    courses?.forEach { item ->
      item.let {
        if (sb.isEmpty()) {
          sb.append(it.courseId)
        } else {
          sb.append("&")
          sb.append(it.courseId)
        }
      }
    }
    return sb.toString()
  }

}
