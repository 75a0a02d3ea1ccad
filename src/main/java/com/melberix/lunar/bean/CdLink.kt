package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One link row of the course detail list: its link type (what a click opens) and course type, the
 * course it belongs to, the link, its first step and tool, the student's work on it, its teacher
 * comment and report. Built with the link's name, completion and unlock state as name, complete
 * and unlock, the student as nickname and avatarUrl and the work's totals as totalBlocks and
 * totalRoles; read as linkName, isComplete, isUnlock, userNickname, userAvatarUrl,
 * workTotalBlocks and workTotalRoles.
 */
open class CdLink(
    linkType: Int = 0,
    courseName: String? = null,
    var courseType: Int = 0,
    var courseId: Long = 0,
    var packageId: Long = 0,
    var termId: Long = 0,
    var linkId: Long = 0,
    name: String? = null,
    var previewUrl: String? = null,
    var cardUrl: String? = null,
    complete: Boolean = false,
    var completeCourse: Boolean = false,
    var wasDone: Boolean = false,
    var wasClick: Boolean = false,
    unlock: Boolean = false,
    var version: Int = 0,
    var stepId: String? = null,
    stepType: Int? = null,
    var stepName: String? = null,
    bcmUrl: String? = null,
    taskUrl: String? = null,
    var taskType: Int = 0,
    var bcmName: String? = null,
    workState: String? = null,
    var workId: Long = 0,
    workBcmUrl: String? = null,
    workPreview: String? = null,
    workPlayerUrl: String? = null,
    totalBlocks: Long = 0,
    totalRoles: Long = 0,
    teacherName: String? = null,
    teacherAvatar: String? = null,
    avatarUrl: String? = null,
    nickname: String? = null,
    var studyReportUrl: String? = null,
    var comment: String? = null,
    var vid: String? = null,
    var useAliVod: Boolean = false,
    var starNum: Int = 0,
    var showComment: Boolean = true,
    var showCommentStepId: String? = null,
    normalIconUrl: String? = null,
    grayIconUrl: String? = null,
    var bcmVersion: String? = null,
    var description: String? = null,
    var coursePreviewUrl: String? = null,
    var noLineVisible: Boolean = false,
    mPackageName: String? = null,
    workName: String? = null,
    var toolType: Int = 0,
    processRecord: String? = null,
    var resource: Resource? = null,
    var shareDescription: String? = null,
    var isFirstLink: Boolean = false,
    var path: String? = null,
    shareUrl: String? = null,
) : CdLinkCommon(linkType), NoProguard {
    override var linkType: Int = linkType
    var courseName: String = courseName ?: ""
    var linkName: String = name ?: ""
    var isComplete: Boolean = complete
    var isUnlock: Boolean = unlock
    var stepType: Int = stepType ?: 0
    var bcmUrl: String = bcmUrl ?: ""
    var taskUrl: String = taskUrl ?: ""
    var workState: String = workState ?: ""
    var workBcmUrl: String = workBcmUrl ?: ""
    var workPreview: String = workPreview ?: ""
    var workPlayerUrl: String = workPlayerUrl ?: ""
    var workTotalBlocks: Long = totalBlocks
    var workTotalRoles: Long = totalRoles
    var teacherName: String = teacherName ?: ""
    var teacherAvatar: String = teacherAvatar ?: ""
    var userAvatarUrl: String = avatarUrl ?: ""
    var userNickname: String = nickname ?: ""
    var packageName: String? = mPackageName
    var workName: String = workName ?: ""
    var processRecord: String = processRecord ?: ""
    var shareUrl: String = shareUrl ?: ""
    var normalIconUrl: String = normalIconUrl ?: ""
    var grayIconUrl: String = grayIconUrl ?: ""
}

