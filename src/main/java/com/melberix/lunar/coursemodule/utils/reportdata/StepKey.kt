/*
 * Identifies one step by its term, course, link and step ids; equals and hashCode use all four, so
 * it works as a hash map key.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

class StepKey(
    val termId: Long = 0,
    val courseId: Long = 0,
    val linkId: Long = 0,
    val stepId: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        return other is StepKey
                && other.termId == termId
                && other.courseId == courseId
                && other.linkId == linkId
                && other.stepId == stepId
    }

    override fun toString(): String {
        // The values are joined with no separator, e.g. 1, 2, 3 and "a" give "123a"; a null stepId
        // prints "null".
        return "$termId$courseId$linkId$stepId"
    }

    override fun hashCode(): Int {
        var result = termId.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + linkId.hashCode()
        result = 31 * result + (stepId?.hashCode() ?: 0)
        return result
    }
}
