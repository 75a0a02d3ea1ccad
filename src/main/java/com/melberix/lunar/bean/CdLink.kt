/*
 * Row models for the course-detail list. CdLink turns each constructor argument into a mutable
 * property, passing linkType on to CdLinkCommon, and several arguments land under other names.
 * Both subclasses forward every base argument unchanged. CdDoubleLink parcels itself as one Gson
 * JSON string, so its parcel form follows property names, not constructor names. CdSingleLink adds
 * live-class fields, fills the three properties the base leaves empty, and can hold a CdDoubleLink
 * beside it.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One link row of the course detail list: its row type (linkType), the course it belongs to, the link,
 * its first step and tool, the student's work on it, its teacher comment and report. Built with the
 * link's name, completion and unlock state, the student's name and avatar, the work's block and role
 * counts and the link's page url as the course detail gives them; read under the names the rows use,
 * each text as its empty value when the course detail has none.
 */
open class CdLink(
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
    path: String? = null,
    starNum: Int = 0,
    toolType: Int = 0,
    processRecord: String? = null,
    resource: Resource? = null,
    checkStatus: String? = null,
    url: String? = null,
    showComment: Boolean = true,
    showCommentStepId: String? = null,
    normalIconUrl: String? = null,
    grayIconUrl: String? = null,
    bcmVersion: String? = null,
    description: String? = null,
    coursePreviewUrl: String? = null,
    noLineVisible: Boolean = false,
    mPackageName: String? = null
) : CdLinkCommon(linkType), NoProguard {
    // Properties are plain vars, so any value can be changed after construction, and Gson reads
    // and writes them under these names.
    var courseName: String = courseName ?: ""
    var courseType: Int = courseType
    var courseId: Long = courseId
    var packageId: Long = packageId
    var termId: Long = termId
    var linkId: Long = linkId
    var previewUrl: String = previewUrl ?: ""
    var cardUrl: String = cardUrl ?: ""
    var completeCourse: Boolean = completeCourse
    var wasDone: Boolean = wasDone
    var wasClick: Boolean = wasClick
    var version: Int = version
    var stepId: String = stepId ?: ""
    // stepType is the only nullable Int argument; null becomes 0.
    var stepType: Int = stepType ?: 0
    var stepName: String = stepName ?: ""
    var bcmUrl: String = bcmUrl ?: ""
    var taskUrl: String = taskUrl ?: ""
    var taskType: Int = taskType
    var bcmName: String = bcmName ?: ""
    var workState: String = workState ?: ""
    var workId: Long = workId
    var workBcmUrl: String = workBcmUrl ?: ""
    var workPreview: String = workPreview ?: ""
    var workPlayerUrl: String = workPlayerUrl ?: ""
    var teacherName: String = teacherName ?: ""
    var teacherAvatar: String = teacherAvatar ?: ""
    var studyReportUrl: String = studyReportUrl ?: ""
    var comment: String = comment ?: ""
    var vid: String = vid ?: ""
    var useAliVod: Boolean = useAliVod
    var path: String = path ?: ""
    var starNum: Int = starNum
    var toolType: Int = toolType
    var processRecord: String = processRecord ?: ""
    // resource is the only property left nullable, so readers must check it.
    var resource: Resource? = resource
    var checkStatus: String = checkStatus ?: ""
    var showComment: Boolean = showComment
    var showCommentStepId: String = showCommentStepId ?: ""
    var normalIconUrl: String = normalIconUrl ?: ""
    var grayIconUrl: String = grayIconUrl ?: ""
    var bcmVersion: String = bcmVersion ?: ""
    var description: String = description ?: ""
    var coursePreviewUrl: String = coursePreviewUrl ?: ""
    var noLineVisible: Boolean = noLineVisible
    // From here on, properties take other names than their arguments: name becomes linkName,
    // complete becomes isComplete, unlock becomes isUnlock, mPackageName becomes packageName,
    // nickname becomes userNickname, avatarUrl becomes userAvatarUrl, and totalBlocks and
    // totalRoles become workTotalBlocks and workTotalRoles. A CdDoubleLink built with name "Intro"
    // therefore parcels as "linkName":"Intro".
    var linkName: String = name ?: ""
    var isComplete: Boolean = complete
    var isUnlock: Boolean = unlock
    var packageName: String = mPackageName ?: ""
    var userNickname: String = nickname ?: ""
    var userAvatarUrl: String = avatarUrl ?: ""
    var workTotalBlocks: Long = totalBlocks
    var workTotalRoles: Long = totalRoles

    /** The page the row opens: the video's or report's url, else the work's player page. */
    var linkWebUrl: String = url ?: workPlayerUrl ?: ""
    // These four have no base argument; they start empty or false, and only CdSingleLink's init
    // sets them from its arguments.
    var workName: String = ""
    var shareUrl: String = ""
    var shareDescription: String = ""
    var isFirstLink: Boolean = false
}

