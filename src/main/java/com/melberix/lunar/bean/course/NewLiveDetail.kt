/*
 * Carries the state and timing of one live room and moves it between Android components through a
 * Parcel. writeToParcel and CREATOR.createFromParcel must stay in step: every nullable field
 * except roomUuid is written as a presence int (0 for null, 1 otherwise) followed by its value, in
 * declaration order, and read back the same way. Booleans travel as ints, and recordDetails is
 * handed to RecordDetails' own parcel methods.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 直播间详情
 */
data class NewLiveDetail(
	var status: Int?,
	val statusV2: Int?,
	val startTime: Long?,
	val endTime: Long?,
	val remindTime: Long?,
	val roomCreated: Boolean?,
	val roomUuid: String?,
	val useSdk: Boolean? = true,
	val recordState: Int?,
	val recordDetails: RecordDetails?
) : NoProguard, Parcelable {
	/**
	 * Possible codes for status, from -1 to 4.
	 */
	companion object {

		// 未创建
		const val STATUS_LIVE_NOT_CREATE = -1

		/** 未开始 */
		const val STATUS_LIVE_NOT_START = 0

		// 试听
		const val STATUS_LIVE_PREVIEW = 1

		// 开播
		const val STATUS_LIVE_STREAMING = 2

		// 结束
		const val STATUS_LIVE_ENDED = 3

		// 准备
		const val STATUS_LIVE_PREPARE = 4

		@JvmField
		val CREATOR = object : Parcelable.Creator<NewLiveDetail> {
			override fun createFromParcel(parcel: Parcel): NewLiveDetail {
				// Reads must follow writeToParcel's order exactly: a presence int of 0 yields null
				// and reads nothing more, so a null startTime takes one int and a set one takes an
				// int plus a long. A missing useSdk comes back as null, not the constructor
				// default true.
				return NewLiveDetail(
					status = if (parcel.readInt() == 0) null else parcel.readInt(),
					statusV2 = if (parcel.readInt() == 0) null else parcel.readInt(),
					startTime = if (parcel.readInt() == 0) null else parcel.readLong(),
					endTime = if (parcel.readInt() == 0) null else parcel.readLong(),
					remindTime = if (parcel.readInt() == 0) null else parcel.readLong(),
					roomCreated = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					roomUuid = parcel.readString(),
					useSdk = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					recordState = if (parcel.readInt() == 0) null else parcel.readInt(),
					recordDetails = if (parcel.readInt() == 0) null else RecordDetails.CREATOR.createFromParcel(parcel)
				)
			}

			override fun newArray(size: Int): Array<NewLiveDetail?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The flag is passed unchanged to RecordDetails.
	 */
	override fun writeToParcel(out: Parcel, flag: Int) {
		if (status == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(status!!)
		}
		if (statusV2 == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(statusV2!!)
		}
		if (startTime == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(startTime!!)
		}
		if (endTime == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(endTime!!)
		}
		if (remindTime == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(remindTime!!)
		}
		if (roomCreated == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// True becomes 1 and false 0; the reader treats any nonzero int as true.
			out.writeInt(if (roomCreated!!) 1 else 0)
		}
		// No presence int here, because writeString records null itself and readString returns it.
		out.writeString(roomUuid)
		if (useSdk == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(if (useSdk!!) 1 else 0)
		}
		if (recordState == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(recordState!!)
		}
		if (recordDetails == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// RecordDetails writes its fields right after the marker, so the reader must hand the
			// parcel to RecordDetails.CREATOR at this same point.
			recordDetails.writeToParcel(out, flag)
		}
	}
}
