/*
 * Carries a network result's status, body and message; isSuccess accepts 200 through 299
 * inclusive, so the 600 from getFailResult never counts as success.
 */
package com.melberix.toolssdk.model.dsbridge.python

import androidx.annotation.Keep

@Keep
data class NetworkAgentResult(val status: Int, val body: String?, var message: String? = null) {
    companion object {
        fun getFailResult(message: String?) = NetworkAgentResult(600, message)
    }

    fun isSuccess() = status in 200..299
}
