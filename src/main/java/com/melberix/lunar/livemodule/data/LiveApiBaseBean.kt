package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

/**
 * The live service's answer: whether it succeeded, its message and its data.
 */
class LiveApiBaseBean<T>(
    val success: Boolean = false,
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
) : Serializable, NoProguard
