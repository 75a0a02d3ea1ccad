/*
 * Holds user, system and version identifiers plus an integer volume, all non-null.
 */
package com.melberix.lunar.bean

data class AppInfo(
        val user_id: String,
        val sys: String,
        val app_ver: String,
        val sys_ver: String,
        val volume: Int)
