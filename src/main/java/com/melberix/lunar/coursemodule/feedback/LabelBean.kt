/*
 * Holds one feedback label from the server, with optional id, content and type, and implements
 * Parcelable by hand so it can travel in a Parcel.
 */
package com.melberix.lunar.coursemodule.feedback

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class LabelBean(
    val id: Int? = 0,
    val content: String? = "",
    val type: String? = "CREATION_FEED"
) : NoProguard, Parcelable {
    // A leading flag tells whether the id follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes 0 for a null id, or 1 followed by the id, then content and type. This order must
     * match the reading constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(content)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelBean> {
        override fun createFromParcel(parcel: Parcel): LabelBean {
            return LabelBean(parcel)
        }

        override fun newArray(size: Int): Array<LabelBean?> {
            return arrayOfNulls(size)
        }
    }
}
