package com.melberix.lunar.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A handed-in link work as the result page shows it: the link and its course, the student, the
 * teacher's review (homeworkState: NOT_REVIEW, NOT_PASS or PASS, and the comment), the work's
 * player, project and preview, and what is needed to enter the lesson again.
 */
@Parcelize
class LinkResultBean(
    val linkType: Int = -1,
    val linkName: String = "",
    val userNickName: String = "",
    val userAvatarUrl: String = "",
    val shareUrl: String = "",
    val shareDescription: String = "",
    val teacherAvatar: String = "",
    val teacherName: String = "",
    val teacherComment: String = "",
    val totalBlocks: Long = 0,
    val totalRoles: Long = 0,
    var homeworkState: String = "",
    var previewUrl: String = "",
    val courseName: String = "",
    val courseType: Int = 0,
    val courseId: Long = 0,
    val packageId: Long = 0,
    val termId: Long = 0,
    val workId: Long = 0,
    var workPlayerUrl: String = "",
    val linkId: Long = 0,
    val stepId: String? = "",
    val stepType: Int = 0,
    val bcmUrl: String = "",
    val taskUrl: String = "",
    val taskType: Int = 0,
    val workName: String = "",
    var workState: Int = -1,
    var workBcmUrl: String = "",
    val workPreview: String = "",
    val toolType: Int = 0,
    val processRecord: String = "",
    val starNum: Int = 0,
    val completeCourse: Boolean = false,
    val wasDone: Boolean = false,
    val resource: Resource? = null,
    val bcmVersion: String = "",
    val coursePreviewUrl: String = "",
    val packageName: String? = ""
) : NoProguard, Parcelable
