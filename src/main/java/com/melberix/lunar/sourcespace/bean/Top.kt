/*
 * Pairs a type string with a list of User entries, and neither has a default.
 */
package com.melberix.lunar.sourcespace.bean

data class Top(
    val type: String,
    val userList: List<User>
)
