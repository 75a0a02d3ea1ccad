/*
 * Holds one course link's data (teacher, user, course and work ids, URLs, progress flags and an
 * optional Resource) and implements Parcelable so it can travel in a Parcel. writeToParcel writes
 * each property in declaration order, and the CREATOR companion rebuilds an instance by reading
 * the same sequence back. A Parcel carries no field names, so the two lists must stay aligned
 * field for field.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * linkType defaults to -1, the value LinkType names TYPE_NOT_SUPPORT_LINK. The var properties can
 * change after construction, but a copy already read from a Parcel will not see those changes.
 */
class LinkIntroduceBean(
  val linkType: Int = -1, // 默认为-1
  val linkName: String = "",
  val teacherAvatar: String = "",
  val teacherName: String = "",
  val userNickName: String = "",
  val userAvatarUrl: String = "",
  val courseName: String = "",
  val courseType: Int = 0,
  val courseId: Long = 0,
  val packageId: Long = 0,
  val termId: Long = 0,
  val workId: Long = 0,
  val workPlayerUrl: String = "",
  var linkId: Long = 0,
  var bcmUrl: String = "",
  var taskUrl: String = "",
  var taskType: Int = 0,
  var workName: String = "",
  var workState: Int = -1,
  var workBcmUrl: String = "",
  var workPreview: String = "",
  var toolType: Int = 0,
  var processRecord: String = "",
  var starNum: Int = 0,
  var stepId: String? = "",
  var stepType: Int = 0,
  var completeCourse: Boolean = false,
  var wasDone: Boolean = false,
  var resource: Resource? = null,
  var bcmVersion: String = "",
  var shareDescription: String = "",

  var package_name:String?="",
  var coursePreviewUrl:String="",
) : Parcelable {

  /**
   * Returns 0 because no property holds a file descriptor that would need the
   * CONTENTS_FILE_DESCRIPTOR flag.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(linkType)
    dest.writeString(linkName)
    dest.writeString(teacherAvatar)
    dest.writeString(teacherName)
    dest.writeString(userNickName)
    dest.writeString(userAvatarUrl)
    dest.writeString(courseName)
    dest.writeInt(courseType)
    dest.writeLong(courseId)
    dest.writeLong(packageId)
    dest.writeLong(termId)
    dest.writeLong(workId)
    dest.writeString(workPlayerUrl)
    dest.writeLong(linkId)
    dest.writeString(bcmUrl)
    dest.writeString(taskUrl)
    dest.writeInt(taskType)
    dest.writeString(workName)
    dest.writeInt(workState)
    dest.writeString(workBcmUrl)
    dest.writeString(workPreview)
    dest.writeInt(toolType)
    dest.writeString(processRecord)
    dest.writeInt(starNum)
    dest.writeString(stepId)
    dest.writeInt(stepType)
    // Booleans are sent as ints: true becomes 1 and false becomes 0, and the reader treats any
    // nonzero value as true.
    dest.writeInt(if (completeCourse) 1 else 0)
    dest.writeInt(if (wasDone) 1 else 0)
    // A null resource is written as a null marker, which readParcelable turns back into null;
    // flags are passed on to the nested object.
    dest.writeParcelable(resource, flags)
    dest.writeString(bcmVersion)
    dest.writeString(shareDescription)
    // package_name and stepId are nullable, so writeString takes them as they are, and they are
    // read back without the !! used for the other strings.
    dest.writeString(package_name)
    dest.writeString(coursePreviewUrl)
  }

  /**
   * Android finds the creator through the static CREATOR field, which a companion object named
   * CREATOR provides.
   */
  companion object CREATOR : Parcelable.Creator<LinkIntroduceBean> {
    override fun createFromParcel(parcel: Parcel): LinkIntroduceBean {
      // 读取顺序需与 writeToParcel 的写入顺序一致
      return LinkIntroduceBean(
        linkType = parcel.readInt(),
        linkName = parcel.readString()!!,
        teacherAvatar = parcel.readString()!!,
        teacherName = parcel.readString()!!,
        userNickName = parcel.readString()!!,
        userAvatarUrl = parcel.readString()!!,
        courseName = parcel.readString()!!,
        courseType = parcel.readInt(),
        courseId = parcel.readLong(),
        packageId = parcel.readLong(),
        termId = parcel.readLong(),
        workId = parcel.readLong(),
        workPlayerUrl = parcel.readString()!!,
        linkId = parcel.readLong(),
        bcmUrl = parcel.readString()!!,
        taskUrl = parcel.readString()!!,
        taskType = parcel.readInt(),
        workName = parcel.readString()!!,
        workState = parcel.readInt(),
        workBcmUrl = parcel.readString()!!,
        workPreview = parcel.readString()!!,
        toolType = parcel.readInt(),
        processRecord = parcel.readString()!!,
        starNum = parcel.readInt(),
        stepId = parcel.readString(),
        stepType = parcel.readInt(),
        completeCourse = parcel.readInt() != 0,
        wasDone = parcel.readInt() != 0,
        resource = parcel.readParcelable<Resource>(LinkIntroduceBean::class.java.classLoader),
        bcmVersion = parcel.readString()!!,
        shareDescription = parcel.readString()!!,
        package_name = parcel.readString(),
        coursePreviewUrl = parcel.readString()!!,
      )
    }

    /**
     * Returns an array of the requested size filled with null, for Parcel code that reads typed
     * arrays.
     */
    override fun newArray(size: Int): Array<LinkIntroduceBean?> {
      return arrayOfNulls(size)
    }

  }

}
