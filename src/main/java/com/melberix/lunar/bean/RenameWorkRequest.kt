package com.melberix.lunar.bean

/** Renames a cloud work: the new name and the work's template. */
data class RenameWorkRequest(
    val newName: String?,
    val templateId: Int
) : NoProguard
