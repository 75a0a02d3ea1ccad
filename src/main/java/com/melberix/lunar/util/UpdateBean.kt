/*
 * Immutable value grouping a login flag, an online switch flag and a tool type string.
 */
package com.melberix.lunar.util

data class UpdateBean(
    val isLogin: Boolean,
    val onlineSwitch: Boolean,
    val toolType: String
)
