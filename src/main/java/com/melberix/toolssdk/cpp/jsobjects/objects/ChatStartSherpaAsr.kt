/*
 * Starts speech recognition for a chat from a JS bridge call. It installs an ASR engine on the
 * shared SherpaAsrManager singleton and initializes it. Then, holding the chat's lock, it starts
 * recognition and answers the handler with a 2000 success reply straight away. The init status is
 * checked only after that reply, so a failed model load reaches the page through the chatError
 * event with code 20001 rather than through the reply. An exception raised before the reply is
 * sent becomes a single 7003 failure reply.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.content.Context

import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrEngine
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrManager
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSILogEvent
import com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.chatStartSherpaAsr(
    context: Context,
    chat: BcmPetChat,
    eventResult: String?,
    scope: CoroutineScope,
    config: AIChatStartConfig,
    handler: CTCompletionHandler<String>
) {
    // Set once the success reply has gone out, so the catch block never completes the handler a
    // second time.
    var replied = false
    try {
        SherpaAsrManager.instance.setEngine(SherpaAsrEngine())
        val status: Boolean = SherpaAsrManager.instance.init(context)

        // isActive here belongs to the receiver scope, not to the scope handed to startRecognize,
        // and the check and the start both run while chatLock is held.
        synchronized(chat.chatLock) {
            //协程已取消则不再继续
            if (!isActive) throw JSIExecuteFail(
                7003,
                "协程任务已取消",
                false,
                if (eventResult != null) {
                    JSILogEvent(
                        eventResult,
                        Pair(false, "协程任务已取消")
                    )
                } else null
            )

            //开始识别
            chat.startRecognize(scope, config)

            //返回值立即返回
            val tag: String = chat.tagChat
            val complete = chat.gson().toJson(IResult(2000, true))
            handler.complete(complete)
            replied = true
            CTLog.dF(
                tag,
                "jsi方法,结果[${chat.nameSpace}.chatStart]执行结果成功: $complete"
            )

            //初始化失败 返回错误信息
            if (!status) {
                chat.postEventMessage(
                    eventName = chat.chatError,
                    jsonData = chat.getErrorData(code = 20001, message = "模型初始化失败")
                )
                // By this point replied is true, so if this exception is caught below it is only
                // printed, and the caller still sees the success reply.
                throw JSIExecuteFail(
                    7003,
                    "模型初始化失败",
                    false,
                    if (eventResult != null) {
                        JSILogEvent(
                            eventResult,
                            Pair(false, "模型初始化失败")
                        )
                    } else null
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Reached for cancellation or for a failure in engine setup, init or startRecognize, and
        // answers with 7003 and success false.
        if (!replied) {
            handler.complete(chat.gson().toJson(IResult(7003, false)))
        }
    }
}
