package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

/**
 * 后台灰测等配置控制
 */
@Parcelize
data class ControlInfoBean(
    val grayInfo: GrayInfo? = null,
) : NoProguard, Parcelable
