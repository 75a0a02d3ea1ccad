/*
 * Bundles optional courseId, type and integer data values, each defaulting to null.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

class LiveApiLiveDataCountParams(
    val courseId: String? = null,
    val type: String? = null,
    val data: Int? = null
) : Serializable, NoProguard
