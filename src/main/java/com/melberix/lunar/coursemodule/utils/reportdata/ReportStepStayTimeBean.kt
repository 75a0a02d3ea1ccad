/*
 * Holds the time spent on one step, keyed by term, course, link and step ids; equals and hashCode
 * both cover all five fields, so equal beans can stand in for each other in sets and maps.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

class ReportStepStayTimeBean (
    @JvmField val termId: Number = 0,
    @JvmField val courseId: Number = 0 ,
    @JvmField val linkId: Number = 0,
    @JvmField val stepId: String? = "",
    @JvmField val studyTime: Number = 0
) {
    /**
     * Number fields are compared with equals, so a boxed Int 5 and a Long 5 count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportStepStayTimeBean) return false

        if (termId != other.termId) return false
        if (courseId != other.courseId) return false
        if (linkId != other.linkId) return false
        if (stepId != other.stepId) return false
        if (studyTime != other.studyTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = termId.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + linkId.hashCode()
        // A null stepId hashes as 0, which keeps the hash consistent with equals treating two
        // nulls as equal.
        result = 31 * result + (stepId?.hashCode() ?: 0)
        result = 31 * result + studyTime.hashCode()
        return result
    }


    override fun toString(): String {
        return "ReportStepStayTimeBean(termId=$termId, courseId=$courseId, linkId=$linkId, stepId=$stepId, studyTime=$studyTime)"
    }
}
