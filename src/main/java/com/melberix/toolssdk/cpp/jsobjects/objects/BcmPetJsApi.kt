/*
 * Bridges a web page's full-screen emoji requests to the shared VideoPlayerController and reports
 * each request's outcome back to JavaScript. The show method registers the caller's completion
 * handler under the emoji id, together with a blocking flag and a 10-second timeout. It then
 * queues the video, plays it at once, or starts the player. Player callbacks installed by
 * setupCallback decide when each stored handler is answered, through completeHandler, based on the
 * id's blocking flag and play mode. setEmotionConfig should run before show so that the default
 * video and placeholder are in place when the player starts.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.exception.JSIExecuteFail
import com.melberix.toolssdk.evolving.android.fullemoji.video.VideoItem
import com.melberix.toolssdk.evolving.android.fullemoji.video.VideoPlayState
import com.melberix.toolssdk.evolving.android.fullemoji.video.VideoPlayerCallback
import com.melberix.toolssdk.evolving.android.fullemoji.video.VideoPlayerController
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.JSILogEvent
import com.melberix.toolssdk.model.dsbridge.JSIResult
import com.melberix.toolssdk.model.dsbridge.pet.FullEmojiConfigData
import com.melberix.toolssdk.model.dsbridge.pet.FullEmojiItemData
import com.melberix.toolssdk.model.dsbridge.pet.LoadFullEmojiAssets
import com.melberix.toolssdk.model.dsbridge.pet.ShowFullEmojiData
import com.melberix.toolssdk.model.dsbridge.pet.ShowFullEmojiResult
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ExtLogFeature2
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * JS API under the bcmpet namespace, extending BcmPetChat so the player's manual-close callback
 * can also stop the chat and speech recognition it holds.
 */
class BcmPetJsApi(val toolsWebView: IToolsWebView?) : BcmPetChat(toolsWebView) {

    private val tag = ExtLogFeature2.FULL_EMOJI
    /**
     * Deferred work runs on the main looper: handler completions and timeout runnables are posted
     * here, so they are serialized with UI callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 按表情 id 记录待回调的请求、阻塞标记与超时任务
    private val pendingHandlers = ConcurrentHashMap<String, CTCompletionHandler<String>>()
    /**
     * Block flag per pending id, read by the start and complete callbacks; when an id is missing
     * the callbacks treat it as blocking (true).
     */
    private val blockingMap = ConcurrentHashMap<String, Boolean>()
    /**
     * One timeout runnable per pending id, kept so the same instance can be removed from
     * mainHandler when the request starts, completes or is rescheduled.
     */
    private val requestTimeoutMap = ConcurrentHashMap<String, Runnable>()

    // 添加表情播放器状态标记，用于判断首次
    private var isPlayerShowing = false
    /**
     * Holds the most recent defaultEmotion from setEmotionConfig; it is null until that call
     * succeeds or when the web sends no default.
     */
    private var defaultEmotionConfig: FullEmojiItemData? = null

    // 视频播放器控制器
    val videoController: VideoPlayerController
        get() = VideoPlayerController.getInstance()

    // ==================== JSI 接口 ====================

