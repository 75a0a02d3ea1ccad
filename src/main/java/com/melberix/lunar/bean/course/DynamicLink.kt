/*
 * Carries a course link's state and its optional detail objects between Android components through
 * a hand-written Parcelable. writeToParcel writes the fields in one fixed order, and CREATOR
 * rebuilds them in that same order, so the two must always change together. Each nullable Int and
 * each nested object is preceded by an int flag, 0 for absent and 1 for present. Strings rely on
 * Parcel's own null handling, and booleans travel as 1 or 0. The nested PhotoWorkDetail uses the
 * same scheme.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.melberix.lunar.bean.NoProguard

data class DynamicLink(
    val id: Long = 0,
    val linkType: Int? = 0,
    val linkName: String? = "",
    val wasDone: Boolean = false,
    val wasStudy: Boolean = false,
    var stepProcess: String? = "",
    val wasClick: Boolean = false,
    var wasUnlock: Boolean = false,
    var workDetail: WorkDetail?,
    var cloudWorkDetail: CloudWorkDetail? = null,
    val unlockCondition: String? = "",
    val zegoLiveDetail: ZegoLiveDetail? = null,
    var photoWorkDetail: PhotoWorkDetail? = null,
    val newLiveDetail: NewLiveDetail? = null,
    val wasPhotoClick: Boolean = false,
) : NoProguard, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // A nullable Int is written as a presence flag and then its value: linkType 3 writes 1
        // then 3, while null writes only 0.
        if (linkType == null) {
            parcel.writeInt(0)
        } else {
        parcel.writeInt(1)
            parcel.writeInt(linkType)
        }
        // writeString records null itself, so strings need no separate flag.
        parcel.writeString(linkName)
        // The reader treats any nonzero int as true.
        parcel.writeInt(if (wasDone) 1 else 0)
        parcel.writeInt(if (wasStudy) 1 else 0)
        parcel.writeString(stepProcess)
        parcel.writeInt(if (wasClick) 1 else 0)
        parcel.writeInt(if (wasUnlock) 1 else 0)
        // Nested objects are written inline after their flag, so the reader must call the matching
        // creator right after reading a 1.
        if (workDetail == null) {
            parcel.writeInt(0)
        } else {
         parcel.writeInt(1)
            // The !! is needed because workDetail is a var, and Kotlin will not smart-cast a
            // mutable property after a null check.
            workDetail!!.writeToParcel(parcel, flags)
        }
        if (cloudWorkDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cloudWorkDetail!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(unlockCondition)

        if (zegoLiveDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // zegoLiveDetail is a val, so the null check smart-casts it and no !! is needed.
            zegoLiveDetail.writeToParcel(parcel, flags)
        }
        if (photoWorkDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            photoWorkDetail!!.writeToParcel(parcel, flags)
        }
        if (newLiveDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            newLiveDetail.writeToParcel(parcel, flags)
        }
        // This is the last field written; a new field must go in the same position here and in
        // CREATOR.
        parcel.writeInt(if (wasPhotoClick) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class PhotoWorkDetail(
        var comment: String? = "",
        var photoUrls: List<String>? = ArrayList(),
        var status: Int? = null,
        var miaoCoinNum: Int? = 0,
    ) : NoProguard, Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(comment)
            // A null list is written as a null marker, and createStringArrayList reads it back as
            // null.
            parcel.writeStringList(photoUrls)
            if (status == null) {
                parcel.writeInt(0)
            } else {
            parcel.writeInt(1)
                parcel.writeInt(status!!)
            }
            if (miaoCoinNum == null) {
                parcel.writeInt(0)
            } else {
            parcel.writeInt(1)
                parcel.writeInt(miaoCoinNum!!)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PhotoWorkDetail> {
                override fun createFromParcel(parcel: Parcel): PhotoWorkDetail {
                    // Each nullable Int consumes a flag and then a value only when the flag is
                    // nonzero: bytes 1, 2 give status 2, and a lone 0 gives null.
                    return PhotoWorkDetail(
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<PhotoWorkDetail?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DynamicLink> {
            // The arguments are positional, so each read must also line up with the primary
            // constructor's parameter order.
            override fun createFromParcel(parcel: Parcel): DynamicLink {
                // Fields are read in the same order writeToParcel writes them
                return DynamicLink(
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else WorkDetail.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<CloudWorkDetail>().createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ZegoLiveDetail.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PhotoWorkDetail.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NewLiveDetail.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<DynamicLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
