/*
 * Starts keyword listening. It swaps a keyword-spotting engine into the shared SherpaAsrManager
 * singleton, initializes it, and registers the chat's result forwarding with the init status and
 * handler before that status is checked. On failure it throws to the caller, since nothing here
 * catches. On success it starts listening and replies 2000 success immediately.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.content.Context

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrManager
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaKwsEngine
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSILogEvent

//开始监听关键词
internal suspend fun hearStartKeywords(
    context: Context,
    chat: BcmPetChat,
    handler: CTCompletionHandler<String>,
) {
    SherpaAsrManager.instance.setEngine(SherpaKwsEngine())
    //初始化模型
    val init: Boolean = SherpaAsrManager.instance.init(context)
    //初始化 接收结果并通知web
    chat.initSherpaResultCallWeb(true, init, handler)

    //初始化失败 返回错误信息
    if (!init) {
        // This failure path uses code 2000 and logs a failed keyword-start event.
        throw JSIExecuteFail(
            2000,
            "模型初始化失败",
            false,
            JSILogEvent(
                "ct_sdk_keyword_start_trigger",
                Pair(false, "模型初始化失败")
            )
        )
    }

    //开始关键词监听
    chat.startKeywords()

    //返回值立即返回
    val tag: String = chat.tagKey
    val complete = chat.gson().toJson(IResult(2000, true))
    handler.complete(complete)
    CTLog.dF(tag, "jsi方法,结果[${chat.nameSpace}.hearStart]执行结果成功: $complete")
}
