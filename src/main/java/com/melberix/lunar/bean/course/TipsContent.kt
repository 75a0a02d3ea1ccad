/*
 * Groups tip materials under one integer type; type defaults to 0 and the list to null.
 */
package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

@Parcelize
data class TipsContent(

    /**
     * 提示素材类型
     */
    val type: Int = 0,
    val tipsMaterials: List<TipsMaterial>? = null
) : NoProguard, Parcelable
