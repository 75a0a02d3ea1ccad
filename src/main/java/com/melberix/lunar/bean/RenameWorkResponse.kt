package com.melberix.lunar.bean

/** The renamed work as the server keeps it. */
data class RenameWorkResponse(
    var id: Long = 0,
    var name: String? = null
) : NoProguard
