/*
 * Holds a head block id, a rule type and two id lists, and can be passed in a Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, because
 * Parcel reads are positional.
 */
package com.melberix.lunar.assist.bean

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.bean.NoProguard

data class BlockItem(
    val headBlockId: String?,
    val blockRuleType: String?,
    val selectedBlockIds: List<String>?,
    val combinedBlockIds: List<String>?,
) : NoProguard, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headBlockId)
        writeString(blockRuleType)
        // Null lists are written so that createStringArrayList reads them back as null.
        writeStringList(selectedBlockIds)
        writeStringList(combinedBlockIds)
    }

    class Creator : Parcelable.Creator<BlockItem> {
        override fun createFromParcel(source: Parcel): BlockItem = BlockItem(
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            source.createStringArrayList()
        )

        override fun newArray(size: Int): Array<BlockItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockItem> = Creator()
    }
}
