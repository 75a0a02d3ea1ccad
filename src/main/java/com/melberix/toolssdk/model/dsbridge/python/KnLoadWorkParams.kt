/*
 * Describes which work to load: by work id, by course URL or by file URL, with type naming which
 * one is set. The companion builds instances from whichever source is given, and only the course
 * URL path also marks the load as creating a work through the inherited setIsCreateWork. As a
 * LoadWorkByJsParams, each instance also carries the base's load mode, create flag and start time.
 */
package com.melberix.toolssdk.model.dsbridge.python

class KnLoadWorkParams(
    val type: String,// workId, courseUrl, fileUrl
    val workId: String? = null,
    val courseUrl: String? = null,
    val fileUrl: String? = null,
    var toolType: String? = null
) : LoadWorkByJsParams() {
    companion object {
        /**
         * Takes the first non-null argument in the order workId, courseUrl, fileUrl, so
         * getAutoData("1", "u", null) yields a workId request and drops the course URL; all three
         * null gives null, and empty strings are not skipped.
         */
        fun getAutoData(workId: String?, courseUrl: String?, fileUrl: String?): KnLoadWorkParams? {
            return when {
                workId != null -> {
                    getWorkId(workId)
                }
                courseUrl != null -> {
                    getCourseUrl(courseUrl)
                }
                fileUrl != null -> {
                    getFileUrl(fileUrl)
                }
                else -> {
                    null
                }
            }
        }

        fun getWorkId(workId: String): KnLoadWorkParams {
            return KnLoadWorkParams(
                type = "workId",
                workId = workId
            )
        }

        fun getCourseUrl(courseUrl: String): KnLoadWorkParams {
            return KnLoadWorkParams(
                type = "courseUrl",
                courseUrl = courseUrl
            ).apply {
                setIsCreateWork(true)
            }
        }

        fun getFileUrl(fileUrl: String): KnLoadWorkParams {
            return KnLoadWorkParams(
                type = "fileUrl",
                fileUrl = fileUrl
            )
        }
    }

    override fun toString(): String {
        return "KnLoadWorkParams(type=$type, workId=$workId, courseUrl=$courseUrl, fileUrl=$fileUrl, toolType=$toolType)"
    }

    /**
     * Compares only the fields declared here, leaving out loadMode, isCreateWork and start_time
     * from the base class, so two requests for the same workId made at different times are equal;
     * hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KnLoadWorkParams) return false

        if (type != other.type) return false
        if (workId != other.workId) return false
        if (courseUrl != other.courseUrl) return false
        if (fileUrl != other.fileUrl) return false
        if (toolType != other.toolType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (workId?.hashCode() ?: 0)
        result = 31 * result + (courseUrl?.hashCode() ?: 0)
        result = 31 * result + (fileUrl?.hashCode() ?: 0)
        result = 31 * result + (toolType?.hashCode() ?: 0)
        return result
    }


}
