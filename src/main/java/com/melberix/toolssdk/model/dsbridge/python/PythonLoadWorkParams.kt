/*
 * Holds three nullable strings with value semantics: equals, hashCode and toString all use exactly
 * these three fields, so a new field must be added to all three to keep them consistent.
 */
package com.melberix.toolssdk.model.dsbridge.python

class PythonLoadWorkParams(@JvmField val work_id: String?, @JvmField val course_url: String?, @JvmField val work_url: String?)
    : LoadWorkByJsParams() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PythonLoadWorkParams) return false

        if (work_id != other.work_id) return false
        if (course_url != other.course_url) return false
        if (work_url != other.work_url) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and the 31 multiplier makes position matter, so swapping two values
        // between fields changes the hash.
        var result = work_id?.hashCode() ?: 0
        result = 31 * result + (course_url?.hashCode() ?: 0)
        result = 31 * result + (work_url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PythonLoadWorkParams(work_id=$work_id, course_url=$course_url, work_url=$work_url)"
    }
}
