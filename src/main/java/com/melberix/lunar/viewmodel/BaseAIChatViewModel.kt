/*
 * Drives an abstract voice chat with an AI service, with each subclass choosing the chat type.
 * Config is fetched first; it holds the token, quota, greeting, timeout and extra parameters that
 * later calls read. A voice turn uploads the recorded file, turns speech into text, checks that
 * text, and then streams the answer over SSE. Each fragment updates one reply item and is
 * forwarded to the text-to-audio helper. Items live in two lists: aiHistoryChatData for older
 * messages and aiRecentlyChatData for the current turns. Screens read them only through the
 * LiveData fields. isChatting is set per turn and cleared on end, error or timeout, and all
 * subscriptions are disposed in onCleared.
 */
package com.melberix.lunar.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import cn.melberix.cv.imview.entity.AudioInfo
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.AIChatHistoryResponse
import com.melberix.lunar.bean.AIChatHistoryResponse.AIChatItem as AIHistoryItem
import com.melberix.lunar.bean.AIChatMsgCheckRequest
import com.melberix.lunar.bean.AIChatMsgCheckResponse
import com.melberix.lunar.bean.AIChatStatus
import com.melberix.lunar.bean.AIChatVoiceAnalysisRequest
import com.melberix.lunar.bean.AIChatVoiceAnalysisResponse
import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.bean.GetAIChatConfigResponse.AIChatConfig
import com.melberix.lunar.bean.SaveAIChatHistoryRequest
import com.melberix.lunar.bean.SaveAIChatHistoryResponse
import com.melberix.lunar.bean.ai.AIChatReqParam
import com.melberix.lunar.bean.ai.AiChatRes
import com.melberix.lunar.bean.ai.AiParam
import com.melberix.lunar.bean.ai.ChatContent
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.SseService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.AIChatTxtToAudioHelper
import com.melberix.lunar.util.AIChatUtil
import com.melberix.lunar.util.AudioPlayInterceptorHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuNetworkUtils
import com.melberix.utils.util.CuThreadUtils
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Subclasses supply only getAIChatType; every request, string resource, log index and report call
 * below is keyed off that value.
 */
abstract class BaseAIChatViewModel : ViewModel() {

