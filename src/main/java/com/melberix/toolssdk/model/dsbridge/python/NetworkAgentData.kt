/*
 * Describes a network request by URL, method, headers and body, with @Keep holding the class back
 * from shrinking.
 */
package com.melberix.toolssdk.model.dsbridge.python

import androidx.annotation.Keep

@Keep
data class NetworkAgentData(
    val url: String?,
    val method: String?,
    val headers: Map<String, String>?,
    val body: String?
) {
    fun avaliable(): Boolean {
        return url.isNullOrEmpty().not()
    }

    /**
     * A null method falls back to GET.
     */
    fun getSafeMethod(): String {
        return method ?: "GET"
    }
}
