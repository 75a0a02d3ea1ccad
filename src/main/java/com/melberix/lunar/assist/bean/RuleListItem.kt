/*
 * Carries an entity's id, name, type and optional BlockItem list across a Parcel. writeToParcel
 * writes the three strings, a presence flag, then a count and each block; createFromParcel reads
 * them back in that same order, so the two must change together.
 */
package com.melberix.lunar.assist.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class RuleListItem(
    val entityId: String?,
    val entityName: String?,
    val entityType: String?,
    val blocks: List<BlockItem>?
) : Parcelable, NoProguard {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(entityId)
            writeString(entityName)
            writeString(entityType)
            // A null list writes only flag 0, and the reader then leaves blocks null; an empty
            // list writes 1 then size 0, so null and empty survive the round trip as different
            // values.
            if (blocks == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(blocks!!.size)
                blocks!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RuleListItem> {
        override fun createFromParcel(parcel: Parcel): RuleListItem {
            val entityId = parcel.readString()
            val entityName = parcel.readString()
            val entityType = parcel.readString()
            var blocks: MutableList<BlockItem>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                blocks = ArrayList(size)
                repeat(size) {
                    blocks.add(BlockItem.CREATOR.createFromParcel(parcel))
                }
            }
            return RuleListItem(entityId, entityName, entityType, blocks)
        }

        override fun newArray(size: Int): Array<RuleListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
