/*
 * Parcelable base class that holds one integer link type, written and read back as a single int.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

open class CdLinkCommon(open val linkType: Int) : Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<CdLinkCommon> = object : Parcelable.Creator<CdLinkCommon>
        {

            override fun newArray(size: Int): kotlin.Array<CdLinkCommon?>
            {
                return arrayOfNulls(size)
            }

            // This always builds a plain CdLinkCommon, so a subclass parceled through this CREATOR
            // comes back as the base type with only linkType.
            override fun createFromParcel(source: Parcel): CdLinkCommon
            {
                return CdLinkCommon(source.readInt())
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(this.linkType)
    }

}
