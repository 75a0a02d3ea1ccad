/*
 * Wraps text content to be checked; content may be null.
 */
package cn.melberix.cv.imview.http.request

data class CheckTextRequest(val content: String?)
