/*
 * Holds ten nullable text strings and implements Parcelable by hand, so an instance can be written
 * to a Parcel and rebuilt from it.
 */
package com.melberix.lunar.assist.bean

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.bean.NoProguard

data class RuleCheckText(
    val more: String? = "",
    val less: String? = "",
    val none: String? = "",
    val order: String? = "",
    val groupLess: String? = "",
    val controlsIfBranches: String? = "",
    val noneRole: String? = "",
    val increase: String? = "",
    val reduce: String? = "",
    val inputError: String? = ""
) : NoProguard, Parcelable {
    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position, so
     * both sides must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(more)
        out.writeString(less)
        out.writeString(none)
        out.writeString(order)
        out.writeString(groupLess)
        out.writeString(controlsIfBranches)
        out.writeString(noneRole)
        out.writeString(increase)
        out.writeString(reduce)
        out.writeString(inputError)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The companion is named CREATOR so that Android finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<RuleCheckText> {
        override fun createFromParcel(parcel: Parcel): RuleCheckText {
            // The ten reads match the ten writes in order, and a written null comes back as null
            // rather than the empty default.
            return RuleCheckText(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RuleCheckText?> {
            return arrayOfNulls(size)
        }
    }
}
