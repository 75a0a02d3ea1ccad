/*
 * Response to a regular-expression check, carrying a code snapshot, per-item results, and overall
 * match, emptiness and error flags.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class CppExecuteRegExpRspData(

        val isFileEmpty: Boolean?,
        val codeSnapshot: String?,
        val regExpResultList: Array<CppExecuteRegExpResultItem>?,
        val totalMatchResult: Boolean?,
        val totalMatchResultText: String?,
        val matchResult: String?,
        val skip_allow: Boolean?,
        val request_type: Int?,
        val isEmptyRegExp: Boolean?,
        val isMatchError: Boolean?,
        val matchErrorText: String?
)
