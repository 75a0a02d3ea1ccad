/*
 * Connects a web page's JavaScript calls to on-device speech features: an AI chat turn (listen,
 * send text to a server, play the spoken reply) and keyword listening. Each @JavascriptInterface
 * method takes a method name from the stack for its log lines, parses its argument, records a
 * trace event, and then starts or stops work on the shared SherpaAsrManager singleton.
 * startRecognize applies speaking and idle timing to chat recognition. A final sentence goes
 * through requestText2Voice to AIChatApiManager, and the voice URL it returns is prepared in
 * AiChatAudioPlayer, which plays when the page calls chatPlayAudio. Progress reaches the page as
 * named events from postEventMessage, and chatLock guards swaps of the chat job during start and
 * teardown.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import kotlin.jvm.internal.Ref
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.aichat.AiChatAudioPlayer
import com.melberix.toolssdk.evolving.android.aichat.server.AIChatApiManager
import com.melberix.toolssdk.evolving.android.aichat.server.AIChatServerException
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrManager
import com.melberix.toolssdk.evolving.android.exception.HttpRequestFailureException
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSILogEvent
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig
import com.melberix.toolssdk.model.dsbridge.pet.AIKeywordConfig
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ExtLogFeature2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * AI聊天与关键字监听的JSI抽象基类
 */

abstract class BcmPetChat(val tWebView: IToolsWebView?) : CppBaseJsApi(tWebView) {
    /**
     * Kept in the companion, so the flag is shared by every instance in the process. Only this
     * class can write it: startRecognize sets it, and stopRecognize and onDestroy clear it.
     */
    companion object {
        var chatRunning: Boolean = false
            private set
    }

    /**
     * Idle rules read by startRecognize. It is built with all defaults, so repeated hints, pauses
     * counting as idle and resets on speech are all switched on.
     */
    private val idleConfig = IdleConfig()
    /**
     * Coroutine for the current chat work, either the one launched by chatStart or the server
     * request from requestText2Voice. Each new launch overwrites it under chatLock, and
     * cancelAIChat cancels whichever job is stored.
     */
    private var aiChatJob: Job? = null
    /**
     * Client for the text-to-voice request; this one instance is reused for every request.
     */
    private var apiManger = AIChatApiManager()
    /**
     * Player for the latest server voice reply. It is null until the first successful request, and
     * each later success releases it and replaces it.
     */
    private var aiAudioPlayer: AiChatAudioPlayer? = null
    /**
     * Last config stored by setKeywordConfig. startKeywords reads its idle timeout and uses 30000
     * when this is null.
     */
    private var keywordConfig: AIKeywordConfig? = null

    /**
     * Event names sent to the page by postEventMessage, which also matches on them to choose which
     * trace, if any, to record.
     */
    private val idleHintTimeout = "idleHintTimeout"
    private val idleExitTimeout = "idleExitTimeout"
    private val chatRecordFinish = "chatRecordFinish"
    private val chatAudioReady = "chatAudioReady"
    private val chatCompleted = "chatCompleted"
    /**
     * Internal rather than private, so it can be used from elsewhere in the module.
     */
    internal val chatError = "chatError"

    /**
     * Monitor held while aiChatJob is replaced in chatStart and requestText2Voice, and during
     * teardown in chatEnd and onDestroy, so those steps do not interleave with each other.
     */
    internal val chatLock = Any()


    /**
     * Key under which getErrorData stores the message; postEventMessage reads it back for the
     * chatError trace.
     */
    private val messageKey = "message"

    /**
     * Chat methods log under tagChat and keyword methods under tagKey.
     */
    internal val tagChat = ExtLogFeature2.AI_CAHT
    val tagKey = ExtLogFeature2.KEYWORDS


