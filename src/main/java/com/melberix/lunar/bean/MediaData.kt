/*
 * Holds one media item's name, url, played flag and id, and writes and reads these five fields
 * through a Parcel in one fixed order.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 视频/音频/图片 bean
 */
class MediaData(
    var video_name: String = "",
    var video_url: String = "",
    var hasLook:Boolean = false,//是否已经播放过
    var vid: String? = null,    //音视频id
    var useAliVod:Boolean = false,
) : Parcelable {

    /**
     * Booleans go in as 1 or 0; the order must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(video_name)
        out.writeString(video_url)
        out.writeInt(if (hasLook) 1 else 0)
        out.writeString(vid)
        out.writeInt(if (useAliVod) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<MediaData> {
        /**
         * Any nonzero int reads as true; a null name or url throws at !!.
         */
        override fun createFromParcel(parcel: Parcel) : MediaData {
            return MediaData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MediaData?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaData> = Creator()
    }
}
