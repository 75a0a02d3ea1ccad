/*
 * Holds a video size and two labels, flattening them into a Parcel that the nested Creator reads
 * back field by field in the same order.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class VideoQualityBean(var width: Int = 0, var height: Int = 0, var text: String = "", val simpleText: String = "") : NoProguard,
        Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the positional reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(text)
        out.writeString(simpleText)
    }

    class Creator : Parcelable.Creator<VideoQualityBean> {
        override fun createFromParcel(parcel: Parcel): VideoQualityBean {
            // The !! assertions rely on text and simpleText being non-nullable, so writeToParcel
            // never writes a null string.
            return VideoQualityBean(parcel.readInt(), parcel.readInt(),
                    parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoQualityBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoQualityBean> = Creator()
    }
}
