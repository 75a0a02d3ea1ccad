/*
 * Carries the IM identity, tokens and server time returned by getIMToken, all nullable.
 */
package cn.melberix.cv.imview.http.model

import androidx.annotation.Keep

@Keep
data class IMToken(
    val IMId: String? = null,
    val token: String? = null,
    val imAccessToken: String? = null,
    val serverTime: Long? = null
)
