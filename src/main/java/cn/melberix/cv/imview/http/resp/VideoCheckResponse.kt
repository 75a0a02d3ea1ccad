/*
 * Reports a video check as a status code plus an optional pass result.
 */
package cn.melberix.cv.imview.http.resp

data class VideoCheckResponse(
    val status: Int = 0,
    val pass: Boolean? = null
) {
    /**
     * These are the values of status, so the default 0 reads as STATUS_UNCHECK.
     */
    companion object {
        const val STATUS_UNCHECK = 0
        const val STATUS_CHECK_DONE = 1
        const val STATUS_CHECK_ING = 2
        const val STATUS_CHECK_FAILED = 3
    }
}
