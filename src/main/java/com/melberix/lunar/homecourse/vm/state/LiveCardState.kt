/*
 * Immutable data for one live course card, plus a check on its status code.
 */
package com.melberix.lunar.homecourse.vm.state

data class LiveCardState(
    val packageName: String,
    val coursePreviewUrl: String,
    val courseName: String,
    val teacherName: String,
    val status: Int,
    val startTime: Long,
    val endTime: Long,
    val route: String,
    val livingType: Int,
    val recordState: Int
) {
    /**
     * Returns true only when status is 0 or 1; any other value gives false.
     */
    fun hasNotStartLive(): Boolean {
        return status == 0 || status == 1
    }

    companion object
}
