/*
 * Term entry whose isSelected, unlike Course's, is nullable and mutable, defaulting to false.
 */
package com.melberix.lunar.sourcespace.bean

data class CoursePeriodListResponseItem(
    val packageId: Long,
    val termId: Long,
    val termIndex: Int,
    val classId: Long,
    val state: Int,
    val attribute: Int,
    var isSelected: Boolean? = false
)