    /**
     * 设置表情配置
     */
    @JavascriptInterface
    fun setEmotionConfig(msg: Any, handler: CTCompletionHandler<String>) {
        // 从调用栈中找出当前 jsi 方法名
        val packagePrefix = javaClass.name.substringBefore(javaClass.simpleName)
        // Throwable is created in this method body, so the top frame is normally this method. The
        // filter skips inner or lambda classes (names with '$'), the base class and known helper
        // names, so the logged name usually comes out as setEmotionConfig.
        val callerElement = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packagePrefix) &&
                    className != CppBaseJsApi::class.java.name &&
                    !className.contains("$") &&
                    name != "getMethodName" &&
                    name != "jiHandle" &&
                    name != "jiHandleAsync" &&
                    name != "parseParams" &&
                    name != "invokeSuspend" &&
                    name != "jsiAsyncSuccess" &&
                    name != "jsiSuccess" &&
                    name != "jsiIgnore"
        }
        // The name is used only for logs and result handling, so a failed lookup falls back to
        // "unknown" instead of stopping the call.
        val methodName = callerElement?.methodName ?: "unknown"
        try {
            // A String payload is used as is; anything else is cast to JSONObject. Any parse or
            // cast failure becomes null through runCatching, not an exception.
            val jsonParam: FullEmojiConfigData? = runCatching {
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                gson().fromJson(json, FullEmojiConfigData::class.java)
            }.getOrNull()
            val params = jsonParam?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.${methodName}]方法,参数:${params}")
            addTraceEventParams("ct_sdk_full_emoji_config", params)
            if (jsonParam == null) {
                // Parse failure is answered directly with code 7053 and a null body, and the
                // method returns before any controller state changes.
                handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.${methodName}]执行失败,json解析失败")
                return
            }
            // 保存默认表情配置
            defaultEmotionConfig = jsonParam.defaultEmotion
            // 设置默认视频到控制器
            jsonParam.defaultEmotion?.url?.let { url ->
                if (url.isNotEmpty()) {
                    // A default video is installed only for a non-empty url. It is muted unless
                    // the web sends muted=false.
                    val defaultVideoItem = VideoItem.fromUrl(
                        url = url,
                        tag = jsonParam.defaultEmotion?.name,
                        mute = jsonParam.muted ?: true, // 使用 JSI 参数，缺省时静音
                    )
                    videoController.setDefaultVideo(defaultVideoItem)
                    ExtLog.dFullEmoji("设置默认表情视频: url=$url, name=${jsonParam.defaultEmotion?.name}")
                }
            }
            // 设置占位图（如果提供了）
            videoController.setPlaceholderImg(jsonParam.placeholderImg)
            // Only the placeholder length is logged, not its content; setPlaceholderImg above is
            // called even with null.
            if (jsonParam.placeholderImg != null) {
                ExtLog.dFullEmoji("设置表情占位图: length=${jsonParam.placeholderImg!!.length}")
            }
            // Answers true once the default video and placeholder have been applied; exceptions go
            // to handleJsiExecuteException.
            handleJSIResult(Result.success(JSIResult.Body(true)), handler, tag, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    /**
     * 显示全屏表情
     */
    @JavascriptInterface
    fun show(msg: Any, handler: CTCompletionHandler<String>) {
        // 从调用栈中找出当前 jsi 方法名
        val packagePrefix = javaClass.name.substringBefore(javaClass.simpleName)
        val callerElement = Throwable().stackTrace.firstOrNull { element ->
            val className = element.className
            val name = element.methodName
            className.startsWith(packagePrefix) &&
                    className != CppBaseJsApi::class.java.name &&
                    !className.contains("$") &&
                    name != "getMethodName" &&
                    name != "jiHandle" &&
                    name != "jiHandleAsync" &&
                    name != "parseParams" &&
                    name != "invokeSuspend" &&
                    name != "jsiAsyncSuccess" &&
                    name != "jsiSuccess" &&
                    name != "jsiIgnore"
        }
        val methodName = callerElement?.methodName ?: "unknown"
        try {
            val jsonParam: ShowFullEmojiData? = runCatching {
                val json = if (msg is String) msg else (msg as JSONObject).toString()
                gson().fromJson(json, ShowFullEmojiData::class.java)
            }.getOrNull()
            val params = jsonParam?.toString() ?: ""
            CTLog.dF(tag, "jsi方法,调用[${getNameSpace()}.${methodName}]方法,参数:${params}")
            addTraceEventParams("ct_sdk_full_emoji_show_trigger", params)
            if (jsonParam == null) {
                handler.complete(gson().toJson(IResult<Any?>(7053, null)))
                CTLog.dF(tag, "jsi方法,结果[${getNameSpace()}.${methodName}]执行失败,json解析失败")
                return
            }
            val url = jsonParam.url
            val id = jsonParam.id
            // A missing block flag means blocking, so the answer waits for playback to finish
            // unless playMode says otherwise.
            val isBlock = jsonParam.block ?: true
            // Empty id or url fails with 7050 before anything is registered, so no handler or
            // timeout is left behind; the fail body uses "empty" when id is null.
            if (id.isNullOrEmpty() || url.isNullOrEmpty()) {
                throw JSIExecuteFail(
                    cmtStatusCode = 7050,
                    errorMessage = "web给的参数异常",
                    jsiBody = ShowFullEmojiResult.getFail(id ?: "empty"),
                    logEvent = JSILogEvent(
                        event = "ct_sdk_full_emoji_show_trigger",
                        success = false to "web给的参数异常"
                    )
                )
            }
            // 创建 VideoItem
            val videoItem = VideoItem.fromUrl(
                url = url,
                tag = jsonParam.name,
                id = id,
                mute = jsonParam.mute ?: false, // 使用 JSI 参数，缺省时不静音
                loop = jsonParam.loopDefault ?: true, // 使用 JSI 参数，缺省时循环
                block = isBlock,
                playMode = if (jsonParam.asyncWaitPlaybackEndCallBack == true) 1 else 0, // true=异步回调
            )
            // 使用 toolsWebView 的 context
            val context = toolsWebView?.getViewContext() ?: throw JSIExecuteFail(
                cmtStatusCode = 7003,
                errorMessage = "context为空,无法执行",
                jsiBody = ShowFullEmojiResult.getFail(id),
                logEvent = JSILogEvent(
                    event = "ct_sdk_full_emoji_show_trigger",
                    success = false to "context为空,无法执行"
                )
            )
            // Registration must happen before playback starts, because the start, complete and
            // error callbacks look the handler and flag up by this id. A repeated id replaces the
            // earlier entries.
            pendingHandlers[id] = handler
            blockingMap[id] = isBlock
            // Arms a 10000 ms timeout for this id; an earlier timeout for the same id is cancelled
            // first, so a repeated show restarts the countdown.
            scheduleEmojiRequestTimeout(videoItem)
            // 详细日志：追踪 show() 调用的处理路径
            CTLog.vFullEmoji(
                "show(): 已登记请求 id=$id, block=$isBlock" +
                        ", playMode=${videoItem.playMode}" +
                        ", pendingCount=${pendingHandlers.size}"
            )

            // 处理播放逻辑
            if (isPlayerShowing && videoController.isHostBound) {
                // 之前显示过 且 处于绑定状态
                if (isBlock) {
                    // 阻塞式：添加到队列等待播放完成
                    ExtLog.dFullEmoji("添加表情到队列(阻塞式): url=$url, name=${jsonParam.name}, id=$id")
                    // A blocking item waits its turn behind items already queued; its handler
                    // stays pending until its complete or error callback fires.
                    videoController.addToQueue(videoItem)
                } else {
                    // 非阻塞式：立即播放，先结束其他待回调的表情
                    ExtLog.dFullEmoji("立即播放表情(非阻塞式): url=$url, name=${jsonParam.name}, id=$id")
                    // Before a non-blocking item cuts in, every other pending id is answered as
                    // success. This keeps their web callers from waiting on videos that will be
                    // cut off.
                    notifyInterruptedEmotions(id)

                    // 立即播放新视频
                    videoController.playImmediately(videoItem, /* allowInterrupt = */ true)
                }
            } else {
                // 首次显示或播放器已解绑
                ExtLog.dFullEmoji("启动/重启播放器, block=$isBlock, isShowing=$isPlayerShowing, isBound=${videoController.isHostBound}")

                // 设置全局回调处理播放完成
                setupCallback()

                // 启动播放器
                videoController.start(context, videoItem)
                // Set only after start returns, so a start that throws leaves the flag false and
                // the next show takes this branch again.
                isPlayerShowing = true
            }
            // IgnoreReturn is used because the real answer for this id is sent later by
            // completeHandler, from a player callback or the timeout.
            handleJSIResult(Result.success(JSIResult.IgnoreReturn), handler, tag, methodName)
        } catch (e: Exception) {
            handleJsiExecuteException(handler, methodName, tag, e)
        }
    }

    /**
     * 加载表情资源
     */
    @JavascriptInterface
    fun loadAssets(msg: Any, handler: CTCompletionHandler<String>) {
        // Expects msg to be a JSONObject and has no try/catch, unlike show and setEmotionConfig.
        val resultData = gson().fromJson(
            (msg as JSONObject).toString(),
            LoadFullEmojiAssets::class.java
        )
        ExtLog.dFullEmoji("web通知原生加载资源:$resultData")
        val context = toolsWebView?.getViewContext()
        if (context != null) {
            val emotions = resultData.emotions
            if (!emotions.isNullOrEmpty()) {
                // Entries without a url are dropped. With no view context or an empty list nothing
                // is preloaded, yet the web still receives code 2000 and true.
                val urls = emotions.mapNotNull { it.url }
                videoController.preloadAssets(context, urls)
            }
        }
        val result = IResult(2000, true)
        handler.complete(gson().toJson(result))
    }

    /**
     * 通知被打断的表情（新视频开始播放时调用）
     * @param newVideoId 即将播放的新视频 ID，其他所有视频都会被打断
     */
    private fun notifyInterruptedEmotions(newVideoId: String) {
        // Ids are collected first and completed in a second loop, because completeHandler removes
        // entries from pendingHandlers.
        val interruptedIds = mutableListOf<String>()
        for (pendingId in pendingHandlers.keys) {
            if (pendingId != newVideoId) {
                interruptedIds.add(pendingId)
            }
        }

        for (interruptedId in interruptedIds) {
            ExtLog.dFullEmoji("表情被打断: id=$interruptedId")
            // Interrupted requests are reported as success with reason "表情被打断", so the web does
            // not treat the cut-off as a playback failure.
            completeHandler(
                isSuccess = true,
                id = interruptedId,
                result = ShowFullEmojiResult.getSuccess(interruptedId),
                reason = "表情被打断"
            )
        }
    }

    /**
     * 关闭全屏表情
     */
    @JavascriptInterface
    fun hide(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dFullEmoji("web通知原生隐藏表情:$msg")
        // Stops the player only if this object believes it is showing. The web gets 2000/true
        // either way.
        stopFullEmoji()
        val result = IResult(2000, true)
        handler.complete(gson().toJson(result))
        addTraceEventSuccess("ct_sdk_full_emoji_hide", null)
    }

    /**
     * 停止全屏表情
     */
    private fun stopFullEmoji() {
        // Pending handlers are not completed here; they are cleaned up when the player reports
        // onPlayerClosed.
        if (isPlayerShowing) {
            videoController.stop()
            isPlayerShowing = false
            ExtLog.dFullEmoji("hide(): 已请求关闭表情播放器")
        }
    }

    // 设置播放器回调
    private fun setupCallback() {
        // Replaces any earlier callback on the shared controller. show calls it on every fresh
        // start, so the latest instance receives the events.
        videoController.setCallback(object : VideoPlayerCallback {

            override fun onStateChanged(state: VideoPlayState) = super.onStateChanged(state)

            override fun onVideoStart(videoItem: VideoItem, index: Int) {
                ExtLog.dFullEmoji("表情开始播放: index=$index, tag=${videoItem.tag}, id=${videoItem.id}, url=${videoItem.source}")
                // Items without an id carry no pending request, so only logging happens for them.
                val emotionId = videoItem.id ?: return
                // Once playback starts the request timeout is cancelled; from here on only the
                // complete or error callbacks answer the request.
                cancelEmojiRequestTimeout(emotionId, "started")
                val originalBlockValue = blockingMap[emotionId]
                val shouldSendBlock = originalBlockValue ?: true
                // Answers at start only for non-blocking items in playMode 0. For example,
                // block=false with asyncWaitPlaybackEndCallBack=true gives playMode 1, so nothing
                // is sent here and onVideoComplete sends success later.
                if (!shouldSendBlock && videoItem.playMode < 1) {
                    completeHandler(
                        isSuccess = true,
                        id = emotionId,
                        result = ShowFullEmojiResult.getPlaying(emotionId)
                    )
                }
            }

            override fun onVideoComplete(videoItem: VideoItem, index: Int) {
                ExtLog.dFullEmoji("表情播放完成: index=$index, tag=${videoItem.tag}, id=${videoItem.id}")
                val finishedId = videoItem.id ?: return
                val originalBlockValue = blockingMap[finishedId]
                val shouldSendBlock = originalBlockValue ?: true
                // Mirrors the start rule. Blocking items, and items with playMode 1, are answered
                // on completion; a block=false, playMode 0 item was already removed at start, so
                // completeHandler finds nothing.
                if (shouldSendBlock || videoItem.playMode > 0) {
                    completeHandler(
                        isSuccess = true,
                        id = finishedId,
                        result = ShowFullEmojiResult.getSuccess(finishedId)
                    )
                }
            }

            override fun onVideoError(videoItem: VideoItem, index: Int, error: String) {
                ExtLog.dFullEmoji("表情播放错误: index=$index, tag=${videoItem.tag}, id=${videoItem.id}, error=$error")
                val id = videoItem.id ?: return
                // 特殊处理：视频被新视频打断，不发送错误，避免 web 误判为播放失败
                if (error == "interrupted: play_immediately") {
                    // The exact error "interrupted: play_immediately" is mapped to success; every
                    // other error string yields a fail result with the error in the reason.
                    completeHandler(
                        isSuccess = true,
                        id = id,
                        result = ShowFullEmojiResult.getSuccess(id),
                        reason = "播放被打断:$error"
                    )
                } else {
                    completeHandler(
                        isSuccess = false,
                        id = id,
                        result = ShowFullEmojiResult.getFail(id),
                        reason = "播放失败:$error"
                    )
                }
            }

            override fun onQueueComplete() {
                ExtLog.dFullEmoji("表情队列播放完成，切换到默认表情")
            }

            override fun onDefaultVideoStart(videoItem: VideoItem) {
                ExtLog.dFullEmoji("开始播放默认表情: tag=${videoItem.tag}")
            }

            // isPendingShow true means a new show is already under way while the old host unbinds.
            // In that case pending handlers and the showing flag are left untouched.
            override fun onPlayerClosed() {
                // pendingShow 为 true 时表示已有新的表情请求在进行，此时不做清理
                if (!videoController.isPendingShow) {
                    ExtLog.dFullEmoji("callback.onPlayerClosed(): 表情播放器真正关闭")
                    isPlayerShowing = false

                    // 执行清理：完成所有未决的 handler，防止 web 端一直等待
                    val pendingIds = pendingHandlers.keys.toList()
                    // Each leftover request is completed through completeHandler, which also
                    // cancels its timeout. The trace is recorded as not successful while the body
                    // returned to the web is getSuccess.
                    if (pendingIds.isNotEmpty()) {
                        ExtLog.dFullEmoji("onPlayerClosed: 物理关闭，正在清理 ${pendingIds.size} 个待处理任务")
                        pendingIds.forEach { id ->
                            completeHandler(
                                isSuccess = false,
                                id = id,
                                result = ShowFullEmojiResult.getSuccess(id),
                                reason = "播放器关闭"
                            )
                        }
                    }
                    // Clears anything completeHandler did not remove. This is a safety net, since
                    // completeHandler already drops each completed id.
                    pendingHandlers.clear()
                    blockingMap.clear()
                } else {
                    ExtLog.dFullEmoji("callback.onPlayerClosed(): 旧宿主解绑，但新表情请求正在进行中(pendingShow=true)，忽略此次清理逻辑以防误打断")
                }
            }

            override fun onVisibilityChanged(visible: Boolean) {
                onFullEmojiVisibilityChanged(visible)
            }

            override fun manualClose() {
                // chatRunning comes from BcmPetChat: during an active chat, the chat is cancelled
                // and the web is told the chat exited; otherwise the web is told the pet exited.
                // Recognition is stopped in both cases.
                if (chatRunning) {
                    ExtLog.dAIChat("语音识别中,通知前端chat退出")
                    cancelAIChat()
                    toolsWebView?.getTMImpl()?.bcmChatExit()
                } else {
                    ExtLog.dAIChat("语音未识别中,通知前端运行退出")
                    toolsWebView?.getToolsManager()?.bcmPetExit()
                }
                ExtLog.dAIChat("手动关闭,停止语音识别")
                stopRecognize()
            }
        })
    }

    // ==================== 私有方法 ====================

    /**
     * 完成JS调用
     */
    private fun completeHandler(
        isSuccess: Boolean,
        id: String,
        result: ShowFullEmojiResult,
        reason: String? = null,
    ) {
        // Every answer for a show request goes through here: the timeout is cancelled and the
        // handler and block flag are removed.
        val emotionId = id
        cancelEmojiRequestTimeout(emotionId, "complete:${result.status}")
        // remove() both fetches and clears the handler, so an id is answered at most once. Later
        // calls for the same id get null and send no result or trace.
        val handler = pendingHandlers.remove(emotionId)
        blockingMap.remove(emotionId)
        if (handler != null) {
            // The body is always wrapped with code 2000, even on failure; success or failure shows
            // only in the result's status and in the trace event.
            val resultJson = gson().toJson(IResult(2000, result))
            ExtLog.dFullEmoji("jsi方法,结果[bcmpet.show]: $resultJson, pendingCount=${pendingHandlers.size}")
            // Posted to the main thread because callers include player callbacks and the timeout
            // runnable.
            mainHandler.post { handler.complete(resultJson) }
            addTraceEventCommon(
                name = "ct_sdk_full_emoji_show_result",
                success = isSuccess,
                network = reason
            )
        }
    }

    /**
     * Items without an id get no timeout. Otherwise an earlier runnable for the id is removed
     * first so only one is pending per id.
     */
    private fun scheduleEmojiRequestTimeout(videoItem: VideoItem) {
        val id = videoItem.id ?: return
        cancelEmojiRequestTimeout(id, "reschedule")
        val runnable = Runnable {
            // The handler may already be gone if the request finished just before the timeout
            // fired. In that case only the map entry is dropped.
            if (!pendingHandlers.containsKey(id)) {
                requestTimeoutMap.remove(id)
                return@Runnable
            }
            ExtLog.dFullEmoji(
                "表情请求超时: id=$id, tag=${videoItem.tag}, block=${videoItem.block}, playMode=${videoItem.playMode}" +
                        ", pendingCount=${pendingHandlers.size}"
            )
            // The controller is told the item timed out before the web is answered. If that
            // notification already completed the id, the completeHandler call below finds no
            // handler and does nothing.
            videoController.notifyVideoError(videoItem, "request_timeout")
            completeHandler(
                isSuccess = false,
                id = id,
                result = ShowFullEmojiResult.getFail(id),
                reason = "播放超时"
            )
        }
        requestTimeoutMap[id] = runnable
        // Fires FULL_EMOJI_REQUEST_TIMEOUT_MS (10000 ms) after registration unless onVideoStart or
        // completeHandler cancels it first.
        mainHandler.postDelayed(runnable, FULL_EMOJI_REQUEST_TIMEOUT_MS)
        CTLog.vFullEmoji("scheduleEmojiRequestTimeout: id=$id, timeoutMs=$FULL_EMOJI_REQUEST_TIMEOUT_MS")
    }

    /**
     * Removing from the map first means a second cancel for the same id returns early.
     * mainHandler.removeCallbacks needs the same runnable instance that was posted.
     */
    private fun cancelEmojiRequestTimeout(id: String, reason: String) {
        val runnable = requestTimeoutMap.remove(id) ?: return
        mainHandler.removeCallbacks(runnable)
        CTLog.vFullEmoji("cancelEmojiRequestTimeout: id=$id, reason=$reason")
    }

    /**
     * 全屏表情播放器显隐变化
     */
    private fun onFullEmojiVisibilityChanged(isShow: Boolean) {
        // Forwards the visibility change to the tools manager under the "fullEmoji" source key.
        CTLog.vFullEmoji("全屏表情是否显示: visible=$isShow")
        // 统一调用 manager 的 onViewHierarchyChanged
        toolsWebView?.getTMImpl()?.onViewHierarchyChanged(isShow, "fullEmoji")
    }

    // ==================== 重写方法 ====================

    override fun appForeground(foreground: Boolean) {
        super.appForeground(foreground)
        // Only the move to background is reported to the web, as a work-stop event; returning to
        // foreground just calls super.
        if (!foreground) {
            ExtLog.dFullEmoji("通知前端app退到了后台")
            CppOnMessageCallWeb.postWorkStopEvent(toolsWebView)
        }
    }

    override fun renderGoneClear() {
        super.renderGoneClear()
        // When the render process is gone the player is stopped through the same path as hide.
        stopFullEmoji()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keys are copied because cancelEmojiRequestTimeout removes entries from requestTimeoutMap
        // during the loop.
        for (id in requestTimeoutMap.keys.toList()) {
            cancelEmojiRequestTimeout(id, "destroy")
        }
        videoController.clearPlaceholderImg()
        // The controller comes from getInstance, so its callback and placeholder are cleared here
        // to stop a destroyed instance from receiving events.
        videoController.setCallback(null)
    }

    override fun getNameSpace(): String = "bcmpet"

    /**
     * FULL_EMOJI_REQUEST_TIMEOUT_MS is the window from show until playback starts or the request
     * is answered.
     */
    companion object {
        // 表情请求超时时间
        private const val FULL_EMOJI_REQUEST_TIMEOUT_MS = 10000L
    }
}