/** A link row with the link's own work and report beside it. */
class CdDoubleLink @JvmOverloads constructor(
    linkType: Int = 0,
    courseName: String? = null,
    courseType: Int = 0,
    courseId: Long = 0,
    packageId: Long = 0,
    termId: Long = 0,
    linkId: Long = 0,
    name: String? = null,
    previewUrl: String? = null,
    cardUrl: String? = null,
    complete: Boolean = false,
    completeCourse: Boolean = false,
    wasDone: Boolean = false,
    wasClick: Boolean = false,
    unlock: Boolean = false,
    version: Int = 0,
    stepId: String? = null,
    stepType: Int? = null,
    stepName: String? = null,
    bcmUrl: String? = null,
    taskUrl: String? = null,
    taskType: Int = 0,
    bcmName: String? = null,
    workState: String? = null,
    workId: Long = 0,
    workBcmUrl: String? = null,
    workPreview: String? = null,
    workPlayerUrl: String? = null,
    totalBlocks: Long = 0,
    totalRoles: Long = 0,
    teacherName: String? = null,
    teacherAvatar: String? = null,
    avatarUrl: String? = null,
    nickname: String? = null,
    studyReportUrl: String? = null,
    comment: String? = null,
    vid: String? = null,
    useAliVod: Boolean = false,
    starNum: Int = 0,
    showComment: Boolean = true,
    showCommentStepId: String? = null,
    normalIconUrl: String? = null,
    grayIconUrl: String? = null,
    bcmVersion: String? = null,
    description: String? = null,
    coursePreviewUrl: String? = null,
    noLineVisible: Boolean = false,
    mPackageName: String? = null,
    workName: String? = null,
    toolType: Int = 0,
    processRecord: String? = null,
    resource: Resource? = null,
    shareDescription: String? = null,
    isFirstLink: Boolean = false,
    path: String? = null,
    shareUrl: String? = null,
) : CdLink(
    linkType, courseName, courseType, courseId, packageId, termId, linkId, name, previewUrl, cardUrl, complete, completeCourse, wasDone, wasClick, unlock, version, stepId, stepType, stepName, bcmUrl, taskUrl, taskType, bcmName, workState, workId, workBcmUrl, workPreview, workPlayerUrl, totalBlocks, totalRoles, teacherName, teacherAvatar, avatarUrl, nickname, studyReportUrl, comment, vid, useAliVod, starNum, showComment, showCommentStepId, normalIconUrl, grayIconUrl, bcmVersion, description, coursePreviewUrl, noLineVisible, mPackageName, workName, toolType, processRecord, resource, shareDescription, isFirstLink, path, shareUrl
) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        private val GSON = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CdDoubleLink> {
            override fun createFromParcel(parcel: Parcel): CdDoubleLink =
                GSON.fromJson(parcel.readString(), CdDoubleLink::class.java) ?: CdDoubleLink()

            override fun newArray(size: Int): Array<CdDoubleLink?> = arrayOfNulls(size)
        }
    }
}

/**
 * A link row alone: a video punch (with its check status and page url, read as linkWebUrl, and the
 * double row it belongs to), a report or test page, or a live class (with its time, room and
 * teacher).
 */
class CdSingleLink @JvmOverloads constructor(
    linkType: Int = 0,
    courseName: String? = null,
    courseType: Int = 0,
    courseId: Long = 0,
    packageId: Long = 0,
    termId: Long = 0,
    linkId: Long = 0,
    name: String? = null,
    previewUrl: String? = null,
    cardUrl: String? = null,
    complete: Boolean = false,
    completeCourse: Boolean = false,
    wasDone: Boolean = false,
    wasClick: Boolean = false,
    unlock: Boolean = false,
    version: Int = 0,
    stepId: String? = null,
    stepType: Int? = null,
    stepName: String? = null,
    bcmUrl: String? = null,
    taskUrl: String? = null,
    taskType: Int = 0,
    bcmName: String? = null,
    workState: String? = null,
    workId: Long = 0,
    workBcmUrl: String? = null,
    workPreview: String? = null,
    workPlayerUrl: String? = null,
    totalBlocks: Long = 0,
    totalRoles: Long = 0,
    teacherName: String? = null,
    teacherAvatar: String? = null,
    avatarUrl: String? = null,
    nickname: String? = null,
    studyReportUrl: String? = null,
    comment: String? = null,
    vid: String? = null,
    useAliVod: Boolean = false,
    starNum: Int = 0,
    showComment: Boolean = true,
    showCommentStepId: String? = null,
    normalIconUrl: String? = null,
    grayIconUrl: String? = null,
    bcmVersion: String? = null,
    description: String? = null,
    coursePreviewUrl: String? = null,
    noLineVisible: Boolean = false,
    mPackageName: String? = null,
    workName: String? = null,
    toolType: Int = 0,
    processRecord: String? = null,
    resource: Resource? = null,
    shareDescription: String? = null,
    isFirstLink: Boolean = false,
    path: String? = null,
    shareUrl: String? = null,
    var checkStatus: String? = null,
    url: String? = null,
    var liveId: String = "",
    var liveName: String? = null,
    var liveUrl: String? = null,
    var liveTeacherName: String? = null,
    var liveStartTime: Long = 0,
    var liveEndTime: Long = 0
) : CdLink(
    linkType, courseName, courseType, courseId, packageId, termId, linkId, name, previewUrl, cardUrl, complete, completeCourse, wasDone, wasClick, unlock, version, stepId, stepType, stepName, bcmUrl, taskUrl, taskType, bcmName, workState, workId, workBcmUrl, workPreview, workPlayerUrl, totalBlocks, totalRoles, teacherName, teacherAvatar, avatarUrl, nickname, studyReportUrl, comment, vid, useAliVod, starNum, showComment, showCommentStepId, normalIconUrl, grayIconUrl, bcmVersion, description, coursePreviewUrl, noLineVisible, mPackageName, workName, toolType, processRecord, resource, shareDescription, isFirstLink, path, shareUrl
) {
    var linkWebUrl: String = url ?: ""
    var doubleLink: CdDoubleLink? = null
}
