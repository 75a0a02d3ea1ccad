/*
 * Snapshot of course packages, study-plan link and route, and the selected package index.
 */
package com.melberix.lunar.homecourse.vm.state

data class CoursePackageState(
    val status: Int,
    val packages: List<String>,
    val studyPlanUrl: String,
    val studyPlanRoute: String,
    val selectPackageIndex: Int,
)
