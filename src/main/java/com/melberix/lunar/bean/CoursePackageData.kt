/*
 * Serializable list of course packages and their filter options.
 */
package com.melberix.lunar.bean

import kotlinx.serialization.Serializable

/**
 * Any missing keys take these defaults.
 */
@Serializable
data class CoursePackageData(
    val packages: List<CoursePackage>? = null,
    val currentFilterOptions: FilterOption = FilterOption(-1, "全部", null),
    val filterOptions: List<FilterOption>? = null
)
