/*
 * Builds a judge result from a tool call's CppWebReturnResult and pairs it with the submitted
 * code. It returns null when there is no result or the result did not succeed. Otherwise it reads
 * three fields through their text form, and any field that fails to parse becomes false or null
 * instead of throwing.
 */
package com.melberix.lunar.bean.oj

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

data class OJOnlineJudgeResultBean(
    val code: String,
    val isRight: Boolean = false,
    val runTimeMs: Long? = null,
    val runMemoryBytes: Long? = null,
    val resultJson: JSONObject? = null
) {
    companion object {
        fun fromToolsResult(
            code: String,
            result: CppWebReturnResult?
        ): OJOnlineJudgeResultBean? {
            // A null result and a non-success result both end here, so callers get null instead of
            // a failed bean.
            val successResult = result?.takeIf { it.isSuccess() }
            return successResult?.run {
                val resultJson = successOriginData
                val answerPassResultNode: Any? = getJSONObjectField("answer_pass_result")
                val answerPassResult = answerPassResultNode?.toString()?.toIntOrNull()
                // A value counts as right only when its text parses to exactly 1: 1 or "1" passes,
                // while 0, "1.0" or a missing field leaves it false.
                val isRight =
                    answerPassResultNode != null && answerPassResult != null && answerPassResult == 1
                val maxTimeExpandNode: Any? = getJSONObjectField("max_time_expand")
                val maxTimeExpand = maxTimeExpandNode?.toString()?.toLongOrNull()
                val maxMemoryExpandNode: Any? = getJSONObjectField("max_memory_expand")
                val maxMemoryExpand = maxMemoryExpandNode?.toString()?.toLongOrNull()
                OJOnlineJudgeResultBean(
                    code = code,
                    isRight = isRight,
                    runTimeMs = maxTimeExpand,
                    runMemoryBytes = maxMemoryExpand,
                    resultJson = resultJson
                )
            }
        }
    }
}
