/*
 * Carries one playback record's id, URL, duration and start time, and hand-codes Parcelable so it
 * can pass between Android components. writeToParcel writes the four strings in a fixed order and
 * Creator reads them back in that same order, so both sides must change together.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.bean.NoProguard

data class RecordDetails(
    val recordId: String,
    val url: String?,
    val duration: String?,
    val startTime: String?
) : NoProguard, Parcelable {
    companion object {
        /**
         * 回放 0 回放结束 1 回放中 2 未开始 3 无回放
         */
        const val LIVE_RECORD_END = 0
        const val LIVE_RECORD_ING = 1
        const val LIVE_RECORD_NOT_START = 2
        const val LIVE_RECORD_FINISH = 3

        @JvmField
        val CREATOR: Parcelable.Creator<RecordDetails> = Creator()
    }

    class Creator : Parcelable.Creator<RecordDetails> {
        /**
         * recordId is read with !!, so a parcel whose first string is null throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = RecordDetails(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<RecordDetails>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(recordId)
        out.writeString(url)
        out.writeString(duration)
        out.writeString(startTime)
    }
}
