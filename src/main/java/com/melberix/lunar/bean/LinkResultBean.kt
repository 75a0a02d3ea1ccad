/*
 * Result-page model that copies each constructor argument into a same-named property and parcels
 * itself as Gson JSON. Because property names equal argument names, the JSON keys equal them too,
 * including snake_case ones such as user_nickname and task_url. Arguments default to empty values,
 * so an omitted argument and an explicit null end as the same property value.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A handed-in work as the link result page shows it: the link and course it belongs to, the student's
 * work (state, review status, preview, player and project urls, counts) and the teacher's comment.
 * The course rows hand in values that may be missing; each is kept as its empty value.
 */
class LinkResultBean @JvmOverloads constructor(
    linkType: Int? = 0,
    linkName: String? = "",
    user_nickname: String? = "",
    user_avatar_url: String? = "",
    sharePlayerUrl: String? = "",
    shareDescription: String? = "",
    teacherAvatar: String? = "",
    teacherName: String? = "",
    comment: String? = "",
    workTotalBlocks: Long? = 0,
    workTotalRoles: Long? = 0,
    workStatus: String? = "",
    workPreview: String? = "",
    courseName: String? = "",
    courseType: Int? = 0,
    courseId: Long? = 0,
    packageId: Long? = 0,
    termId: Long? = 0,
    workId: Long? = 0,
    workPlayerUrl: String? = "",
    linkId: Long? = 0,
    stepId: String? = "",
    stepType: Int? = 0,
    bcmUrl: String? = "",
    task_url: String? = "",
    task_type: Int? = 0,
    workName: String? = "",
    workState: Int? = 0,
    workBcmUrl: String? = "",
    workImgUrl: String? = "",
    toolType: Int? = 0,
    processRecord: String? = "",
    starNum: Int? = 0,
    completeCourse: Boolean? = false,
    wasDone: Boolean? = false,
    resource: Resource? = null,
    bcmVersion: String? = "",
    packageName: String? = "",
    coursePreviewUrl: String? = ""
) : NoProguard, Parcelable {
    /**
     * The elvis fallbacks catch explicit nulls from callers: linkType = null gives 0, as an
     * omitted argument does.
     */
    var linkType: Int = linkType ?: 0
    var linkName: String = linkName ?: ""
    var user_nickname: String = user_nickname ?: ""
    var user_avatar_url: String = user_avatar_url ?: ""
    var sharePlayerUrl: String = sharePlayerUrl ?: ""
    var shareDescription: String = shareDescription ?: ""
    var teacherAvatar: String = teacherAvatar ?: ""
    var teacherName: String = teacherName ?: ""
    var comment: String = comment ?: ""
    var workTotalBlocks: Long = workTotalBlocks ?: 0
    var workTotalRoles: Long = workTotalRoles ?: 0
    /**
     * workStatus is a String, while workState below is an Int; the two are separate fields.
     */
    var workStatus: String = workStatus ?: ""
    var workPreview: String = workPreview ?: ""
    var courseName: String = courseName ?: ""
    var courseType: Int = courseType ?: 0
    var courseId: Long = courseId ?: 0
    var packageId: Long = packageId ?: 0
    var termId: Long = termId ?: 0
    var workId: Long = workId ?: 0
    var workPlayerUrl: String = workPlayerUrl ?: ""
    var linkId: Long = linkId ?: 0
    var stepId: String = stepId ?: ""
    var stepType: Int = stepType ?: 0
    var bcmUrl: String = bcmUrl ?: ""
    var task_url: String = task_url ?: ""
    var task_type: Int = task_type ?: 0
    var workName: String = workName ?: ""
    var workState: Int = workState ?: 0
    var workBcmUrl: String = workBcmUrl ?: ""
    var workImgUrl: String = workImgUrl ?: ""
    var toolType: Int = toolType ?: 0
    var processRecord: String = processRecord ?: ""
    var starNum: Int = starNum ?: 0
    var completeCourse: Boolean = completeCourse ?: false
    var wasDone: Boolean = wasDone ?: false
    /**
     * resource is the only property left nullable, so readers must check it.
     */
    var resource: Resource? = resource
    var bcmVersion: String = bcmVersion ?: ""
    var packageName: String = packageName ?: ""
    var coursePreviewUrl: String = coursePreviewUrl ?: ""

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The whole bean goes in as one JSON string; flags are not used.
        out.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Shared by every parcel write and read of this class.
         */
        private val GSON = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkResultBean> {
            override fun createFromParcel(parcel: Parcel): LinkResultBean =
                GSON.fromJson(parcel.readString(), LinkResultBean::class.java) ?: LinkResultBean()

            override fun newArray(size: Int): Array<LinkResultBean?> = arrayOfNulls(size)
        }
    }
}
