/*
 * Wraps a numeric result code with optional JSON text: isSuccessful checks the code, and
 * dataFieldSuccess reads a success flag from the text.
 */
package com.melberix.toolssdk.model.dsbridge

import com.google.gson.Gson

/**
 * <p>{
 * code  2000:成功  5000: 失败
 * }
 */
data class NativeCallWebResult(val code: Int, val data: String? = null) {
    companion object {
        const val SUCCESSFUL = 2000
        const val FAILURE = 5000
    }

    val isSuccessful: Boolean
        get() = code == SUCCESSFUL

    data class JustSuccessField constructor(val success: Boolean?)

    /**
     * Yields false when data is null, fails to parse, or has no true success field; for example,
     * {"success":true} gives true.
     */
    val dataFieldSuccess: Boolean
        get() {
            return try {
                data?.let {
                    Gson().fromJson(it, JustSuccessField::class.java).success
                } ?: false
            } catch (e: Exception) {
                false
            }
        }
}
