/*
 * User record whose userId is a string defaulting to "-1", with the other fields empty or zero.
 */
package com.melberix.lunar.sourcespace.bean

data class User(
    val userId: String = "-1",
    val avatarUrl: String = "",
    val nickname: String = "",
    val sort: Int = 0,
    val likes: Long = 0,
    val attendanceTime: Long = 0,
    val workTime: Long = 0
)
