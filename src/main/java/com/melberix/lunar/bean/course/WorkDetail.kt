/*
 * Describes a work with its ids, links, counts, comment and share flag, and makes it Parcelable.
 * writeToParcel emits the thirteen fields in declaration order, and the nested Creator passes
 * positional reads straight into the constructor, so both sides must list the fields identically.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class WorkDetail(
        var workState: String? = "",
        var workId: Long = 0,
        var workBcmUrl: String? = "",
        var workPreview: String? = "",
        var playerUrl: String? = "",
        val totalBlocks: Int = 0,
        val totalRoles: String? = "",
        var comment: String? = "",
        val bcmVersion: String? = "",
        val materialId: Long = 0,
        val updatedAt: Long = 0,
        val workName: String? = null,
        val isShared: Boolean? = null

) : NoProguard, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable strings go straight to writeString, which records null itself, so they need no
        // presence marker.
        out.writeString(workState)
        out.writeLong(workId)
        out.writeString(workBcmUrl)
        out.writeString(workPreview)
        out.writeString(playerUrl)
        out.writeInt(totalBlocks)
        out.writeString(totalRoles)
        out.writeString(comment)
        out.writeString(bcmVersion)
        out.writeLong(materialId)
        out.writeLong(updatedAt)
        out.writeString(workName)
        // The nullable Boolean takes one or two ints. The block writes a presence marker 1 before
        // the outer call writes the value, so false becomes 1, 0, true becomes 1, 1, and null
        // becomes a single 0.
        out.writeInt(if (isShared == null) 0 else {
            out.writeInt(1)
            if (isShared) 1 else 0
        })
    }


    class Creator : Parcelable.Creator<WorkDetail> {
        override fun createFromParcel(parcel: Parcel): WorkDetail {
            return WorkDetail(parcel.readString(), parcel.readLong(),
                    parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readLong(),
                    parcel.readLong(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WorkDetail?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkDetail> = WorkDetail.Creator()
    }
}
