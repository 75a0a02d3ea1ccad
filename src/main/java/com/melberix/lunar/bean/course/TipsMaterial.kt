/*
 * Parcelable tip material with link, cover link, id and name; strings default to empty but accept
 * null, id defaults to 0.
 */
package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

@Parcelize
data class TipsMaterial(

    /**
     * 提示地址
     */
    val url: String? = "",

    /**
     * 封面地址
     */
    val coverUrl: String? = "",

    /**
     * 素材ID
     */
    val materialId: Int = 0,


    val materialName: String? = ""
) : NoProguard, Parcelable
