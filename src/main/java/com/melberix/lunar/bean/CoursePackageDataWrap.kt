/*
 * Pairs CoursePackageData with a list of PackageEggData.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.sourceegg.bean.PackageEggData

/**
 * Both fields have defaults, so either may be omitted.
 */
data class CoursePackageDataWrap(
    val coursePackageData: CoursePackageData = CoursePackageData(),
    val sourceEggList: List<PackageEggData> = emptyList()
)
