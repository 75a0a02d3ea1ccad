/*
 * Parcelable holder of two purchase flags. writeToParcel writes the Boolean as an Int and then the
 * second Int, and Creator reads them back in that same order.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class PurchaseCourseBean(
    var wasBuy: Boolean = false,
    var wasSmallLiveBuy: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseCourseBean> = Creator()
    }

    class Creator : Parcelable.Creator<PurchaseCourseBean> {
        override fun createFromParcel(parcel: Parcel): PurchaseCourseBean =
            PurchaseCourseBean(
                parcel.readInt() != 0,
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<PurchaseCourseBean?> =
            arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0, and createFromParcel maps any nonzero Int back to true.
        out.writeInt(if (wasBuy) 1 else 0)
        out.writeInt(wasSmallLiveBuy)
    }
}
