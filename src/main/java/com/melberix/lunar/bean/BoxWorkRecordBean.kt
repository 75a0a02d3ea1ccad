/*
 * Immutable record of three nullable strings and a nullable integer code.
 */
package com.melberix.lunar.bean

data class BoxWorkRecordBean(
    val starNum: String?,
    val miaoCodes: String?,
    val playerUrl: String?,
    val code: Int?
)
