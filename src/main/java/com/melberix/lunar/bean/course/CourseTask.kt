/*
 * Carries a course's task-bar settings and writes them to a Parcel and back. Each nullable
 * non-string field is written as a presence int, 0 or 1, followed by its value only when present.
 * Strings are written as they are. The Creator reads the same sequence in the same order.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.bean.NoProguard

/**
 * 课程任务设置
 * @param contentType 任务栏设置 1 空白内容 2 视频 3 音频 4 图片 5 文本
 * @param taskVideoMaterialUrl 视频url 链接
 * @param taskVideoMaterialCoverUrl 视频url 封面
 * @param taskAudioMaterialUrl 音频url
 * @param taskImgMaterialUrl 图片url
 * @param taskDescribe 任务描述内容
 * @param isTaskbarPermanent 是否长驻任务栏 0 否, 1 是
 */
data class CourseTask(
    val contentType: Int? = null,//任务栏设置 1 空白内容 2 视频 3 音频 4 图片 5 文本
    val taskVideoMaterialUrl: String? = "",
    val taskVideoMaterialCoverUrl: String? = "",
    val taskAudioMaterialUrl: String? = "",
    val taskImgMaterialUrl: String? = "",
    val taskDescribe: String? = "",
    val isAutoShow:Boolean? = false,//true 正常显示,false 隐藏
    val isTaskbarPermanent:Int? = 1//是否长驻任务栏 0 否, 1 是
) : NoProguard, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // contentType 2 is written as 1, 2, while null is written as a single 0, so the reader
        // must check the flag before reading a value.
        if (contentType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(contentType)
        }
        parcel.writeString(taskVideoMaterialUrl)
        parcel.writeString(taskVideoMaterialCoverUrl)
        parcel.writeString(taskAudioMaterialUrl)
        parcel.writeString(taskImgMaterialUrl)
        parcel.writeString(taskDescribe)
        if (isAutoShow == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The Boolean travels as an int, 1 for true and 0 for false, and is read back as value
            // != 0.
            parcel.writeInt(if (isAutoShow) 1 else 0)
        }
        if (isTaskbarPermanent == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(isTaskbarPermanent)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CourseTask> {
        override fun createFromParcel(parcel: Parcel): CourseTask {
            // Kotlin evaluates arguments left to right, so each flag is read before its value and
            // the order matches writeToParcel. Reordering either side shifts every later field.
            // Nulls are passed explicitly, so a field written as null comes back null rather than
            // as its constructor default.
            return CourseTask(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0 ) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0 ) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CourseTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTask> = Creator()
    }


}
