package cn.melberix.cv.imview.http.request

/**
 * Starts the content check of an uploaded video at url.
 */
data class CheckVideoStartRequest(val url: String)
