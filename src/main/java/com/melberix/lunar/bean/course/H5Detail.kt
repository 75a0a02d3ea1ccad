package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class H5Detail(val url: String? = "") : Parcelable, NoProguard {

    /** A weekly test page: its step never reports the unlock itself. Read from the step's JSON. */
    var isWeeklyTest: Boolean? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null url is written and read back as null; the empty-string default applies only when
        // the constructor gets no argument.
        out.writeString(url)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<H5Detail> {
        override fun createFromParcel(parcel: Parcel): H5Detail {
            return H5Detail(parcel.readString())
        }

        override fun newArray(size: Int): Array<H5Detail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5Detail> = Creator()
    }

    /** The page's material and its card cover, read from the step's JSON (not parcelled). */
    var materialId: Long? = null
    var materialName: String? = null
    var coverUrl: String? = null
}