/** A link row with the link's own work and report beside it. */
class CdDoubleLink @JvmOverloads constructor(
    linkType: Int = 0, courseName: String? = null, courseType: Int = 0, courseId: Long = 0,
    packageId: Long = 0, termId: Long = 0, linkId: Long = 0, name: String? = null,
    previewUrl: String? = null, cardUrl: String? = null, complete: Boolean = false,
    completeCourse: Boolean = false, wasDone: Boolean = false, wasClick: Boolean = false,
    unlock: Boolean = false, version: Int = 0, stepId: String? = null, stepType: Int? = null,
    stepName: String? = null, bcmUrl: String? = null, taskUrl: String? = null, taskType: Int = 0,
    bcmName: String? = null, workState: String? = null, workId: Long = 0, workBcmUrl: String? = null,
    workPreview: String? = null, workPlayerUrl: String? = null, totalBlocks: Long = 0, totalRoles: Long = 0,
    teacherName: String? = null, teacherAvatar: String? = null, avatarUrl: String? = null,
    nickname: String? = null, studyReportUrl: String? = null, comment: String? = null, vid: String? = null,
    useAliVod: Boolean = false, path: String? = null, starNum: Int = 0, toolType: Int = 0,
    processRecord: String? = null, resource: Resource? = null, checkStatus: String? = null,
    url: String? = null, showComment: Boolean = true, showCommentStepId: String? = null,
    normalIconUrl: String? = null, grayIconUrl: String? = null, bcmVersion: String? = null,
    description: String? = null, coursePreviewUrl: String? = null, noLineVisible: Boolean = false,
    mPackageName: String? = null
) : CdLink(
    linkType, courseName, courseType, courseId, packageId, termId, linkId, name, previewUrl, cardUrl,
    complete, completeCourse, wasDone, wasClick, unlock, version, stepId, stepType, stepName, bcmUrl,
    taskUrl, taskType, bcmName, workState, workId, workBcmUrl, workPreview, workPlayerUrl, totalBlocks,
    totalRoles, teacherName, teacherAvatar, avatarUrl, nickname, studyReportUrl, comment, vid, useAliVod,
    path, starNum, toolType, processRecord, resource, checkStatus, url, showComment, showCommentStepId,
    normalIconUrl, grayIconUrl, bcmVersion, description, coursePreviewUrl, noLineVisible, mPackageName
), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Gson writes every instance field, inherited ones included, under its property name into
        // one string, so the parcel holds the full row; flags are not used.
        out.writeString(GSON.toJson(this))
    }

    // 0 because the parcel holds only a string and no file descriptors.
    override fun describeContents(): Int = 0

    // @JvmField exposes CREATOR as a static field, the form Parcelable lookup requires.
    companion object {
        /**
         * One Gson instance serves every write and read of this class.
         */
        private val GSON = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CdDoubleLink> {
            override fun createFromParcel(parcel: Parcel): CdDoubleLink =
                GSON.fromJson(parcel.readString(), CdDoubleLink::class.java) ?: CdDoubleLink()

            override fun newArray(size: Int): Array<CdDoubleLink?> = arrayOfNulls(size)
        }
    }
}

/** A link row alone, which may also be a live class (with its time, room and teacher). */
class CdSingleLink @JvmOverloads constructor(
    linkType: Int = 0, courseName: String? = null, courseType: Int = 0, courseId: Long = 0,
    packageId: Long = 0, termId: Long = 0, linkId: Long = 0, name: String? = null,
    previewUrl: String? = null, cardUrl: String? = null, complete: Boolean = false,
    completeCourse: Boolean = false, wasDone: Boolean = false, wasClick: Boolean = false,
    unlock: Boolean = false, version: Int = 0, stepId: String? = null, stepType: Int? = null,
    stepName: String? = null, bcmUrl: String? = null, taskUrl: String? = null, taskType: Int = 0,
    bcmName: String? = null, workState: String? = null, workId: Long = 0, workBcmUrl: String? = null,
    workPreview: String? = null, workPlayerUrl: String? = null, totalBlocks: Long = 0, totalRoles: Long = 0,
    teacherName: String? = null, teacherAvatar: String? = null, avatarUrl: String? = null,
    nickname: String? = null, studyReportUrl: String? = null, comment: String? = null, vid: String? = null,
    useAliVod: Boolean = false, path: String? = null, starNum: Int = 0, toolType: Int = 0,
    processRecord: String? = null, resource: Resource? = null, checkStatus: String? = null,
    url: String? = null, showComment: Boolean = true, showCommentStepId: String? = null,
    normalIconUrl: String? = null, grayIconUrl: String? = null, bcmVersion: String? = null,
    description: String? = null, coursePreviewUrl: String? = null, noLineVisible: Boolean = false,
    mPackageName: String? = null,
    workName: String? = null,
    shareDescription: String? = null,
    isFirstLink: Boolean = false,
    var liveId: String? = null,
    var liveName: String? = null,
    var liveUrl: String? = null,
    var liveTeacherName: String? = null,
    var liveStartTime: Long = 0,
    var liveEndTime: Long = 0
) : CdLink(
    linkType, courseName, courseType, courseId, packageId, termId, linkId, name, previewUrl, cardUrl,
    complete, completeCourse, wasDone, wasClick, unlock, version, stepId, stepType, stepName, bcmUrl,
    taskUrl, taskType, bcmName, workState, workId, workBcmUrl, workPreview, workPlayerUrl, totalBlocks,
    totalRoles, teacherName, teacherAvatar, avatarUrl, nickname, studyReportUrl, comment, vid, useAliVod,
    path, starNum, toolType, processRecord, resource, checkStatus, url, showComment, showCommentStepId,
    normalIconUrl, grayIconUrl, bcmVersion, description, coursePreviewUrl, noLineVisible, mPackageName
) {
    /** The completed row of the same link, shown beside this one. */
    var doubleLink: CdDoubleLink? = null

    // Runs after CdLink's constructor, so it replaces the empty values the base set; null
    // arguments still give "".
    init {
        this.workName = workName ?: ""
        this.shareDescription = shareDescription ?: ""
        this.isFirstLink = isFirstLink
    }
}
