/*
 * Parcelable holder for a permission's name, explanation, grant state and whether a rationale is
 * needed, so it can be passed in intents or bundles.
 */
package com.melberix.creativecenter.bean

import android.os.Parcel
import android.os.Parcelable

data class PermissionState(var name: String, var explain: String = "", var isGranted: Boolean = false, var isNeedRationale: Boolean = false) :
  Parcelable {

  /**
   * Reads the fields in the exact order writeToParcel writes them. Null strings become "", and
   * each boolean is true only for the int 1.
   */
  constructor(source: Parcel) : this(
    source.readString() ?: "",
    source.readString() ?: "",
    1 == source.readInt(),
    1 == source.readInt()
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(name)
    writeString(explain)
    writeInt((if (isGranted) 1 else 0))
    writeInt((if (isNeedRationale) 1 else 0))
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<PermissionState> = object : Parcelable.Creator<PermissionState> {

      override fun createFromParcel(source: Parcel): PermissionState = PermissionState(source)

      override fun newArray(size: Int): Array<PermissionState?> = arrayOfNulls(size)
    }
  }
}
