/*
 * Generic result wrapper holding a non-null payload with a nullable code, message and trace id.
 */
package com.melberix.boxtool

data class ResultData<T>(val code: Int?, val data: T, val msg: String?, val traceId: String?)
