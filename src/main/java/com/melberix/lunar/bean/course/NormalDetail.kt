/*
 * Holds an ordered list of NormalDetailStep items and copies it through a Parcel. The list is
 * written as a presence int, then its size, then each step through the step's own writeToParcel,
 * and createFromParcel reads them back in that same order.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 录播nemo数据
 */
data class NormalDetail(val stepList: List<NormalDetailStep>? = ArrayList()) : NoProguard, Parcelable {
	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<NormalDetail> {
			override fun createFromParcel(parcel: Parcel): NormalDetail {
				return NormalDetail(
					stepList = (if (parcel.readInt() == 0) null else parcel.run {
						val size = readInt()
						val array = ArrayList<NormalDetailStep>(size)
						var i = 0
						// Runs exactly size times; a size of 0 gives an empty list, which stays
						// distinct from the null case.
						while (i != size) {
							array.add(NormalDetailStep.CREATOR.createFromParcel(parcel))
							i++
						}
						array
					})
				)
			}

			override fun newArray(size: Int): Array<NormalDetail?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flag: Int) {
		if (stepList == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(stepList.size)
			for (element in stepList) {
				element.writeToParcel(out, flag)
			}
		}
	}
}
