/*
 * Mutable holder for the current package, term, course and class ids, title, description and
 * unlock time; every field defaults to zero or empty, and unlockTime may also be null.
 */
package com.melberix.lunar.sourcespace.bean

data class CurrentSsData(
        var ssPackageId: Long = 0L,
        var ssTermId: Long = 0L,
        var ssCourseId: Long = 0L,
        var ssTitle: String = "",
        var ssDesc: String = "",
        var ssClassId: Long = 0L,
        var unlockTime: Long? = 0L
)
