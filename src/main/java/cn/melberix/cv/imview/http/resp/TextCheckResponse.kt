/*
 * Holds one optional proposed text, which is null when none is given.
 */
package cn.melberix.cv.imview.http.resp

data class TextCheckResponse(
    val proposeText: String? = null
)
