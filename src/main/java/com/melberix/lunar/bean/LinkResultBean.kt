package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A handed-in course work as its result page shows it: the link and course, the student, the
 * teacher's review, the work's files and the lesson entry it was made in. Built with the review
 * state as approvedStatus, the cover as coverUrl, the work's player page as playerUrl, the
 * teacher's comment as comment and the package name as packageName; read as homeworkState,
 * previewUrl, workPlayerUrl, teacherComment and package_name.
 */
class LinkResultBean(
    val linkType: Int = 0,
    val linkName: String = "",
    val userNickName: String = "",
    val userAvatarUrl: String = "",
    val shareUrl: String = "",
    val shareDescription: String = "",
    val teacherAvatar: String = "",
    val teacherName: String = "",
    comment: String? = "",
    val totalBlocks: Long = 0,
    val totalRoles: Long = 0,
    approvedStatus: String? = "",
    coverUrl: String? = "",
    val courseName: String = "",
    val courseType: Int = 0,
    val courseId: Long = 0,
    val packageId: Long = 0,
    val termId: Long = 0,
    val workId: Long = 0,
    playerUrl: String = "",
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
    packageName: String? = "",
) : Parcelable {
    var teacherComment: String = comment ?: ""
    var homeworkState: String = approvedStatus ?: ""
    var previewUrl: String = coverUrl ?: ""
    var workPlayerUrl: String = playerUrl
    var package_name: String? = packageName

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        private val GSON = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkResultBean> {
            override fun createFromParcel(parcel: Parcel): LinkResultBean =
                GSON.fromJson(parcel.readString(), LinkResultBean::class.java) ?: LinkResultBean()

            override fun newArray(size: Int): Array<LinkResultBean?> = arrayOfNulls(size)
        }
    }
}
