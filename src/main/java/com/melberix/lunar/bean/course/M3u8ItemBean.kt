/*
 * Wraps a single nullable target URL and passes it through a Parcel as one string.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class M3u8ItemBean(val targetUrl: String?): NoProguard, Parcelable {

    /**
     * Reads back the one string that writeToParcel wrote. With no !! here, unlike LiveDetail, a
     * null URL comes back as null.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(targetUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<M3u8ItemBean> = object : Parcelable.Creator<M3u8ItemBean> {
            override fun createFromParcel(source: Parcel): M3u8ItemBean =
                M3u8ItemBean(source)

            override fun newArray(size: Int): Array<M3u8ItemBean?> = arrayOfNulls(size)
        }
    }
}
