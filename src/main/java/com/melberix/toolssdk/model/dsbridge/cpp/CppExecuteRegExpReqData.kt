/*
 * Request to run a regular-expression check, where executeVersion defaults to null when omitted.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class CppExecuteRegExpReqData(
        val skip_allow: Boolean,
        val request_type: Int,
        val executeVersion: Int? = null
)
