/*
 * Pairs a view id with a rectangle and makes the pair Parcelable, writing the long and then the
 * RectF and reading them back in that order.
 */
package com.melberix.interact_video.floatview.bean

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class FloatViewInfo(
    var viewId: Long, // 浮层所处界面Id
    var rectF: RectF
) : Parcelable {

     /**
      * Reads fields in the order writeToParcel writes them; a null rectangle comes back as an
      * empty RectF, never null.
      */
     constructor(source: Parcel) : this(
        source.readLong(),
        source.readParcelable<RectF>(RectF::class.java.classLoader) ?: RectF()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(viewId)
        dest.writeParcelable(rectF, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatViewInfo> = object : Parcelable.Creator<FloatViewInfo> {
            override fun createFromParcel(source: Parcel): FloatViewInfo {
                return FloatViewInfo(source)
            }

            override fun newArray(size: Int): Array<FloatViewInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
