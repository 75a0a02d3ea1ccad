/*
 * Carries a video's path, URL, tool type and progress record between Android components by
 * flattening them into a Parcel and rebuilding them through CREATOR, which reads the fields back
 * in exactly the order writeToParcel wrote them.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideoBean(
        val path: String?,
        val bcmUrl: String?,
        var toolType: Int?,
        val processRecord: String?
) : NoProguard, Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideoBean> = Creator()

    }

    enum class Type(val value: Int) {
        NEMO(1),
        KIDS(2),
        ROBOT(3),
        VIDEO(4)
    }

    class Creator : Parcelable.Creator<InteractiveVideoBean> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideoBean {
            // A zero marker yields a null toolType without reading a value; otherwise the next int
            // is the toolType, so a parcel holding 1 then 3 gives toolType 3.
            return InteractiveVideoBean(parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
        }

        override fun newArray(i: Int): Array<InteractiveVideoBean?> {
            return arrayOfNulls(i)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(this.path)
        out.writeString(this.bcmUrl)
        // A leading 1/0 marks whether toolType is present
        this.toolType?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeString(this.processRecord)
    }
}
