/*
 * Applies a keyword configuration for the pet chat, then warms up the speech engines. Keyword
 * text, when present, replaces the keywords file, and the web is answered before any warm-up, so
 * it does not wait for the engines. A write failure leaves the function as JSIExecuteFail and
 * skips warm-up. Warm-up runs ASR and then KWS, each guarded on its own so one failing does not
 * stop the other, and the results are only logged.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.content.Context

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrEngine
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrManager
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaKwsEngine
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSILogEvent
import com.melberix.toolssdk.model.dsbridge.pet.AIKeywordConfig
import com.melberix.toolssdk.utils.ExtLog

import java.io.File

/**
 * 设置关键字配置 + 预热
 *
 * 流程：
 *   1. 写入关键字文件到 filesDir/sherpa_kws_model，成功后回调 { code: 2000, data: true }，失败抛出 JSIExecuteFail(7003)
 *   2. 依次预热 ASR 和 KWS 引擎
 */
internal suspend fun BcmPetChat.setKeywordConfigPrewarm(
    option: AIKeywordConfig,
    context: Context,
    completionHandler: CTCompletionHandler<String>
) {
    // 如果提供了关键字文件内容，写入到 filesDir 并回调结果
    option.keywordFileContent?.let { content ->
        try {
            // The result of mkdirs is ignored; if the directory cannot exist, writeText throws and
            // the catch below reports code 7003.
            val sherpaKwsModelDir = File(context.filesDir, "sherpa_kws_model")
            sherpaKwsModelDir.mkdirs()
            val keywordFile = File(sherpaKwsModelDir, "keywords.txt")
            // Overwrites the whole file on each call.
            keywordFile.writeText(content)
            ExtLog.dKeywords("关键字文件已更新")

            val result = IResult<Boolean>(2000, true)
            val ret = gson().toJson(result)
            completionHandler.complete(ret)
            CTLog.dF(tagKey, "jsi方法,结果[${getNameSpace()}.setKeywordConfig]执行结果成功: $ret")

            // 上报成功
            addTraceEventSuccess("ct_sdk_keyword_config_result", null)
        } catch (e: Exception) {
            // Anything thrown in the try lands here, including errors from completion or tracing,
            // and is rethrown with the write-failure message.
            val errorMsg = "写入关键字文件失败: ${e.message}"
            ExtLog.dKeywords(errorMsg)
            throw JSIExecuteFail(7003, errorMsg, false, JSILogEvent(
                "ct_sdk_keyword_config_result", Pair(false, errorMsg)
            ))
        }
    }

    // 依次预热 ASR 和 KWS 引擎，等待结果
    var kwsSuccess = false
    var asrSuccess = false
    try {
        val asrManager = SherpaAsrManager.instance
        asrSuccess = asrManager.prewarm(context, SherpaAsrEngine())  // 预热 ASR
    } catch (e: Exception) {
        ExtLog.dAIChat("setKeywordConfig 预热 ASR 异常:${e.message}")
    }
    try {
        val asrManager = SherpaAsrManager.instance
        kwsSuccess = asrManager.prewarm(context, SherpaKwsEngine())  // 预热 KWS 引擎
    } catch (e: Exception) {
        ExtLog.dAIChat("setKeywordConfig 预热 KWS 异常:${e.message}")
    }
    ExtLog.dAIChat("setKeywordConfig 预热完成, ASR=$asrSuccess, KWS=$kwsSuccess")
}
