/*
 * Describes one target region for the overlay, made of a nullable rectangle, a visibility flag, a
 * type and a corner size, and makes it Parcelable.
 */
package com.melberix.interact_video.floatview.bean

import android.annotation.SuppressLint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ResourceType")
data class TargetConfigInfo (
        var rect: RectF?,
        var isShow: Boolean = true,
        var type: Int = 1,
        var mCornerSize: Int = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(rect, 0)
        // isShow is written as 1 or 0; the reading constructor maps only 1 back to true.
        dest.writeInt((if (isShow) 1 else 0))
        dest.writeInt(type)
        dest.writeInt(mCornerSize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetConfigInfo> = object : Parcelable.Creator<TargetConfigInfo> {
            override fun createFromParcel(source: Parcel): TargetConfigInfo {
                return TargetConfigInfo(source)
            }

            override fun newArray(size: Int): Array<TargetConfigInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in write order: rectangle, flag, type, corner size. A null rectangle comes back as an
     * empty RectF, so rect is non-null after unparceling.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<RectF>(RectF::class.java.classLoader) ?: RectF(),
            1 == source.readInt(),
            source.readInt(),
            source.readInt()
    )

}
