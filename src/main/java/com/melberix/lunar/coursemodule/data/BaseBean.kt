/*
 * Wraps a typed data payload with nullable status fields and a trace id.
 */
package com.melberix.lunar.coursemodule.data

import com.melberix.lunar.bean.NoProguard

data class BaseBean<T>(
    val code: Int?,
    val success: Boolean?,
    val msg: String?,
    val data: T?,
    val extData: Any?,
    val traceId: String?
) : NoProguard
