/*
 * Bundles nullable class, course and link ids with a String step id.
 */
package cn.melberix.cv.imview.entity

data class StepDataInfo(
        val classId: Long?,
        val courseId: Long?,
        val linkId: Long?,
        val stepId: String?,
)
