/*
 * Holds a lesson's start animation state (begin and finish flags plus lottie, voice and picture
 * paths) and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and the booleans travel as 1 or 0 ints.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class LinkAnimation(
        val hasBegin: Boolean = false,// 是否上课了
        val hasFinish: Boolean = false,// 是否下课了
        val jsonPath: String? = "",// 课程开始的lottie文件
        val voiceUrlPath: String? = "",// 课程开始后的语音
        val staticPicture: String? = ""//连播图片
) : NoProguard, Parcelable {
    /**
     * Reads fields in exactly writeToParcel's order; any non-zero int becomes true.
     */
    constructor(source: Parcel) : this(
            0 != source.readInt(),
            0 != source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (hasBegin) 1 else 0))
        writeInt((if (hasFinish) 1 else 0))
        writeString(jsonPath)
        writeString(voiceUrlPath)
        writeString(staticPicture)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkAnimation> = object : Parcelable.Creator<LinkAnimation> {
            override fun createFromParcel(source: Parcel): LinkAnimation = LinkAnimation(source)
            override fun newArray(size: Int): Array<LinkAnimation?> = arrayOfNulls(size)
        }
    }
}