    /**
     * Created lazily from the shared RetrofitManager, so the first call that needs it builds it.
     * It is not private, so code outside this class can reach the same service instance.
     */
    val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }
    /**
     * Built through createSse instead of create. sendSSE reads the ResponseBody it returns line by
     * line.
     */
    private val mSseService by lazy {
        RetrofitManager.get().createSse(SseService::class.java)
    }

    /**
     * Built lazily with the chat type. It is first touched either by initSocket in getAIChatConfig
     * or by setCurrentPlayChatId in sendChat, and it is released in onCleared.
     */
    private val aiChatTxtToAudioHelper by lazy {
        AIChatTxtToAudioHelper(getAIChatType())
    }

    /**
     * Passed as the first argument of every chatSse call, so the stream endpoint is given per
     * request.
     */
    private val CHAT_SSE_URL = "https://ai-chat.example/ai/chat/stream"
    /**
     * Taken once from the creation time in milliseconds, so every saved request, saved reply and
     * text-to-audio send from this instance carries the same id.
     */
    private val sessionId = System.currentTimeMillis().toString()
    /**
     * Every Rx subscription from sendChat and sendSSE is added here. Nothing removes entries
     * during the session, so the list grows by up to two per turn until onCleared disposes and
     * clears it.
     */
    private val disposables: ArrayList<Disposable> by lazy {
        ArrayList()
    }

    /**
     * Older messages: server history, plus earlier turns that sendChat moves over from
     * aiRecentlyChatData. switchHistoryChat places them ahead of the recent items.
     */
    private val aiHistoryChatData: MutableList<AIHistoryItem> = mutableListOf()

    /**
     * Items of the open session not yet archived: the greeting, the current request and the
     * current reply. They are always appended after any history.
     */
    private var aiRecentlyChatData: MutableList<AIHistoryItem> = mutableListOf()
    /**
     * Carries a whole replacement list. Only switchHistoryChat posts to it.
     */
    var aiChatSetDataLiveData = MutableLiveData<List<AIHistoryItem>>()
        private set
    /**
     * Carries one item that was added or changed. showAiErrorReply also reads its current value to
     * find the item to overwrite, so the order of updates here matters.
     */
    var aiChatUpdateItemLiveData = MutableLiveData<AIHistoryItem?>()
        private set
    /**
     * Emits the request placeholder when the voice steps fail, so the screen can drop it.
     */
    var aiChatRemoveItemLiveData = MutableLiveData<AIHistoryItem>()
        private set
    /**
     * True while the config request is in flight, and false after either outcome.
     */
    var loadingLiveData = MutableLiveData<Boolean>()
        private set
    /**
     * Greeting text from config. An empty value means onReceivePrologue adds no greeting item.
     */
    private var prologue = ""
    /**
     * Config extraInfo, passed unchanged into each ChatContent that sendSSE builds.
     */
    private var extraParams: Map<String, Any?>? = null
    /**
     * Once true, switchHistoryChat never fetches again. An empty history also counts as loaded.
     */
    private var isGetHistorySuccess = false
    /**
     * Remembers that history was asked for before it arrived, so the fetch callback can re-run
     * switchHistoryChat(true).
     */
    private var isPendingShowHistory = false
    /**
     * Stays null until a config response arrives. checkChatStatus treats null as a config failure.
     */
    var aiChatConfig: AIChatConfig? = null
        private set
    /**
     * Reply timeout in seconds. Null or any value of zero or below turns the timeout off.
     */
    private var timeOutDuration: Long? = null
    /**
     * Non-null only between startChatTimeoutHandler and resetChatTimeoutHandler. It holds the
     * callback that is posted to the main handler.
     */
    private var timeoutRunnable: Runnable? = null

    /**
     * Written on the main thread by sendChat and on io threads by the SSE callbacks, hence the
     * volatile field.
     */
    @Volatile
    private var isChatting = false
    /**
     * Incremented once per sendChat, so the first turn is 1. It becomes the play id for
     * text-to-audio, goes into the start report, and decides the multi-turn flag. onCleared resets
     * it to 0.
     */
    private var chatId = 0

    /**
     *  子类实现具体的类型
     */
    abstract fun getAIChatType(): AIChatUtil.AIChatType

    /**
     * 切换是否展示历史会话
     * @param isShowHistory 是否展示历史会话
     */
    fun switchHistoryChat(isShowHistory: Boolean) {
        // The fetch is asynchronous; the list built below uses whatever aiHistoryChatData already
        // holds, and is posted again once the fetch succeeds.
        isPendingShowHistory = isShowHistory && !isGetHistorySuccess
        if (isPendingShowHistory) {
            getAIChatHistory()
        }
        // A new list is built on each call, so the posted value is never one of the two backing
        // lists.
        val list = mutableListOf<AIHistoryItem>()
        if (isShowHistory) {
            list.addAll(aiHistoryChatData)
        }
        // Request items in the recent list show their send time exactly when history is shown. For
        // example, switchHistoryChat(false) with a recent list of greeting plus request posts
        // those two items and hides the request's time.
        changeCurrentChatSendTime(isShowHistory)
        list.addAll(aiRecentlyChatData)
        // postValue accepts a call from any thread, which matters because getAIChatHistory's
        // callback calls back into this method.
        aiChatSetDataLiveData.postValue(list)
    }

    /**
     * 获取AI对话配置
     */
    fun getAIChatConfig() {
        // The loading flag is set before the request and cleared in both onSuccess and onFailure.
        loadingLiveData.postValue(true)
        mCommonService.getAIChatConfig(getAIChatType().mapToApiRequestBizType()).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<GetAIChatConfigResponse>() {

                override fun onSuccess(aiChatConfigResponse: GetAIChatConfigResponse?) {
                    if (aiChatConfigResponse?.success == true) {
                        aiChatConfig = aiChatConfigResponse.data
                    }
                    aiChatConfig = aiChatConfigResponse?.data
                    // With default arguments there is no network check. The result is true only
                    // when config exists, usageCount is not 0, the token is non-empty and no chat
                    // is running. Otherwise the matching toast appears and the socket stays
                    // closed.
                    if (checkChatStatus()) {
                        aiChatTxtToAudioHelper.initSocket(aiChatConfigResponse?.data?.accessToken)
                    }
                    loadingLiveData.postValue(false)
                    // These fields fall back to an empty string or null when the response carried
                    // no data.
                    prologue = aiChatConfig?.prologue ?: ""
                    extraParams = aiChatConfig?.extraInfo
                    timeOutDuration = aiChatConfig?.chatTimeoutInSec?.toLong()
                    // A greeting item is added only when the prologue is non-empty.
                    onReceivePrologue(prologue)
                    // isLimit is true only when usageCount is exactly 0; a null count reports
                    // false. viewNumber falls back to 0.
                    SensorsCustomReport.reportAiGeniePageVisit(
                        aiChatType = getAIChatType(),
                        viewNumber = aiChatConfig?.viewNumber ?: 0,
                        isLimit = aiChatConfig?.usageCount == 0
                    )
                    CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(aiChatConfig))
                        .addIndex("from", "AIChatViewModel#getAIChatConfig")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "获取AI配置成功")
                }

                // aiChatConfig keeps its previous value, which is null on the first load, so
                // checkChatStatus later shows the config failure toast.
                override fun onFailure(code: String?, msg: String?) {
                    loadingLiveData.postValue(false)
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .addIndex("from", "AIChatViewModel#getAIChatConfig")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "获取AI配置失败")
                }

                // Network errors take the same path as server failures.
                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * 存储AI会话记录
     */
    fun saveAIChatHistory(saveAIChatHistoryRequest: SaveAIChatHistoryRequest) {
        // Fire and forget. Success is ignored and a failure is only logged, so the chat screen
        // never waits on it or changes because of it.
        mCommonService.saveAIChatHistory(saveAIChatHistoryRequest).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<SaveAIChatHistoryResponse>() {
                override fun onSuccess(response: SaveAIChatHistoryResponse?) {
                }

                override fun onFailure(code: String?, msg: String?) {
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .addIndex("from", "AIChatViewModel#saveAIChatHistory")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "存储ai对话失败")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }


    /**
     * 获取AI会话记录
     */
    fun getAIChatHistory() {
        // Requested by chat type. Only switchHistoryChat calls it in this class, and only while
        // history has not loaded yet.
        mCommonService.getAIChatHistory(getAIChatType().mapToApiRequestBizType())
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<AIChatHistoryResponse>() {
                override fun onSuccess(response: AIChatHistoryResponse?) {
                    // Set before the list is rebuilt, so the switchHistoryChat call below does not
                    // start another fetch.
                    isGetHistorySuccess = true
                    // The list is cleared and rebuilt from the response, so a repeat success never
                    // duplicates items.
                    aiHistoryChatData.clear()
                    response?.data?.forEach {
                        // Stored messages are complete, so none of them shows a loading state.
                        it.status = AIChatStatus.SUCCESS
                        if (AIChatHistoryResponse.AIChatItem.ChatType.fromType(it.chatAttribute) == AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_REQUEST) {
                            // 用户消息显示发送时间
                            it.isNeedShowSendTime = true
                        }
                        // Each item is inserted at index 0, which reverses the response order. For
                        // example, a response of [c, b, a] becomes [a, b, c].
                        aiHistoryChatData.add(0, it)
                    }
                    // Re-posts only when the screen asked for history first. On that call
                    // isPendingShowHistory becomes false, because isGetHistorySuccess is now true.
                    if (isPendingShowHistory) {
                        switchHistoryChat(true)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .addIndex("from", "AIChatViewModel#getAIChatHistory")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "获取ai对话历史记录失败")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }


    /**
     * true picks remindTextWhenChat, which is used for HTTP 429 during the stream. false picks
     * remindText, which is used for speech result 3 and in checkChatStatus. When config or the
     * field is null, a per-type string resource is used instead.
     */
    fun getRemindTxt(isLimitCount: Boolean): String {
        return if (isLimitCount) {
            aiChatConfig?.remindTextWhenChat ?: string(getAIChatType().mapToCountLimitErrorStrRes(true))
        } else {
            aiChatConfig?.remindText ?: string(getAIChatType().mapToCountLimitErrorStrRes(false))
        }

    }

    /**
     * 发送AI语音聊天
     * @param audioInfo 语音数据
     * @param needShowSendTime 请求消息是否显示发送时间
     */
    fun sendChat(audioInfo: AudioInfo, needShowSendTime: Boolean) {
        // The flag is set without checking it first; checkChatStatus is the method that refuses to
        // proceed while it is set.
        isChatting = true
        // The new id is registered with the helper before stop is called on it.
        chatId += 1
        aiChatTxtToAudioHelper.setCurrentPlayChatId(chatId.toString())
        aiChatTxtToAudioHelper.stop()
        // The previous turn's requests get their send time shown before the whole recent list
        // moves into history. For example, after turn 1 the recent list [greeting, req1, reply1]
        // moves over and the recent list becomes [req2].
        changeCurrentChatSendTime(true)
        aiHistoryChatData.addAll(aiRecentlyChatData)
        aiRecentlyChatData.clear()
        // Placeholder for the user's message, in loading state, with the send time in seconds.
        val requestChatItem = AIHistoryItem(
            AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_REQUEST.value,
            sendTime = System.currentTimeMillis() / 1000,
            isNeedShowSendTime = needShowSendTime,
            status = AIChatStatus.LOADING
        )
        aiRecentlyChatData.add(requestChatItem)
        // This uses setValue, so sendChat must run on the main thread.
        aiChatUpdateItemLiveData.value = requestChatItem
        // Each step emits once or errors, so any failure skips the remaining steps and reaches the
        // error handler carrying that step's message. Work starts on io and the results arrive on
        // the main thread.
        val disposable = uploadVoiceToQiNiu(audioInfo)
            .flatMap { voiceConvertTxt(it) }
            .flatMap { aiChatMsgCheck(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { text ->
                    requestChatItem.status = AIChatStatus.SUCCESS
                    // The placeholder now shows the recognised text. The save below reads
                    // audioInfo.voiceUrl, which the upload step has already replaced with the
                    // uploaded path.
                    requestChatItem.content = text
                    aiChatUpdateItemLiveData.value = requestChatItem
                    // 存储用户提问的会话记录
                    saveAIChatHistory(
                        SaveAIChatHistoryRequest(
                            AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_REQUEST.value,
                            0,
                            content = text,
                            sourceUrl = audioInfo.voiceUrl,
                            sessionId = sessionId,
                            aiType = getAIChatType().mapToApiRequestBizType()
                        )
                    )
                    // 发送sse开启流推流
                    sendSSE(text)
                }, { e ->
                    aiRecentlyChatData.remove(requestChatItem)
                    // The placeholder leaves both the list and the screen. The toast shows the
                    // step's message, and clearing isChatting lets checkChatStatus allow another
                    // attempt.
                    aiChatRemoveItemLiveData.postValue(requestChatItem)
                    toastError(e.message)
                    isChatting = false
                }
            )
        // Kept so that onCleared can dispose it.
        disposables.add(disposable)
    }

    /**
     * 上传本地语音文件至七牛云
     * @param audioInfo AudioInfo 语音数据
     * @return Observable<AudioInfo> 带七牛云地址的语音数据
     */
    private fun uploadVoiceToQiNiu(audioInfo: AudioInfo) = Observable.create<AudioInfo> { emitter ->
        val uploadListener = object : UploadListener {

            // Failure and cancel give the user the same message; only the logged reason differs.
            override fun uploadFailure() {
                emitter.onError(Throwable("语音发送失败, 请重试"))
                CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(audioInfo))
                    .addIndex("from", "AIChatViewModel#uploadVoiceToQiNiu")
                    .addIndex("aiChatType", getAIChatType().toString())
                    .commitLogAndException("AI聊天对话", "上传音频到七牛云失败")
            }

            override fun uploadCancel() {
                emitter.onError(Throwable("语音发送失败, 请重试"))
                CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(audioInfo))
                    .addIndex("from", "AIChatViewModel#uploadVoiceToQiNiu")
                    .addIndex("aiChatType", getAIChatType().toString())
                    .commitLogAndException("AI聊天对话", "上传音频到七牛云失败，原因：取消发送")
            }

            override fun uploadSuccess(qiNiuPaths: String) {
                // The same AudioInfo object is changed in place, so voiceUrl goes from the local
                // file path to the uploaded path for every later reader.
                audioInfo.voiceUrl = qiNiuPaths
                emitter.onNext(audioInfo)
                emitter.onComplete()
            }

            // Progress is ignored.
            override fun uploadProgressChange(totalSize: Int) {}
        }
        // A null voiceUrl means there is no recording. The Observable errors at once without
        // starting an upload.
        audioInfo.voiceUrl?.let {
            CuUpload().uploadAudio(File(it), uploadListener)
        } ?: run {
            emitter.onError(Throwable("语音发送失败, 请重试"))
            CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(audioInfo))
                .addIndex("from", "AIChatViewModel#uploadVoiceToQiNiu")
                .addIndex("aiChatType", getAIChatType().toString())
                .commitLogAndException("AI聊天对话", "上传音频到七牛云失败，原因：没有音频数据")
        }
    }

    /**
     * 语音转文字
     * @param uploadVoiceToQiNiuRes AudioInfo 语音URL
     * @return 返回文本内容
     */
    private fun voiceConvertTxt(uploadVoiceToQiNiuRes: AudioInfo) = Observable.create<String> { emitter ->
        mCommonService.voiceConvertTxt(
            AIChatVoiceAnalysisRequest(
                voiceFormat = uploadVoiceToQiNiuRes.voiceFormat,
                voiceUrl = uploadVoiceToQiNiuRes.voiceUrl
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<AIChatVoiceAnalysisResponse>() {
                // Three outcomes. Result 1 with non-empty text emits that text. Result 3 errors
                // with getRemindTxt(false), so the user sees the quota text. Everything else,
                // including a null response or result 1 with empty text, errors as not recognised.
                override fun onSuccess(response: AIChatVoiceAnalysisResponse?) {
                    when {
                        response?.data != null && response.data.result == 1 && !response.data.text.isNullOrEmpty() -> {
                            // 识别成功: result == 1
                            emitter.onNext(response.data?.text ?: "")
                            emitter.onComplete()
                        }

                        response?.data != null && response.data.result == 3 -> { // result == 3: 提示次数限制文案
                            emitter.onError(Throwable(getRemindTxt(false)))
                            CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(response?.data))
                                .addIndex("from", "AIChatViewModel#voiceConvertTxt")
                                .addIndex("aiChatType", getAIChatType().toString())
                                .commitLogAndException("AI聊天对话", "语音转文字失败")
                        }

                        else -> {
                            // 未识别到语音
                            emitter.onError(Throwable("未识别到语音，请重试"))
                            CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(response?.data))
                                .addIndex("from", "AIChatViewModel#voiceConvertTxt")
                                .addIndex("aiChatType", getAIChatType().toString())
                                .commitLogAndException("AI聊天对话", "语音转文字失败")
                        }
                    }
                }

                // Server and network failures reach the user as the same not-recognised message.
                override fun onFailure(code: String?, msg: String?) {
                    emitter.onError(Throwable("未识别到语音，请重试"))
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .addIndex("from", "AIChatViewModel#voiceConvertTxt")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "语音转文字失败")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * 敏感词校验
     * @param voiceTxt String 语音转成的文本
     * @return Observable<String> 校验通过的文本
     */
    private fun aiChatMsgCheck(voiceTxt: String) = Observable.create<String> { emitter ->
        mCommonService.aiChatMsgCheck(
            AIChatMsgCheckRequest(
                content = voiceTxt
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<AIChatMsgCheckResponse>() {
                override fun onSuccess(response: AIChatMsgCheckResponse?) {
                    // A checkResult of 0 passes the text through unchanged, and any other value
                    // errors. failReason is empty on a pass and the rejected text on a failure.
                    // The start report is sent in both cases with the current chatId.
                    if (response != null && response.data != null) {
                        val failReason = if (response.data.checkResult == 0) {
                            emitter.onNext(voiceTxt)
                            emitter.onComplete()
                            ""
                        } else {
                            emitter.onError(Throwable("语音含敏感信息，发送失败"))
                            CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(response.data))
                                .addIndex("from", "AIChatViewModel#aiChatMsgCheck")
                                .addIndex("aiChatType", getAIChatType().toString())
                                .commitLogAndException("AI聊天对话", "敏感词校验失败，原因：语音含敏感信息")
                            voiceTxt
                        }
                        SensorsCustomReport.reportAiGenieStart(
                            getAIChatType(),
                            response.data.checkResult != 0,
                            failReason,
                            chatId
                        )
                    } else {
                        // A null response or null data errors without sending a start report.
                        emitter.onError(Throwable("未识别到语音，请重试"))
                        CMLog.createCustomLog().addIndex("from", "AIChatViewModel#aiChatMsgCheck")
                            .addIndex("aiChatType", getAIChatType().toString())
                            .commitLogAndException("AI聊天对话", "敏感词校验失败，原因：返回数据为空")
                    }
                }

                // Request failures use the not-recognised message rather than the
                // sensitive-content one.
                override fun onFailure(code: String?, msg: String?) {
                    emitter.onError(Throwable("未识别到语音，请重试"))
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .addIndex("from", "AIChatViewModel#aiChatMsgCheck")
                        .addIndex("aiChatType", getAIChatType().toString())
                        .commitLogAndException("AI聊天对话", "敏感词校验失败")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }


    /**
     * The network is checked only when isAlive is true and a context is given. After that come, in
     * order: config missing, quota or token missing, then a chat already running. Each false
     * result shows its own toast. A null usageCount passes the quota check, because null is not
     * equal to 0.
     */
    fun checkChatStatus(isAlive: Boolean = false, context: Context? = null): Boolean {
        if (isAlive && context != null && !NetworkHelper.isConnect(context)) {
            toastError("网络连接异常,请重试~")
            return false
        }

        return aiChatConfig?.let {
            // usageCount为0或accessToken为空时提示剩余次数文案
            if (aiChatConfig?.usageCount != 0 && !aiChatConfig?.accessToken.isNullOrEmpty()) {
                if (isChatting) {
                    toastWarn("正在聊天中~")
                    false
                } else {
                    true
                }
            } else {
                toastWarn(getRemindTxt(false))
                false
            }
        } ?: run {
            // 无AI会话配置
            toastError("获取配置信息失败, 请退出重试~")
            false
        }
    }

    /**
     * Touches only request-type items in the recent list; greeting and reply items are unchanged.
     */
    fun changeCurrentChatSendTime(isShowChatSendTime: Boolean) {
        aiRecentlyChatData.forEach {
            if (AIChatHistoryResponse.AIChatItem.ChatType.fromType(it.chatAttribute) == AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_REQUEST) {
                // 设置用户消息是否显示发送时间
                it.isNeedShowSendTime = isShowChatSendTime
            }
        }
    }

    /**
     * Subscriptions are disposed so that no late callback reaches this view model. The pending
     * timeout is removed from the main handler, which would otherwise still run it after the
     * clear.
     */
    override fun onCleared() {
        aiChatTxtToAudioHelper.release()
        disposables.forEach { disposable ->
            disposable.dispose()
        }
        disposables.clear()
        isChatting = false
        chatId = 0
        resetChatTimeoutHandler()
        super.onCleared()
    }

    /**
     * Both methods set a flag through a static call on AudioPlayInterceptorHelper, not through the
     * text-to-audio helper instance.
     */
    fun pauseReplyAudio() {
        AudioPlayInterceptorHelper.setEnablePlay(false)
    }

    fun resumeReplyAudio() {
        AudioPlayInterceptorHelper.setEnablePlay(true)
    }

    /**
     * Only RECORD_AUDIO is requested, so each of the three text helpers returns its microphone
     * branch. The navigation bar is hidden again after the dialog whatever the outcome, and result
     * runs only when permission is granted.
     */
    fun checkPermission(activity: Activity, result: (() -> Unit)? = null) {
        val permissionArray = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        RequestPermissionHelperV2.requestPermission(
            activity, permissionArray,
            getPermissionTitle(permissionArray), getPermissionContent(permissionArray),
            getSetTitle(permissionArray)
        ) { success ->
            hideNavBar(activity)
            if (success) {
                result?.invoke()
            }
        }
    }

    /**
     * Each text helper chooses by the first permission in the array only. The storage and media
     * permissions share one branch, and an empty array falls to else.
     */
    private fun getPermissionTitle(permissionArray: Array<String>): String {
        return when (permissionArray.firstOrNull()) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                "相册权限使用说明"
            }

            Manifest.permission.CAMERA -> {
                "相机权限使用说明"
            }

            Manifest.permission.RECORD_AUDIO -> {
                "麦克风权限使用说明"
            }

            else -> "麦克风"
        }
    }

    /**
     * Same branch layout as getPermissionTitle, returning the explanation body shown with the
     * request.
     */
    private fun getPermissionContent(permissionArray: Array<String>): String {
        return when (permissionArray.firstOrNull()) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                "当您在使用APP时，会在上传图片时使用存储权限。不授权上述权限不影响APP其他功能使用"
            }

            Manifest.permission.CAMERA -> {
                "当您在使用APP时，会在录制视频打卡、使用摄像头积木、扫一扫时访问摄像头（相机）权限。不授权上述权限不影响APP其他功能使用"
            }

            Manifest.permission.RECORD_AUDIO -> {
                "当您在使用APP时，会在录制视频打卡、使用录音积木时访问麦克风权限。不授权上述权限不影响APP其他功能使用"
            }

            else -> {
                "麦克风"
            }
        }
    }

    /**
     * Same branch layout, returning the title that points the user to system settings.
     */
    private fun getSetTitle(permissionArray: Array<String>): String {
        return when (permissionArray.firstOrNull()) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                "请到设置中开启读写权限"
            }

            Manifest.permission.CAMERA -> {
                "请到设置中开启相机权限"
            }

            Manifest.permission.RECORD_AUDIO -> {
                "请到设置中开启麦克风权限"
            }

            else -> {
                "麦克风"
            }
        }
    }

    /**
     * Does nothing when no Activity can be resolved from the context. The bar is hidden only on
     * devices that have a navigation bar, but init is applied in both cases.
     */
    private fun hideNavBar(context: Context?) {
        CuActivityUtils.getActivityByContext(context)?.let {
            val activity: Activity = it
            val bar = ImmersionBar.with(activity)
            if (activity.hasNavigationBar) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            bar.init()
        }
    }


    /**
     * The greeting is a reply-type item that is already complete and shows its time. It goes
     * through setValue, so this must run on the main thread. Added to the recent list, it appears
     * in switchHistoryChat's output and moves into history on the next sendChat.
     */
    fun onReceivePrologue(prologue: String) {
        if (prologue.isEmpty()) {
            return
        }
        // 初始化问候语到界面
        val greetMessage = AIHistoryItem(
            AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value,
            content = prologue,
            sendTime = System.currentTimeMillis() / 1000,
            isNeedShowSendTime = true,
            status = AIChatStatus.SUCCESS
        )
        aiChatUpdateItemLiveData.value = greetMessage
        aiRecentlyChatData.add(greetMessage)
    }

    /**
     * sse请求
     * @param messageStr String 用户提问的文字
     */
    @SuppressLint("CheckResult")
    private fun sendSSE(messageStr: String) {
        // ref keeps the first non-end packet; its replyId, recordId and contentId identify the
        // reply when it is saved.
        var ref: AiChatRes? = null
        var token = ""
        // 创建一个空的数据，用于流推流后的数据
        val responseChatItem = AIHistoryItem(
            AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value,
            sendTime = System.currentTimeMillis() / 1000,
            status = AIChatStatus.LOADING
        )
        // The empty reply placeholder goes in right after the request, on the main thread, because
        // sendSSE is called from sendChat's main-thread callback.
        aiRecentlyChatData.add(responseChatItem)
        aiChatUpdateItemLiveData.value = responseChatItem
        // appId becomes empty when config is missing.
        val aiParam = AiParam(appId = aiChatConfig?.appId ?: "")
        val userId = MelbeRixHelper.userId.toInt()
        val chatContent = ChatContent(content = messageStr, userId = userId, extraParams = extraParams as Map<String, Any>?)
        // The first turn follows the config's needSession, and later turns are always multi-turn.
        // For example, chatId 1 with needSession false gives false, while chatId 2 gives true
        // either way.
        val isMultlTurn = if (chatId == 1) aiChatConfig?.needSession == true else chatId > 1
        val req = AIChatReqParam(aiParam, 4, 8, isMultlTurn, chatContent)
        token = aiChatConfig?.accessToken ?: ""
        // Collects the reply fragments. Both callbacks below share it.
        val stringBuilder = StringBuilder(128)
        // parseSSE turns the body into one AiChatRes per data line. Subscribing and observing both
        // happen on io, so these callbacks run off the main thread; that is why they use postValue
        // and why isChatting is volatile.
        val disposable = mSseService.chatSse(CHAT_SSE_URL, token.trim(), req)
            .flatMap { responseBody ->
                Observable.create<AiChatRes> { emitter ->
                    parseSSE(responseBody, emitter)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ sseResponse ->
                resetChatTimeoutHandler()
                // Every packet first cancels the pending timeout, which is never restarted, so the
                // timeout bounds only the wait for the first packet. An end packet closes the turn
                // and clears isChatting.
                if (sseResponse.isEnd == true) {
                    isChatting = false
                    // An end packet with no text before it turns the placeholder into the default
                    // error reply.
                    val hasReply = stringBuilder.isNotEmpty()
                    if (!hasReply) {
                        showAiErrorReply()
                    }
                    stringBuilder.clear()
                    // The end packet also goes to the helper with the same chat and session ids.
                    aiChatTxtToAudioHelper.send(sseResponse, chatId.toString(), sessionId)
                    // The full reply is saved with the content already built up in
                    // responseChatItem.
                    if (hasReply) {
                        // 存储AI回复的会话记录
                        saveAIChatHistory(
                            SaveAIChatHistoryRequest(
                                AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value,
                                1,
                                replyId = ref?.replyId,
                                content = responseChatItem.content.orEmpty(),
                                recordId = ref?.recordId?.toString(),
                                contentId = ref?.contentId?.toString(),
                                sessionId = sessionId,
                                aiType = getAIChatType().mapToApiRequestBizType(),
                            )
                        )
                    }
                } else {
                    // Each fragment rewrites the whole content. For example, fragments "Hel" then
                    // "lo" show "Hel" and then "Hello".
                    responseChatItem.status = AIChatStatus.SUCCESS
                    stringBuilder.append(sseResponse.reply)
                    responseChatItem.content = stringBuilder.toString()
                    aiChatUpdateItemLiveData.postValue(responseChatItem)
                    aiChatTxtToAudioHelper.send(sseResponse, chatId.toString(), sessionId)
                    // Only the first packet is kept; later packets never replace it.
                    if (ref == null) {
                        ref = sseResponse
                    }
                }
            }, { throwable ->
                resetChatTimeoutHandler()
                // The text received so far is captured before showAiErrorReply overwrites the
                // placeholder's content.
                val partialReply = stringBuilder.toString()
                // Only an HttpException gives a status code; every other error maps to -1. 429 is
                // checked before connectivity, so a quota error shows the quota text even when
                // offline.
                val errorCode = (throwable as? HttpException)?.code() ?: -1
                when {
                    errorCode == 429 -> {
                        // 请求次数超出限制
                        showAiErrorReply(aiReplyContent = getRemindTxt(true))
                    }

                    !CuNetworkUtils.isConnected() -> {
                        showAiErrorReply(isNetError = true)
                    }

                    else -> {
                        showAiErrorReply(isServerError = true)
                    }
                }
                isChatting = false
                // Whatever text arrived before the error is saved.
                if (partialReply.isNotEmpty()) {
                    // 存储AI回复的会话记录
                    saveAIChatHistory(
                        SaveAIChatHistoryRequest(
                            AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value,
                            2,
                            replyId = ref?.replyId,
                            content = partialReply,
                            recordId = ref?.recordId?.toString(),
                            contentId = ref?.contentId?.toString(),
                            sessionId = sessionId,
                            aiType = getAIChatType().mapToApiRequestBizType(),
                        )
                    )
                }
                CMLog.createCustomLog().addIndex("error", GsonUtil.parseGson(throwable))
                    .addIndex("from", "AIChatViewModel#sendSSE")
                    .addIndex("aiChatType", getAIChatType().toString())
                    .commitLogAndException("AI聊天对话", "SSE流推流失败")
            }
            )
        // Kept for disposal in onCleared and at timeout. The timeout starts only after the
        // subscription exists.
        disposables.add(disposable)
        startChatTimeoutHandler()
    }

    private fun parseSSE(responseBody: ResponseBody, emitter: ObservableEmitter<AiChatRes>) {
        // Disposing the subscription closes the body, which ends a blocked readLine on the io
        // thread.
        emitter.setCancellable { responseBody.close() }
        try {
            val reader = BufferedReader(InputStreamReader(responseBody.byteStream()))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                line?.let {
                    // Only lines starting with "data:" are used; blank lines and other SSE fields
                    // are skipped.
                    if (it.startsWith("data:")) {
                        // substring(5) drops the prefix, so "data: {...}" yields "{...}".
                        val json = it.substring(5).trim()
                        // A line that cannot be parsed throws, which ends the stream through
                        // tryOnError.
                        val ssePacket = Gson().fromJson(json, AiChatRes::class.java)
                        emitter.onNext(ssePacket)
                    }
                }
            }
            // Completion only ends the Observable; the turn itself is closed by a packet with
            // isEnd set.
            emitter.onComplete()
        } catch (e: Exception) {
            // tryOnError does not deliver an error when the emitter is already disposed, for
            // example after a cancel closed the body.
            emitter.tryOnError(e)
        } finally {
            // The body is closed on every path, in addition to the close in the cancel handler.
            responseBody.close()
        }
    }

    /**
     * Does nothing when no timeout is pending. The callback is removed from the main handler and
     * the field is nulled.
     */
    fun resetChatTimeoutHandler() {
        timeoutRunnable?.let {
            CuThreadUtils.getMainHandler().removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    fun startChatTimeoutHandler() {
        // A null or non-positive duration leaves the timeout off. Any earlier pending callback is
        // removed first, so at most one is ever pending.
        if ((timeOutDuration ?: -1L) <= 0) return
        resetChatTimeoutHandler()
        timeoutRunnable = Runnable {
            // By the time this callback runs, showAiErrorReply has already put the timeout text
            // into item.content, so that text is what is saved, with fixed empty and "0" ids.
            showAiErrorReply(aiReplyContent = string(getAIChatType().mapToTimeoutErrorStrRes())) { item ->
                if (item != null) {
                    item.content?.takeIf { it.isNotEmpty() }?.let {
                        // 存储AI回复的会话记录
                        saveAIChatHistory(
                            SaveAIChatHistoryRequest(
                                AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value,
                                2,
                                replyId = "",
                                content = it,
                                recordId = "0",
                                contentId = "",
                                sessionId = sessionId,
                                aiType = getAIChatType().mapToApiRequestBizType(),
                            )
                        )
                    }
                }
                // Disposes every subscription collected so far, including the stream, which closes
                // its body. The list itself is not cleared here.
                disposables.forEach { disposable -> disposable.dispose() }
            }
        }
        // The delay converts seconds to milliseconds; for example, 30 gives 30000 ms on the main
        // thread.
        CuThreadUtils.runOnUiThreadDelayed(timeoutRunnable!!, 1000 * (timeOutDuration ?: -1L))
    }


    /**
     * 在聊天界面展示报错
     * @param aiReplyContent 自定义文本
     * @param isServerError 是否是服务器报错
     * @param isNetError 是否是网络错误
     */
    private fun showAiErrorReply(
        aiReplyContent: String? = null,
        isServerError: Boolean? = false,
        isNetError: Boolean? = false,
        updateHistoryData: ((item: AIHistoryItem?) -> Unit)? = null
    ) {
        // 展示AI返回文本
        val item = aiChatUpdateItemLiveData.value
        // Targets whatever item was last delivered through aiChatUpdateItemLiveData, normally the
        // reply placeholder from sendSSE. That item is changed in place.
        item?.status = AIChatStatus.SUCCESS
        (aiReplyContent ?: when {
            isServerError == true -> {
                // 服务错误
                string(getAIChatType().mapToServerErrorStrRes())
            }

            isNetError == true -> {
                // 网络错误
                string(getAIChatType().mapToNetErrorStrRes())
            }

            else -> {
                string(getAIChatType().mapToDefaultErrorStrRes())
            }
        }).apply {
            item?.content = this
        }
        // postValue is used because this runs on io threads for stream errors and on the main
        // thread for timeouts.
        item?.let {
            aiChatUpdateItemLiveData.postValue(it)
        }
        isChatting = false
        // The callback receives the changed item, or null when no item had been delivered yet.
        updateHistoryData?.invoke(item)
    }

}
