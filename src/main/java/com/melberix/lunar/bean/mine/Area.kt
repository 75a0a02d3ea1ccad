/*
 * Holds a province, city and district selection as ids and names, and flattens it into a Parcel so
 * it can pass between Android components. writeToParcel and Creator must keep the same field
 * order.
 */
package com.melberix.lunar.bean.mine

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class Area(
    var cityId: Long = 0,
    var districtId: Long = 0,
    var provinceId: Long = 0,
    var cityName: String? = null,
    var districtName: String? = null,
    var provinceName: String? = null
) : NoProguard, Parcelable {

    class Creator : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            // Reads in the order writeToParcel writes: three longs, then three nullable strings.
            // Reordering either side silently swaps values between fields.
            return Area(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Area> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(cityId)
            writeLong(districtId)
            writeLong(provinceId)
            writeString(cityName)
            writeString(districtName)
            writeString(provinceName)
        }
    }
}