    /**
     * 结束语音识别
     */
    @JavascriptInterface
    fun chatEnd(msg: Any, handler: CTCompletionHandler<String>) {
        // Same opening as every JSI method here: choose a log tag, find a method name for the
        // logs, then parse the argument.
        val tag = tagChat
        // Walks a fresh stack trace for the first frame that meets all of these: its class name
        // starts with the runtime class's package prefix (for a.b.Foo the prefix is "a.b."), it is
        // not CppBaseJsApi, and it has no "$" (no nested or lambda class). Its method must also
        // not be one of the listed helper names. That frame's method name appears only in log
        // lines, and "unknown" is used when no frame matches.
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        // Uses the argument as-is when it is already a JSONObject, otherwise parses its string
        // form. If parsing throws, the result is replaced with a successful empty JSONObject, so
        // bad input continues as {} instead of failing.
        val fromJson = kotlin.runCatching { (msg as? JSONObject) ?: JSONObject(msg.toString()) }.run {
            if (this.isSuccess) {
                return@run this
            }
            return@run kotlin.runCatching { JSONObject() }      //数据转换失败是直接构建出JSON对象,
        }
        // Everything after parsing runs inside try, so any exception is answered through
        // handleJsiExecuteException instead of leaving the bridge call.
        try {
            val objParam = fromJson.getOrNull()?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            addTraceEventParams("ct_sdk_ai_chat_end", objParam)
            // When no object is present, the handler is completed directly with code 7053 and null
            // data. The method then returns without calling handleJSIResult.
            val jsonN =
                fromJson.getOrNull()
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            // The job cancel, the recognizer stop and the player stop all run under one lock. This
            // keeps a chat launch or server request from storing a new job between these steps.
            synchronized(chatLock) {
                cancelAIChat()
                stopRecognize()
                aiAudioPlayer?.stop()
            }

            // Answers with a body of true through handleJSIResult, logged with the chat tag and
            // the method name found above.
            return handleJSIResult(
                JSIResult.Body(true).let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }


    /**
     * 播放音频
     */
    @JavascriptInterface
    fun chatPlayAudio(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagChat
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        val fromJson = kotlin.runCatching { (msg as? JSONObject) ?: JSONObject(msg.toString()) }.run {
            if (this.isSuccess) {
                return@run this
            }
            return@run kotlin.runCatching { JSONObject() }      //数据转换失败是直接构建出JSON对象,
        }
        try {
            val objParam = fromJson.getOrNull()?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            val jsonN =
                fromJson.getOrNull()
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            // Plays the player prepared by the last successful requestText2Voice. If no reply has
            // been prepared yet, the ?. call skips playback and the page still gets true.
            aiAudioPlayer?.play()
            return handleJSIResult(
                JSIResult.Body(true).let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }

    /**
     * 开始语音识别
     */
    @JavascriptInterface
    fun chatStart(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagChat
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        // Unlike chatEnd, the argument is taken as a String, or as a JSONObject's text, and mapped
        // by Gson to AIChatStartConfig. Any other argument type or a Gson failure gives null,
        // which leads to the 7053 reply, because there is no empty-object fallback here.
        val fromJson = kotlin.runCatching {
            if (msg is String) msg else (msg as JSONObject).toString()
        }.mapCatching { json ->
            gson().fromJson(json, com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig::class.java)
        }.getOrNull()
        try {
            val objParam = fromJson?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            addTraceEventParams("ct_sdk_ai_chat_start_trigger", objParam)
            val jsonN =
                fromJson
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            // Both the view's context and its lifecycle scope are required. If either is missing,
            // a JSIExecuteFail with code 7003 is thrown; it carries a recognize-result log event
            // marked false and is handled by the catch below.
            val context = tWebView?.viewContext
            val coroutine = tWebView?.lifecycleCoroutineScope
            if (context == null || coroutine == null) {
                throw JSIExecuteFail(7003, "context或coroutine为空", false,
                    JSILogEvent("ct_sdk_ai_chat_recognize_result", false to "context或coroutine为空"))
            }
            // Running recognition and the previous chat job are stopped first, and the new job is
            // stored in aiChatJob inside the same lock, so chatEnd or a later chatStart can cancel
            // it.
            synchronized(chatLock) {
                stopRecognize()
                cancelAIChat()
                aiChatJob = coroutine.launch {
                    chatStartSherpaAsr(
                        context,
                        this@BcmPetChat,
                        "ct_sdk_ai_chat_recognize_result",   //addTraceEvent
                        coroutine,
                        jsonN,
                        handler,
                    )
                }
            }
            // Passes IgnoreReturn instead of a body. The handler has already been handed to
            // chatStartSherpaAsr in the launched coroutine, together with the scope and the trace
            // event name.
            return handleJSIResult(
                JSIResult.IgnoreReturn.let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }

    /**
     * 开始监听关键字
     */
    @JavascriptInterface
    fun hearStart(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagKey
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        // Same JSONObject parse, with the empty-object fallback, as chatEnd.
        val fromJson = kotlin.runCatching { (msg as? JSONObject) ?: JSONObject(msg.toString()) }.run {
            if (this.isSuccess) {
                return@run this
            }
            return@run kotlin.runCatching { JSONObject() }      //数据转换失败是直接构建出JSON对象,
        }
        try {
            val objParam = fromJson.getOrNull()?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            addTraceEventParams("ct_sdk_keyword_start_trigger", objParam)
            val jsonN =
                fromJson.getOrNull()
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            val context = tWebView?.viewContext
            val coroutine = tWebView?.lifecycleCoroutineScope
            // A missing context or scope throws JSIExecuteFail with code 2000 here, unlike the
            // 7003 used by the chat methods.
            if (context == null || coroutine == null) {
                throw JSIExecuteFail(2000, "context为空", false,
                    JSILogEvent("ct_sdk_keyword_start_trigger", false to "context为空"))
            }
            // Keyword recognition is stopped before the new listener is launched. The launched job
            // is not kept in aiChatJob, so cancelAIChat does not touch it; it ends through
            // stopKeywords or when its scope is cancelled.
            synchronized(chatLock) {
                stopKeywords()
                coroutine.launch {
                    hearStartKeywords(
                        context,
                        this@BcmPetChat,
                        handler
                    )
                }
            }
            return handleJSIResult(
                JSIResult.IgnoreReturn.let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }

    /**
     * 停止监听关键字
     */
    @JavascriptInterface
    fun hearStop(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagKey
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        val fromJson = kotlin.runCatching { (msg as? JSONObject) ?: JSONObject(msg.toString()) }.run {
            if (this.isSuccess) {
                return@run this
            }
            return@run kotlin.runCatching { JSONObject() }      //数据转换失败是直接构建出JSON对象,
        }
        try {
            val objParam = fromJson.getOrNull()?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            addTraceEventParams("ct_sdk_keyword_end", objParam)
            val jsonN =
                fromJson.getOrNull()
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            // Only keyword recognition is stopped; chatRunning and aiChatJob are left unchanged.
            // The call still goes to the same SherpaAsrManager singleton that chat recognition
            // uses.
            stopKeywords()
            return handleJSIResult(
                JSIResult.Body(true).let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }

    /**
     * 设置关键字配置
     */
    @JavascriptInterface
    fun setKeywordConfig(msg: Any, handler: CTCompletionHandler<String>) {
        val tag = tagKey
        val position =
            Throwable().stackTrace.firstOrNull {
                it.className.startsWith(this.javaClass.name.substringBefore(this.javaClass.simpleName))
                        && it.className !=
                        CppBaseJsApi::class.java.name && !it.className.contains("$") && it.methodName != "getMethodName"
                        && it.methodName != "jiHandle" && it.methodName != "jiHandleAsync" && it.methodName != "parseParams"
                        && it.methodName != "invokeSuspend" && it.methodName != "jsiAsyncSuccess"
                        && it.methodName != "jsiSuccess" && it.methodName != "jsiIgnore"
            }?.methodName ?: "unknown"
        // Parsed with Gson into AIKeywordConfig the same way chatStart parses its config. Wrong
        // argument types or bad JSON lead to the 7053 reply.
        val fromJson = kotlin.runCatching {
            if (msg is String) msg else (msg as JSONObject).toString()
        }.mapCatching { json ->
            gson().fromJson(json, com.melberix.toolssdk.model.dsbridge.pet.AIKeywordConfig::class.java)
        }.getOrNull()
        try {
            val objParam = fromJson?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[$nameSpace.$position]方法,参数:$objParam")
            addTraceEventParams("ct_sdk_keyword_config_trigger", objParam)
            val jsonN =
                fromJson
                    ?: run {
                        handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                        CTLog.dF(tag, "jsi方法,结果[$nameSpace.$position]执行失败,json解析失败")
                        return
                    }
            // Stored before the context check. startKeywords therefore uses the new idle timeout
            // even when the prewarm below cannot be launched and the call ends in error 7003.
            keywordConfig = jsonN
            val context = tWebView?.viewContext
            val coroutine = tWebView?.lifecycleCoroutineScope
            if (context == null || coroutine == null) {
                throw JSIExecuteFail(7003, "context或coroutine为空", false,
                    JSILogEvent("ct_sdk_keyword_config_trigger", false to "context或coroutine为空"))
            }
            // The prewarm gets the handler, and this method's own result is IgnoreReturn.
            coroutine.launch {
                setKeywordConfigPrewarm(
                    jsonN,
                    context,
                    handler
                )
            }
            return handleJSIResult(
                JSIResult.IgnoreReturn.let(kotlin.Result.Companion::success),
                handler,
                tag,
                position
            )
        } catch (e: Exception) {
            handleJsiExecuteException(handler, position, tag, e)
        }
    }

    /**
     * Completes the handler with an IResult serialized as JSON. When isInit is true the code is
     * 2000 and the data is true. Otherwise the data is false, and the code is 2000 if needVoice is
     * true or 7000 if not; for example, needVoice=false and isInit=false sends code 7000 with
     * false. Each call completes the handler once and logs the outcome.
     */
    fun initSherpaResultCallWeb(
        needVoice: Boolean,
        isInit: Boolean,
        handler: CTCompletionHandler<String>
    ) {
        if (isInit) {
            IResult<Any>(
                2000,
                true
            ).also { ExtLog.dAIChat("原生通知web语音识别初始化成功:$it") }
                .run { gson().toJson(this) }
                .also { handler.complete(it) }
        } else {
            IResult<Any>(
                if (needVoice) 2000 else 7000, false
            ).run { gson().toJson(this) }
                .also {
                    handler.complete(it)
                    ExtLog.dAIChat("原生通知web语音识别初始化失败")
                }
        }
    }

    /**
     * Starts chat recognition on the shared recognizer and marks chatRunning true. An activity
     * callback tracks speaking and idle time, and a result callback ends the turn on a final
     * sentence.
     */
    fun startRecognize(coroutine: CoroutineScope, chatJson: AIChatStartConfig) {
        chatRunning = true
        // idleExitTimeout is treated as seconds with a default of 60, so asrTimeoutMs defaults to
        // 60000. This one limit caps both a single stretch of continuous speech and the idle time
        // before exit.
        val asrTimeoutMs = (chatJson.idleExitTimeout?.toLong() ?: 60L) * 1000L
        // The silence length is fixed at 1200, while the volume threshold comes from the page's
        // micVolumeThreshold.
        SherpaAsrManager.instance.changeConfig(
            voiceDb = chatJson.micVolumeThreshold,
            silenceMs = 1200f
        )
        // Hint interval in milliseconds: idleHintTimeout seconds, default 10, so 10000.
        val idleTimeMs = (chatJson.idleHintTimeout?.toLong() ?: 10L) * 1000L
        // These locals are captured by the callback and last for the whole session.
        // repeatHintCount scales the next hint threshold, the two flags stop the exit and the
        // single hint from firing twice, and the timestamps mark the start of idle time and of the
        // current speech stretch.
        var repeatHintCount = 1
        var postIdleHintTimeout = false
        var postIdleExitTimeout = false
        var lastIdleTime = System.currentTimeMillis()
        var lastSpeakingTime = 0L

        SherpaAsrManager.instance.updateAudioEffects(true, true)
        SherpaAsrManager.instance.startRecognition({ isActive, visualActivityTime, _ ->
            if (isActive) {
                // With resetIdleOnSpeech, any speech restarts the idle clock and clears the hint
                // and exit state, so hints start again from the first interval.
                if (idleConfig.resetIdleOnSpeech) {
                    lastIdleTime = System.currentTimeMillis()
                    repeatHintCount = 1
                    postIdleHintTimeout = false
                    postIdleExitTimeout = false
                }
                // Marks the start of the current unbroken stretch of speech. It is set only on the
                // first active callback after a silent one.
                if (lastSpeakingTime == 0L) {
                    lastSpeakingTime = System.currentTimeMillis()
                }

                // Speech lasting longer than asrTimeoutMs (over 60 s with defaults) forces the
                // current sentence to end and then stops recognition.
                if (System.currentTimeMillis() - lastSpeakingTime > asrTimeoutMs) {
                    ExtLog.dAIChat("原生通知前端持续说话${asrTimeoutMs / 1000}秒到达上限，结束识别")
                    SherpaAsrManager.instance.forceSentenceEnd()
                    stopRecognize()
                }
            } else {
                // With pauseCountsAsIdle, idle time is measured from lastIdleTime here, which
                // includes time spent paused for a hint. Otherwise the recognizer's own
                // visualActivityTime is used.
                val idleSinceLastSpeaking = if (idleConfig.pauseCountsAsIdle) {
                    System.currentTimeMillis() - lastIdleTime
                } else {
                    visualActivityTime
                }

                // Exit is checked first and fires only once. When idle time passes asrTimeoutMs,
                // the page gets idleExitTimeout and recognition stops.
                if (!postIdleExitTimeout && idleSinceLastSpeaking > asrTimeoutMs) {
                    ExtLog.dAIChat("原生通知前端${idleSinceLastSpeaking / 1000}秒没说话(含暂停)，结束识别")
                    postIdleExitTimeout = true
                    postEventMessage(idleExitTimeout, null)
                    stopRecognize()
                } else if (idleConfig.repeatHint) {
                    // Repeated hints fire at each multiple of idleTimeMs that is below
                    // asrTimeoutMs. With defaults of 10000 and 60000 they come after 10, 20, 30,
                    // 40 and 50 s of idle; 60000 is not below the limit, so exit takes over there.
                    // Each hint increments repeatHintCount, notifies the page, pauses recognition
                    // and launches resumeRecognitionAfterDelay.
                    val hintThreshold = idleTimeMs * repeatHintCount
                    if (hintThreshold < asrTimeoutMs && idleSinceLastSpeaking > hintThreshold) {
                        ExtLog.dAIChat("原生通知前端${idleSinceLastSpeaking / 1000}秒没说话(含暂停)")
                        repeatHintCount += 1
                        postEventMessage(idleHintTimeout, null)
                        SherpaAsrManager.instance.pauseRecognition()
                        coroutine.launch {
                            resumeRecognitionAfterDelay(chatJson)
                        }
                    }
                } else if (!postIdleHintTimeout && idleSinceLastSpeaking > idleTimeMs) {
                    // Without repeatHint, one hint is sent once idle time passes idleTimeMs.
                    // postIdleHintTimeout blocks further hints until speech resets it, and
                    // resumption goes through resumeRecognitionAfterDelayAlt.
                    ExtLog.dAIChat("原生通知前端${idleSinceLastSpeaking / 1000}秒没说话(含暂停)")
                    postIdleHintTimeout = true
                    postEventMessage(idleHintTimeout, null)
                    SherpaAsrManager.instance.pauseRecognition()
                    coroutine.launch {
                        resumeRecognitionAfterDelayAlt(chatJson)
                    }
                }
            }

            // Any silent callback ends the speech stretch, so the continuous-speech limit counts
            // again from the next start of speech.
            if (!isActive) {
                lastSpeakingTime = 0L
            }
        }, { result, isVad ->
            if (isVad) {
                // Only results flagged as VAD sentence ends are acted on. Recognition stops, the
                // page gets chatRecordFinish with the text (which is also traced), and the text
                // goes to the server.
                ExtLog.dAIChat("最终识别结果:$result")
                stopRecognize()
                ExtLog.dAIChat("原生通知前端说话完毕")
                postEventMessage(
                    chatRecordFinish,
                    null,
                    recognizeResult = result
                )
                requestText2Voice(result, chatJson)
            }
        })
    }

    /**
     * Sends the recognized text and chat config, plus user data from toolsManager, to
     * AIChatApiManager and turns the outcome into page events. The request coroutine replaces
     * aiChatJob under chatLock so chatEnd can cancel it. If the view or its scope is null, no
     * request starts and aiChatJob becomes null.
     */
    private fun requestText2Voice(result: String, chatJson: AIChatStartConfig) {
        synchronized(chatLock) {
            aiChatJob = tWebView?.lifecycleCoroutineScope?.launch {
                apiManger.request(
                    result,
                    chatJson,
                    tWebView.toolsManager?.getUserData()
                )
                    .onSuccess { successResult ->
                        ExtLog.dAIChat("文本转语音成功:$successResult")
                        addTraceEventSuccess("ct_sdk_ai_chat_server_result", mapOf("params" to successResult))
                        // The previous player is released before a new one is made, so
                        // chatPlayAudio always reaches the newest reply.
                        aiAudioPlayer?.release()
                        aiAudioPlayer = com.melberix.toolssdk.evolving.android.aichat.AiChatAudioPlayer().apply {
                            // On prepare, the page gets chatAudioReady with the server result as
                            // JSON under "data", after which it can call chatPlayAudio.
                            onPreparedListener = {
                                ExtLog.dAIChat("原生通知前端语音合成成功")
                                postEventMessage(chatAudioReady, mapOf("data" to gson().toJson(successResult.serverResult)))
                            }
                            onCompletionListener = {
                                ExtLog.dAIChat("原生通知前端语音播放完毕")
                                postEventMessage(chatCompleted, null)
                            }
                            // Playback errors are traced and sent to the page as chatError with
                            // code 20002.
                            onErrorListener = { messageError ->
                                addTraceEventFail("ct_sdk_ai_chat_audio_result", messageError, null)
                                ExtLog.dAIChat("音频播放异常,messageError:$messageError")
                                postEventMessage(
                                    chatError,
                                    getErrorData(
                                        20002,
                                        "音频播放错误:$messageError"
                                    )
                                )
                            }
                        }
                        // A missing voiceUrl sends chatError 20002 instead of preparing the new
                        // player.
                        successResult.serverResult.voiceUrl
                            ?.let { it1 -> aiAudioPlayer?.prepareUrl(it1) }
                            ?: postEventMessage(
                                chatError,
                                getErrorData(20002, "语音播放失败")
                            )
                    }
                    .onFailure {
                        ExtLog.dAIChat("原生通知前端语音合成失败:$it")
                        // Failures map to chatError codes. HTTP failures use errorWrapCode and
                        // server errors use their own code, both falling back to 40001; any other
                        // exception gets 40001 with its message appended.
                        when (it) {
                            is HttpRequestFailureException -> {
                                postEventMessage(
                                    chatError,
                                    getErrorData(
                                        it.errorWrapCode ?: 40001,
                                        it.reason
                                    )
                                )
                            }

                            is AIChatServerException -> {
                                postEventMessage(
                                    chatError,
                                    getErrorData(
                                        it.code ?: 40001,
                                        it.errorMessage ?: "语音合成失败"
                                    )
                                )
                            }

                            else -> {
                                postEventMessage(
                                    chatError,
                                    getErrorData(40001, "网络请求失败:${it.message}")
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * 给web发送AI聊天事件,并按事件名记录埋点
     */
    internal fun postEventMessage(
        eventName: String,
        jsonData: Map<String, Any>?,
        recognizeResult: String? = null,
    ) {
        // Sends the event to the page with no-op callbacks, then records a trace chosen by event
        // name. chatRecordFinish is a success carrying the recognized text, chatError is a failure
        // carrying the map's message entry (or an empty string), and chatCompleted is a success.
        // idleExitTimeout and other names record nothing here.
        ExtLog.dAIChat("给web发送事件:$eventName")
        tWebView?.toolsManager?.aiChatEvent(eventName, jsonData, {}, { _, _ -> })
        when (eventName) {
            idleExitTimeout -> Unit//空闲超时
            chatRecordFinish -> addTraceEventSuccess("ct_sdk_ai_chat_recognize_result", mapOf("recognize_content" to recognizeResult))
            chatError -> addTraceEventFail("ct_sdk_ai_chat_server_result", jsonData?.get(messageKey) as? String ?: "", null)
            chatCompleted -> addTraceEventSuccess("ct_sdk_ai_chat_audio_result", null)
            else -> Unit
        }
    }

    /**
     * Builds the chatError payload; for example, getErrorData(20002, "x") gives {code=20002,
     * message=x}. The message key is what postEventMessage reads for its trace.
     */
    internal fun getErrorData(code: Int, message: String) = mapOf(
        "code" to code,
        messageKey to message
    )

    /**
     * Stops the shared recognizer and clears chatRunning. stopKeywords makes the same
     * stopRecognition call.
     */
    fun stopRecognize() {
        SherpaAsrManager.instance.stopRecognition()
        chatRunning = false
    }

    /**
     * Cancels whatever job aiChatJob holds. The field is not cleared, and cancelling an already
     * finished coroutine job has no effect.
     */
    fun cancelAIChat() {
        ExtLog.dAIChat("取消语音识别job")
        aiChatJob?.cancel()
    }

    /**
     * Starts keyword listening on the shared recognizer. KeywordsIdleHandler gets a mutable long
     * holding the start time and an idle limit in milliseconds (keywordConfig's
     * keywordIdleHintTimeout, or 30000). Each non-empty result is traced and sent to the page as
     * onHearKeyword, with the text under "keyword".
     */
    fun startKeywords() {
        val keywordIdleMilis = keywordConfig?.keywordIdleHintTimeout ?: 30 * 1000f
        val idleMaxMilis = keywordIdleMilis.toLong()
        var lastSpeakingTime = System.currentTimeMillis()

        SherpaAsrManager.instance.updateAudioEffects(false, true)
        SherpaAsrManager.instance.startRecognition(KeywordsIdleHandler(Ref.LongRef().apply { element = lastSpeakingTime }, idleMaxMilis, this@BcmPetChat), { result, _ ->
            ExtLog.dKeywords("关键字结果:$result")
            if (result.isNotEmpty()) {
                ExtLog.dKeywords("给web发送关键字: $result")
                addTraceEvent("ct_sdk_keyword_recognize_content", mapOf("recognize_content" to result))
                postKeywordsMessage("onHearKeyword", mapOf("keyword" to result))
            }
        })
    }

    /**
     * Keyword events go through toolsManager.keywordsEvent, a separate channel from chat events,
     * with no-op callbacks.
     */
    fun postKeywordsMessage(eventName: String, jsonData: Map<String, Any>?) {
        tWebView?.toolsManager?.keywordsEvent(eventName, jsonData, {}, { _, _ -> })
    }

    /**
     * Stops the shared recognizer without changing chatRunning, unlike stopRecognize.
     */
    private fun stopKeywords() {
        ExtLog.dKeywords("停止关键字识别")
        SherpaAsrManager.instance.stopRecognition()
    }

    /**
     * Called when the render process is gone. It stops chat recognition, cancels the chat job and
     * stops keyword listening, and it is open so subclasses can extend it.
     */
    internal open fun renderGoneClear() {
        ExtLog.dAIChat("渲染进程崩溃,执行清除")
        stopRecognize()
        cancelAIChat()
        stopKeywords()
    }

    /**
     * Runs the base cleanup first. Then, under chatLock, it cancels the chat job, destroys the
     * shared recognizer, clears chatRunning and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        synchronized(chatLock) {
            cancelAIChat()
            SherpaAsrManager.instance.destroy()
            chatRunning = false
            aiAudioPlayer?.release()
        }
    }

    /**
     * Switches for startRecognize's idle logic. repeatHint chooses repeated hints over a single
     * hint, pauseCountsAsIdle chooses the local idle clock over the recognizer's activity time,
     * and resetIdleOnSpeech restarts idle tracking whenever speech is heard.
     */
    data class IdleConfig(
        val repeatHint: Boolean = true,
        val pauseCountsAsIdle: Boolean = true,
        val resetIdleOnSpeech: Boolean = true,
        private val maxSpeakingTimeout: Long? = null
    )
}
