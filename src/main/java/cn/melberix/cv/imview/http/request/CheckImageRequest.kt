/*
 * Carries an image URL and its encoding format for a check request.
 */
package cn.melberix.cv.imview.http.request

data class CheckImageRequest(
    val url: String,
    /** 图片编码格式 */
    val imageFormat: String)
