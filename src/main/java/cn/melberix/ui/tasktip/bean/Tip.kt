/*
 * Parcelable tip entry whose materialType selects image or video content. Only type 2 counts as
 * video, so the VideoInfo properties return url and coverUrl for that type alone. The nullable
 * numbers are parceled with writeValue and readValue, so null values survive the round trip.
 */
package cn.melberix.ui.tasktip.bean

import android.os.Parcel
import android.os.Parcelable

data class Tip(
    val seq: Int? = null,
    val triggerType: Int? = null,
    val noOpsTime: Int? = null,
    val materialType: Int? = null,
    val materialId: Long? = null,
    val materialName: String? = null,
    val url: String? = null,
    val coverUrl: String? = null,
) : VideoInfo(), Parcelable {

    /**
     * Each readValue must follow the writeToParcel order. The as? casts turn an absent or
     * mismatched value into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(seq)
        parcel.writeValue(triggerType)
        parcel.writeValue(noOpsTime)
        parcel.writeValue(materialType)
        parcel.writeValue(materialId)
        parcel.writeString(materialName)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
    }

    /**
     * For example, materialType 1 gives a null videoUrl even when url is set, because the adapter
     * shows that url as an image.
     */
    override val videoUrl: String?
        get() = if (materialType == 2) url else null

    override val videoCoverUrl: String?
        get() = if (materialType == 2) coverUrl else null

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tip> {
        override fun createFromParcel(parcel: Parcel): Tip {
            return Tip(parcel)
        }

        override fun newArray(size: Int): Array<Tip?> {
            return arrayOfNulls(size)
        }
    }
}
